/*
 * Handles the launcher button, which starts the configured classes again. Its label comes from the
 * "launch" content key.
 */
package com.zendelix.ds.runtime;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LaunchAction extends AbstractAction {
	
    public LaunchAction() {
        putValue(AbstractAction.NAME, Content.getString("launch"));
    }

    public void actionPerformed(ActionEvent e) {
        // This takes the first registered Application. If that instance is a DSR, its stored
        // classes are relaunched; any other type only logs a warning.
        Application application = (Application)Application.getInstances().get(0);
        Console.info(this, "Action accessed by application \"" + application.getApplicationName() + "\"");
        if (application instanceof DSR) {
            DSR dsi = (DSR)application;
            dsi.launchApplicationAgain();
        }
        else {
             Console.warn(this, "Expected Quillmark Runtime - got " + application);
        }
    }

}
