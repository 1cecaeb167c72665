/*
 * Declares a staleness flag for stored state, along with getters for the application's name and
 * frame.
 */
package com.zendelix.ds;

import javax.swing.JFrame;

public interface StateSupport {

    // state
    public void setStateInvalid(boolean invalid);
    public boolean isStateInvalid();
    
    public String getApplicationName();
    public JFrame getApplicationFrame();
}
