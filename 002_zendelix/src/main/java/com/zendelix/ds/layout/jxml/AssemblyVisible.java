/*
 * Action listener for toggle buttons that flips a target component's visibility. The button shows
 * as selected exactly when the target is now hidden. A container listener on the target logs
 * removed children.
 */
package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/** A very simple action listener for simple toggle button functions. */
public class AssemblyVisible implements ActionListener {
	
	private JComponent target;
	
	public AssemblyVisible(JComponent target) {
		this.target = target;
		target.addContainerListener(new ContainerAdapter() {

			public void componentRemoved(ContainerEvent e) {
				Console.info(this, e);
			}
			
		});
		
	}
	
	public void actionPerformed(ActionEvent e) {
		// The event source must be a JToggleButton; any other source throws ClassCastException.
		JToggleButton b = (JToggleButton) e.getSource();
		if (target != null) {
			target.setVisible(!target.isVisible());
			// For example, a visible target becomes hidden and the button becomes selected.
			b.setSelected(!target.isVisible());
		}	else {
			Console.info(this, "target is null");
		}
	}
}
