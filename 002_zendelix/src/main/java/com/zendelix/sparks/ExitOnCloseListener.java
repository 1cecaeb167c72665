/*
 * Ends the whole JVM when the user closes the window it listens to.
 */
package com.zendelix.sparks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent evt) { System.exit(0); } 
}
