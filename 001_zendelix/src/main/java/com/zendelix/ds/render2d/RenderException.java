/*
 * A checked exception for rendering failures; the constructors that take a Darkstar print a state
 * header to standard error while the exception is being built.
 */
package com.zendelix.ds.render2d;

import java.io.PrintStream;

public class RenderException extends Exception {

    public RenderException() {
    }

    public RenderException(String e) {
        super(e);
    }
    
    /**
     * Dumps Darkstar with a RE
     */
    public RenderException(Darkstar d) {
        dumpDarkstar(d);
    }

    public RenderException(String e, Darkstar d) {
        super(e);
        dumpDarkstar(d);
    }

    /**
     * d must be non-null: after the header lines, it calls d.getRenderer().
     */
    private void dumpDarkstar(Darkstar d) {
        PrintStream err = System.err;
        err.println("Dumping Darkstar state");
        err.println("--");
        err.println("Dumping Darkstar Render Engine state");
        err.println("--");
        d.getRenderer();
    }

}
