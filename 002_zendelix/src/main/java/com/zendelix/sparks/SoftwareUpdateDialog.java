/*
 * A non-modal dialog holding a SoftwareUpdatePanel. Each time it is shown, it moves keyboard focus
 * to the panel's login or update part, chosen by updateFocus.
 */
package com.zendelix.sparks;

import com.zendelix.ds.SoftwareUpdatePanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SoftwareUpdateDialog extends JDialog {
    SoftwareUpdatePanel updatePanel;
    private boolean updateFocus;
    
    public SoftwareUpdateDialog(JFrame parent) {
        super(parent, com.zendelix.ds.content.Content.getString("software-update"));
        this.setName("softwareupdate");
        this.setSize(570, 400);
        this.setModal(false);	
        this.setLocationRelativeTo(parent);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        this.getContentPane().setLayout(new BorderLayout());
        // With false, showing the dialog focuses the login part of the panel.
        this.updateFocus = false; // default focus
        updatePanel = new SoftwareUpdatePanel();
        this.getContentPane().add(updatePanel, BorderLayout.CENTER);
        
        this.addKeyListener(new d(this));
    }
    
    @Override
    public void setVisible(boolean visible) {
        // Focus is requested after showing, since a hidden window cannot take focus.
        super.setVisible(visible);
        if(!visible) return;
        if(!updateFocus) this.updatePanel.focusLogin();
        else             this.updatePanel.focusUpdate();
    }
    
    public static void main(String[] args) {
        SoftwareUpdateDialog dialog = new SoftwareUpdateDialog(new JFrame());
        
        // Closing the test dialog ends the program.
        dialog.addWindowListener(new ExitOnCloseListener());
        dialog.setVisible(true);
        
    }
    
}
