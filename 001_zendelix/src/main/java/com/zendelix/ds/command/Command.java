/*
 * Contract for named commands that run and may support undo and redo, reporting failures as
 * CommandException.
 */
package com.zendelix.ds.command;

public interface Command {

	public boolean undoable();
	public String getName();
	public void execute() throws CommandException;
	public void undo() throws CommandException; 
	public void redo() throws CommandException; 
}
