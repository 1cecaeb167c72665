/*
 * Provides a checkbox that stores "checkforupdates" in State as "true" or "false" and passes the
 * same choice to application.setRunningAutoUpdate. It starts selected and disabled, and a stored
 * value other than "true" unselects it and turns auto update off. Enabling it goes through the
 * sparks2 check, while disabling is never checked.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

/**
 * Toggles checking for updates on startup,
 */

public class MenuItemCheckForUpdatesOnStartup extends JCheckBoxMenuItem implements ActionListener {
	public static final String CHECKFORUPDATES = "checkforupdates";
	private Application application;

	public MenuItemCheckForUpdatesOnStartup(Application application) {
		super("Check for updates on startup");
		this.setName("checkforupdatedonstartup");
		this.application = application;
		this.setSelected(true);
		this.setEnabled(false);
		this.addActionListener(this);
		String check = (String) State.load(application).get(CHECKFORUPDATES);
		// A missing key keeps the selected default; any other text, such as "false" or "yes",
		// switches auto update off.
		if (check != null && !check.equals("true")) {
			this.setSelected(false);
			application.setRunningAutoUpdate(false);
		}
	}

	/**
	 * Enabling passes through only when sparks2 gives alpha SPARK_OK and beta 4; otherwise a
	 * message box is shown and the enabled state stays as it was.
	 */
	public void setEnabled(boolean newValue) {
		if (newValue) {
			Application.Match m = this.application.sparks2();
			if (m.alpha != Application.SPARK_OK || m.beta != 4) {
				JOptionPane.showMessageDialog(application.getApplicationFrame(),
						"Nice try !");
				return;
			}
		}
		super.setEnabled(newValue);
	}

	/**
	 * Swing has already toggled the selection when this runs, so isSelected gives the new choice
	 * to store.
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.isSelected()) {
			State.saveState(application, CHECKFORUPDATES, "true");
			application.setRunningAutoUpdate(true);
		} else {
			State.saveState(application, CHECKFORUPDATES, "false");
			application.setRunningAutoUpdate(false);
		}
	}
}
