/*
 * Entry point that creates a CommandRunner and does nothing else.
 */
package com.zendelix.ds.command;

public class CommandRunner {

	CommandFactory cf;
	
	public static void main(String args[]) {
	
		new CommandRunner();

	}

}
