package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.Test;

class AlterLucidTest {

	@Test
	void aDroppedFileIsLoadedWithLineNumbersMatchedBracketsAndWordsToComplete() throws Exception {
		Path dir = Files.createTempDirectory("lucid");
		System.setProperty("user.home", dir.toString());
		Path file = Files.writeString(dir.resolve("code.fx"), "var a = f(b[1]);\nsecond line\n");
		AlterLucid lucid = new AlterLucid(new String[0]);
		try {
			LineNumberTextArea area = Swing.find(lucid.getApplicationFrame().getContentPane(), LineNumberTextArea.class, null);
			JTextArea text = area.getTextarea();
			assertTrue(Swing.onEDT(() -> text.getTransferHandler().importData(
				new TransferHandler.TransferSupport(text, new AlterTest.FileList(file.toFile())))));
			assertTrue(Swing.waitFor(() -> text.getText().equals("var a = f(b[1]);\nsecond line\n"), 10000));
			Thread.sleep(300); // the reader puts the caret at the start when it is done

			// a click on the second number selects the second line
			AlterNumberPane numbers = Swing.find(area, AlterNumberPane.class, null);
			int height = text.getFontMetrics(text.getFont()).getHeight();
			Swing.onEDT(() -> {
				numbers.paint(new BufferedImage(50, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
				numbers.dispatchEvent(new MouseEvent(numbers, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					5, height + height / 2, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			assertEquals("second line\n", text.getSelectedText());

			// the caret after "(" marks it and its ")"
			Swing.onEDT(() -> { text.setCaretPosition(10); return null; });
			Highlighter.Highlight[] marks = text.getHighlighter().getHighlights();
			assertEquals(2, marks.length);
			assertEquals(9, marks[0].getStartOffset());
			assertEquals(14, marks[1].getStartOffset());

			AlterAutocomplete complete = null;
			for (KeyListener l : text.getKeyListeners()) {
				if (l instanceof AlterAutocomplete) complete = (AlterAutocomplete) l;
			}
			assertEquals("import", ((JMenuItem) complete.getAutoCompleteMenu().getComponent(0)).getText());

			// Ctrl+Z undoes a change, Ctrl+Y does it again
			assertTrue(Swing.onEDT(() -> { text.insert("x", 0); return press(text, KeyEvent.VK_Z); }).startsWith("var"));
			assertTrue(Swing.onEDT(() -> press(text, KeyEvent.VK_Y)).startsWith("xvar"));
		} finally {
			Application.exit(lucid);
			Swing.onEDT(() -> { lucid.getApplicationFrame().dispose(); return null; });
		}
	}

	/** Does what the key with the menu shortcut modifier does in the text: the text after it. */
	static String press(JTextArea text, int key) {
		Object name = text.getInputMap().get(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		text.getActionMap().get(name).actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, ""));
		return text.getText();
	}
}
