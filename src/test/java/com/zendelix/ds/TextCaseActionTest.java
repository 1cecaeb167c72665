package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class TextCaseActionTest {

	@Test
	void withoutASelectionTheCharacterAtTheCaretChangesAndAtTheEndNothingDoes() {
		JTextArea text = new JTextArea("abc");
		text.setCaretPosition(1);
		new TextCaseAction.UpperCaseAction().actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("aBc", text.getText());
		assertEquals("B", text.getSelectedText());

		text.setCaretPosition(3);
		new TextCaseAction.UpperCaseAction().actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("aBc", text.getText());

		text.select(0, 3);
		new TextCaseAction.LowerCaseAction().actionPerformed(new ActionEvent(text, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals("abc", text.getText());
		assertEquals("abc", text.getSelectedText());
	}
}
