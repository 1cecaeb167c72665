/*
 * Demo frame holding a text field, a check box and a button in a flow panel. Making the check box
 * unfocusable drops it from the keyboard focus cycle, so Tab moves from the field straight to the
 * button.
 */
package com.zendelix;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestTabOrder {
	public static void main(String[] args){
		JPanel panel = new JPanel();
		JTextField label;
		panel.add(label = new JTextField("Label"));
		JCheckBox check;
		panel.add(check = new JCheckBox("Checkbox"));
		JButton button;
		panel.add(button = new JButton("Button"));
		check.setFocusable(false);
		JFrame frame = View.asApplication(Console.self(TestTabOrder.class),panel,false);
		frame.setVisible(true);
	}
}
