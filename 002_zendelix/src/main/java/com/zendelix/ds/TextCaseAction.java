/*
 * Changes letter case in the text component an action event targets. With no selection, it changes
 * the single character at the caret. With a selection, it converts the whole selected text and
 * selects the same range again. The two nested subclasses fix the direction and bind the menu
 * shortcut key plus L (lower) or U (upper).
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class TextCaseAction extends TextAction {
	/**
	 * True converts to lower case and false to upper case; it also picks the L or U accelerator in
	 * the constructor.
	 */
	boolean lowerCase;
	
	public static class UpperCaseAction extends TextCaseAction {
		public UpperCaseAction() {
			super("upper-case", false);
		}
	}
	
	public static class LowerCaseAction extends TextCaseAction {
		public LowerCaseAction() {
			super("lower-case", true);
		}
	}
	
	public TextCaseAction(String name, boolean lowerCase) {
		super(name);
		
		this.lowerCase = lowerCase;
		
		if (lowerCase) {
			putValue(ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_L, 
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
			);
		} else {
			putValue(ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_U,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
			);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// `TextAction.getTextComponent` resolves the event's component; when it yields null,
		// nothing happens.
		JTextComponent text = getTextComponent(e);
		if (text != null) {
			lowercaseSelection(text, lowerCase);
			text.requestFocusInWindow();
		}
	}
	
	public static void lowercaseSelection(JTextComponent comp, boolean lowerCase) {
		// An empty selection means only the character right after the caret is changed.
		if (comp.getSelectionStart() == comp.getSelectionEnd()) {
			// With the caret at the end of the document there is no character to change, so
			// nothing is done.
			if (comp.getCaretPosition() < comp.getDocument().getLength()) {
				Console.info(TextCaseAction.class, "lowercaseSelection");
				
				try {
					int pos = comp.getCaretPosition();
					Document doc = comp.getDocument();
					
					String str;
					if (lowerCase) {
						 str = doc.getText(pos, 1).toLowerCase();
					} else {
						 str = doc.getText(pos, 1).toUpperCase();
					}
					// The document is edited by removing and inserting one character.
					// `moveCaretPosition` then moves the dot to `pos + 1` without moving the mark.
					doc.remove(pos, 1);
					doc.insertString(pos, str, null);
					comp.moveCaretPosition(pos + 1);
				} catch (BadLocationException e) {
					// the character is left unchanged
				}
			}
		} else {
			int s = comp.getSelectionStart();
			int e = comp.getSelectionEnd();

			if (lowerCase) {
				comp.replaceSelection(comp.getSelectedText().toLowerCase());
			} else {
				comp.replaceSelection(comp.getSelectedText().toUpperCase());
			}
			// `replaceSelection` leaves no selection, so the original start and end are selected
			// again for a repeated invocation.
			comp.select(s, e);
		}
	}
}
