/*
 * Action that hides the container holding the given component's root pane; the component must
 * already sit inside a root pane when the action is triggered.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class ActionHide extends AbstractAction {

	JComponent component;
	
	public ActionHide(JComponent comp) {
		component = comp;
	}
	
	public void actionPerformed(ActionEvent e) {
		component.getRootPane().getParent().setVisible(false);
	} 
}
