/*
 * Shows a panel with a text field, a check box and a button. The check box is made unfocusable, so
 * keyboard focus traversal skips it. The window title comes from Console.self applied to this
 * class, which is found by name once and cached.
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
	public static void main(String[] args) {
		JPanel panel= new JPanel();
		panel.add(new JTextField("Label"));
		panel.add(new JCheckBox("Checkbox"));
		panel.add(new JButton("Button"));
		
		// Index 1 is the check box, because components are stored in the order they were added.
		JCheckBox cb= (JCheckBox) panel.getComponent(1);
		cb.setFocusable(false);

		Class c= null;
		if ((classCache == null)) {
			try {
				classCache= Class.forName("com.zendelix.TestTabOrder");
			} catch (ClassNotFoundException cnf_e) {
				throw new NoClassDefFoundError(cnf_e.getMessage());
			}
		}
		c= classCache;

		JFrame frame= View.asApplication(Console.self(c), panel, false);
		frame.setVisible(true);
	}
	private static Class classCache;
}
