package com.zendelix.sparks;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of the SoftwareUpdateDialog: Escape hides the dialog.
 */
class d extends KeyAdapter {
    private final SoftwareUpdateDialog dialog;

    d(SoftwareUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_ESCAPE) dialog.setVisible(false);
    }
}
