/*
 * Checked exception thrown by Command methods, with or without a message.
 */
package com.zendelix.ds.command;

public class CommandException extends Exception {

	public CommandException() {
		super();
	}

	public CommandException(String arg0) {
		super(arg0);
	}


}
