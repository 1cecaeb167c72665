package com.zendelix.ds.layout;

/**
 * A document that could not be loaded, transformed or decoded by Layout.
 */
public class LayoutException extends Exception {

	public LayoutException(String message) {
		super(message);
	}

	public LayoutException(Throwable cause) {
		super(cause);
	}
}
