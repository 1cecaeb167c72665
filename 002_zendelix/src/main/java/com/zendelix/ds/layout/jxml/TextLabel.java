/*
 * Read-only borderless text field using the label colour and font, so it reads as a label while
 * its text stays selectable and draggable.
 */
package com.zendelix.ds.layout.jxml;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class TextLabel extends JTextField {
	
	public TextLabel() {
		this("");
	}
	
	public TextLabel(String text) {
		super(text);
		setEditable(false);
		setDragEnabled(true);
		setBorder(BorderFactory.createEmptyBorder());
		setForeground(UIManager.getColor("Label.foreground"));
		setFont(UIManager.getFont("Label.font"));
	}
	
	public void setText(String t) {
		super.setText(t);
	}
	
	
}
