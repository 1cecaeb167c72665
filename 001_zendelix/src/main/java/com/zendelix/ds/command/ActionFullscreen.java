/*
 * Swing action labelled with its class name through ActionData; its handler does nothing when
 * triggered.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionFullscreen extends AbstractAction {

	public ActionFullscreen() throws ClassNotFoundException {
		super(ActionFullscreen.commandName());
	}

	private static String commandName() throws ClassNotFoundException {
		return ActionData.getInstance().getValue(ActionFullscreen.class.getName());
	}

	public void actionPerformed(ActionEvent e) {

	}

}
