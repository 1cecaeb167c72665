package com.zendelix.ds.script;

/**
 * A script that could not be loaded or run by the script Manager.
 */
public class ManagerException extends Exception {

	public ManagerException(String message) {
		super(message);
	}

	public ManagerException(Throwable cause) {
		super(cause);
	}
}
