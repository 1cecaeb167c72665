/*
 * Button action that relaunches the classes of the running launcher shell: it takes the first
 * registered Application instance and, if that is a DSR, calls launchApplicationAgain; otherwise
 * it only logs a warning.
 */
package com.zendelix.ds.runtime;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * RunTime LAUNCH action for button
 *
 */
public class LaunchAction extends AbstractAction {

	public LaunchAction() {
		// The button label comes from the content strings under the key launch.
		putValue(NAME, Content.getString("launch"));
	}

	public void actionPerformed(ActionEvent e) {
		Application app = (Application) Application.getInstances().get(0);
		Console.info(this, "Action accessed by application \"" + app.getApplicationName() + "\"");
		if (app instanceof DSR) {
			DSR dsi = (DSR) app;
			dsi.launchApplicationAgain();
		} else {
			Console.warn(this, "Expected Kestrel Runtime - got " + app);
		}
	}
	
}
