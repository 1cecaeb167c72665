/*
 * A Swing action that calls serverDisconnect on its login panel; the panel binds it to the Escape
 * key.
 */
package com.zendelix.sparks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DisconnectAction extends AbstractAction {
    final SparksLoginPanel panel;
    DisconnectAction(SparksLoginPanel panel, String name) {
        super(name);
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent event) {
        this.panel.serverDisconnect();
    } 
}
