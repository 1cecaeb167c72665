/*
 * Swing action with no label whose handler does nothing.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionHelp extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
	
	} 
}
