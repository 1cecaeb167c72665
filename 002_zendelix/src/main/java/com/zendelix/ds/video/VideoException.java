/*
 * Checked exception that a decoder's initialize throws when setup fails. It can carry a message, a
 * cause, both or neither.
 */
package com.zendelix.ds.video;

public class VideoException extends Exception {
    public VideoException() {
        super();
    }

    public VideoException(String message) {
        super(message);
    }

    public VideoException(String message, Throwable cause) {
        super(message, cause);
    }

    public VideoException(Throwable cause) {
        super(cause);
    }
}
