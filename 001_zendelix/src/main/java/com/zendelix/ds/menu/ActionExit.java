/*
 * Exit action that asks for confirmation in a yes/no dialog and then ends the JVM. Only YES goes
 * on; NO or closing the dialog leaves the application running. If a security manager forbids
 * System.exit, the AccessControlException is logged and the program keeps running.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;
import java.security.AccessControlException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ActionExit extends AbstractAction {
	JFrame parent;
	public ActionExit(JFrame p) {
		parent = p;
		putValue("Name", Content.getString("exit2"));
	}

	/**
	 * Confirm exit dialog
	 */
	public void actionPerformed(ActionEvent e) {
		View.optionPaneContentSync();
		int ok = JOptionPane.showConfirmDialog(
			parent, 
			Content.getString("doyouwanttoexit"),
			Content.getString("exit2"),
			JOptionPane.YES_NO_OPTION, 
			JOptionPane.INFORMATION_MESSAGE, null);
		// showConfirmDialog returns CLOSED_OPTION when the dialog is dismissed, which no case
		// matches.
		switch (ok) {
			case JOptionPane.YES_OPTION:
				Console.info(this,"System exit");
				try { 
					System.exit(0); 
				} catch (AccessControlException x) {
					//Application not turned off, system is running
					Console.warn(this, x);
				}
				break;
		}
	}
}
