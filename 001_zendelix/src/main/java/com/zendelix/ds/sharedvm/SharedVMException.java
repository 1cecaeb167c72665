/*
 * Checked exception offering constructors with no argument, a message, or a cause.
 */
package com.zendelix.ds.sharedvm;

public class SharedVMException extends Exception {

	public SharedVMException() {
		super();
	}

	public SharedVMException(String message) {
		super(message);
	}

	public SharedVMException(Throwable t) {
		super(t);
	}
}
