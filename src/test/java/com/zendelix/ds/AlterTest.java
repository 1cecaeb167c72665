package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.TransferHandler;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlterTest {
	static Path dir;
	Alter alter;

	@BeforeAll
	static void home() throws Exception {
		dir = Files.createTempDirectory("alter");
		System.setProperty("user.home", dir.toString());
	}

	@AfterEach
	void close() throws Exception {
		if (alter != null) {
			Application.exit(alter);
			Swing.onEDT(() -> { alter.getApplicationFrame().dispose(); return null; });
		}
	}

	/** Alter on a file of this text, loaded, undo in place and the text focused */
	JTextArea open(String content) throws Exception {
		Path file = Files.writeString(dir.resolve("in.txt"), content);
		alter = new Alter(new String[] { file.toUri().toString() });
		JTextArea text = alter.getCurrent();
		assertTrue(Swing.waitFor(() -> text.getText().equals(content) && text.getActionMap().get("Undo") != null, 10000));
		Swing.onEDT(() -> text.requestFocusInWindow());
		Swing.waitFor(text::isFocusOwner, 3000);
		return text;
	}

	static void key(Component c, int code) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
			KeyEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED));
	}

	JMenuItem menu(String name) {
		return Swing.find(alter.getApplicationFrame().getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class, name);
	}

	static JDialog dialog(String text) throws Exception {
		JDialog[] found = new JDialog[1];
		Swing.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && label((Container) w, text)) found[0] = (JDialog) w;
			}
			return found[0] != null;
		}, 10000);
		assertNotNull(found[0], "a dialog saying \"" + text + "\"");
		return found[0];
	}

	static boolean label(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && text.equals(((JLabel) child).getText())) return true;
			if (child instanceof Container && label((Container) child, text)) return true;
		}
		return false;
	}

	static void press(JDialog d, String button) throws Exception {
		Swing.onEDT(() -> {
			for (JButton b : all(d, JButton.class)) if (button.equals(b.getText())) b.doClick();
			return null;
		});
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> list = new java.util.ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) list.add(type.cast(child));
			if (child instanceof Container) list.addAll(all((Container) child, type));
		}
		return list;
	}

	@Test
	void aPlainFilePathIsLoadedToo() throws Exception {
		Path file = Files.writeString(dir.resolve("plain.txt"), "plain text");
		alter = new Alter(new String[] { file.toString() });
		JTextArea text = alter.getCurrent();
		assertTrue(Swing.waitFor(() -> text.getText().equals("plain text"), 10000), text.getText());
	}

	@Test
	void aFileIsOpenedEditedCaseChangedUndoneSavedAndReadBack() throws Exception {
		JTextArea text = open("hello world\nsecond line\n");
		Swing.onEDT(() -> {
			text.insert("new ", 12);
			text.select(0, 5);
			key(text, KeyEvent.VK_U);
			return null;
		});
		assertEquals("HELLO world\nnew second line\n", text.getText());
		assertTrue(Swing.waitFor(() -> "1 : 6".equals(alter.getStatusbar().getStatus()), 3000));

		// the case change is one replace: an undo of its removal and of its insertion
		Swing.onEDT(() -> { menu("undo").doClick(); menu("undo").doClick(); return null; });
		assertEquals("hello world\nnew second line\n", text.getText());
		Swing.onEDT(() -> { key(text, KeyEvent.VK_Z); return null; });
		assertEquals("hello world\nsecond line\n", text.getText());
		Swing.onEDT(() -> { key(text, KeyEvent.VK_Y); return null; });
		assertEquals("hello world\nnew second line\n", text.getText());

		File saved = dir.resolve("saved.txt").toFile();
		new AlterFileSaver(alter, saved, text.getDocument()).run();
		assertTrue(Swing.waitFor(() -> ("Saved to " + saved).equals(alter.getStatusbar().getStatus()), 3000));
		assertEquals("hello world\nnew second line\n", Files.readString(saved.toPath()));

		Swing.onEDT(() -> { text.setDocument(new PlainDocument()); return null; });
		new AlterFileLoader(alter, saved, text.getDocument()).run();
		assertEquals("hello world\nnew second line\n", text.getText());
	}

	@Test
	void findSelectsAMatchAndSaysWhenThereIsNone() throws Exception {
		JTextArea text = open("alpha beta gamma beta");
		EventQueue.invokeLater(() -> key(text, KeyEvent.VK_F));
		JDialog find = dialog("Find");
		Swing.onEDT(() -> { all(find, JTextField.class).get(0).setText("beta"); return null; });
		press(find, "OK");
		assertTrue(Swing.waitFor(() -> "beta".equals(text.getSelectedText()), 5000));
		assertEquals(6, text.getSelectionStart());

		JDialog next = dialog("Find");
		Swing.onEDT(() -> { all(next, JTextField.class).get(0).setText("delta"); return null; });
		press(next, "OK");
		JDialog none = dialog("Find - No matches");
		press(none, "Cancel");
		assertTrue(Swing.waitFor(() -> !none.isShowing(), 5000));
	}

	@Test
	void theEditMenuTurnsWordWrapOverAndKeepsTheToolBarInStep() throws Exception {
		JTextArea text = open("a long line");
		JToggleButton toggle = Swing.find(alter.getApplicationFrame().getContentPane(), JToggleButton.class, null);
		Swing.onEDT(() -> { menu("word-wrap").doClick(); return null; });
		assertTrue(text.getLineWrap());
		assertTrue(toggle.isSelected());
		Swing.onEDT(() -> { toggle.doClick(); return null; });
		assertEquals(false, text.getLineWrap());
		Swing.onEDT(() -> { menu("increase-text-size").doClick(); return null; });
		assertEquals(17, text.getFont().getSize());
		Swing.onEDT(() -> { menu("normalize").doClick(); return null; });
		assertEquals(16, text.getFont().getSize());
	}

	@Test
	void aDroppedFileIsLoadedAndTextStillGoesThroughTheClipboard() throws Exception {
		JTextArea text = open("first");
		Path dropped = Files.writeString(dir.resolve("dropped.txt"), "dropped text");
		boolean taken = Swing.onEDT(() -> text.getTransferHandler().importData(new TransferHandler.TransferSupport(text,
			new FileList(dropped.toFile()))));
		assertTrue(taken);
		assertTrue(Swing.waitFor(() -> text.getText().equals("dropped text"), 10000));

		Swing.onEDT(() -> { text.select(0, 8); text.cut(); return null; });
		assertEquals("text", text.getText());
		assertEquals("dropped ", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		Swing.onEDT(() -> { text.setCaretPosition(4); text.paste(); return null; });
		assertEquals("textdropped ", text.getText());
	}

	@Test
	void aMissingFileGivesTheProgramsMessage() throws Exception {
		alter = new Alter(new String[] { dir.resolve("missing.txt").toUri().toString() });
		JDialog message = dialog("Could not open file: " + dir.resolve("missing.txt") + " (No such file or directory)");
		press(message, "OK");
		assertEquals("", alter.getCurrent().getText());
	}

	/** a file dropped from a file manager */
	static class FileList implements java.awt.datatransfer.Transferable {
		File file;

		FileList(File file) {
			this.file = file;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { DataFlavor.javaFileListFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return DataFlavor.javaFileListFlavor.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) {
			return Arrays.asList(file);
		}
	}
}
