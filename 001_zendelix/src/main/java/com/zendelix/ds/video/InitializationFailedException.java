/*
 * Checked exception that VideoDecoder.initialize may throw; all four constructors pass the message
 * and cause directly to VideoException.
 */
package com.zendelix.ds.video;

public class InitializationFailedException extends VideoException {

    public InitializationFailedException() {
        super();
    }

    public InitializationFailedException(String s) {
        super(s);
    }

    public InitializationFailedException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public InitializationFailedException(Throwable throwable) {
        super(throwable);
    }
}
