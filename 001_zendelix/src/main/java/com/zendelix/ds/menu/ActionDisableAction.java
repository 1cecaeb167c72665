/*
 * Action that flips another action's enabled flag and names itself with that action's name plus
 * the flag, so "Find=true" becomes "Find=false".
 */
package com.zendelix.ds.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionDisableAction extends AbstractAction {
	AbstractAction action;
	public ActionDisableAction(AbstractAction action) {
		this.action = action;
		putValue("Name", action.getValue("Name")+"="+action.isEnabled());
	}
	public void actionPerformed(ActionEvent e) {
		action.setEnabled(action.isEnabled() ? false : true);
		// The label is rebuilt after the toggle, so it shows the new state.
		putValue("Name", action.getValue("Name")+"="+action.isEnabled());
	}
}
