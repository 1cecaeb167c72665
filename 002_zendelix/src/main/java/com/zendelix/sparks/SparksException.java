/*
 * Checked exception whose toString appends the cause's text between "### Cause ###" and "### -----
 * ###" marker lines when a cause is present.
 */
package com.zendelix.sparks;

@SuppressWarnings("serial")
public class SparksException extends Exception {
    public SparksException() {
    }
    @SuppressWarnings("compatibility:9120496409651727837")
    public SparksException(String msg) {
        super(msg);
    }
    public SparksException(Throwable cause) {
        super(cause);
    }
    public String toString() {
        return this.getCause()!=null
        ? super.toString()  + "\n" +
        "### Cause ###\n" +
        (this.getCause().toString() + "\n" + "### ----- ###\n")
        : super.toString();
    }
}
