/*
 * Swing action that flips the toolkit's dynamic layout setting each time it is triggered,
 * switching whether window contents are laid out continuously while a window is being resized.
 */
package com.zendelix.ds.command;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionRealtimeResize extends AbstractAction {

	public ActionRealtimeResize(String string) {
		super(string);
	}

	public void actionPerformed(ActionEvent event) {
	
		if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
			Toolkit.getDefaultToolkit().setDynamicLayout(false);
		} 
		else {
			Toolkit.getDefaultToolkit().setDynamicLayout(true);
		} 
			
	}

}
