/*
 * Base for commands without undo: undo and redo throw CommandException, the name comes from
 * toString, and subclasses supply execute and undoable.
 */
package com.zendelix.ds.command;

public abstract class CommandAdapter implements Command {

	public void undo() throws CommandException {
		throw new CommandException("no undo");
	}

	public void redo() throws CommandException {
		throw new CommandException("no redo");
	}

	public boolean canUndo() {
		return false;
	}

	public String getName() {
		return toString();
	}
	
	
}
