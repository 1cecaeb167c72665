package com.zendelix.ds.layout.jxml;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

/**	AssemblyCaretListener
 *
 * Basic text selection auto "enabled" cutcopypaste toolbar.
 */

public class AssemblyCaretListener
	implements CaretListener {

	JTextArea textPane;
	JButton button;
	String newline = "";

	public AssemblyCaretListener( JTextArea textPane, JButton button ) {
		this.textPane = textPane;
		this.button = button;
	}

	public void caretUpdate(CaretEvent e) {

		// Get the location of the caret
		int dot = e.getDot();
		int mark = e.getMark();

		// 	If there is no selection, disable the button
		//	Otherwise, enable it

		if (dot == mark) {
			try {
				textPane.modelToView(dot);
			} catch( BadLocationException ex) {}

			button.setEnabled(false);
			// The Action is updated too, since a button bound to an Action follows the Action's
			// enabled state.
			if (button.getAction() != null) button.getAction().setEnabled(false);

		} else if( dot < mark ) {
			button.setEnabled(true);
			if (button.getAction() != null) button.getAction().setEnabled(true);

		} else {
			button.setEnabled(true);
			if (button.getAction() != null) button.getAction().setEnabled(true);
		}
  	}
}
