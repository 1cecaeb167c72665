/*
 * Factory whose only method returns null on every call.
 */
package com.zendelix.ds.command;

import javax.swing.Action;

public class CommandFactory {

	public Action getActionForCommand() {

		return null;
	}

}
