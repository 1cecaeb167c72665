package com.zendelix.ds.render2d;

/**
 * <p>
 * An exception raised by a filter
 * </p>
 */
public class D2DFilterException extends Exception {
	/**
	 * A checked exception, so any method throwing it must declare it.
	 */
	public D2DFilterException() {
		super();
	}

	public D2DFilterException(String message) {
		super(message);
	}

	public D2DFilterException(Throwable cause) {
		super(cause);
	}
}
