/*
 * Checked exception that StateUtility.getCompanyPath throws when system properties cannot be read.
 */
package com.zendelix.ds;

public class StatePathUnavailable extends Exception {

    public StatePathUnavailable() {
        super("state path unavailable");
    }

    public StatePathUnavailable(String message) {
        super(message);
    }
}
