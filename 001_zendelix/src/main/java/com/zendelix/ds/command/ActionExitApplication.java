/*
 * Swing action that asks for confirmation and then exits the JVM. Its label is its class name as
 * returned through ActionData. When the event comes from a MenuFile, it shows a yes/no dialog over
 * the menu's parent and calls System.exit(0) only on yes. Answering no or closing the dialog just
 * returns, and any other source only prints a line.
 */
package com.zendelix.ds.command;

import com.zendelix.ds.menu.MenuFile;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ActionExitApplication extends AbstractAction {

	public ActionExitApplication() throws ClassNotFoundException {
		super(ActionExitApplication.commandName());
	}

	private static String commandName() throws ClassNotFoundException {
		return ActionData.getInstance().getValue(ActionExitApplication.class.getName());
	}

	public void actionPerformed(ActionEvent event) {
		
		Object source = event.getSource();
		System.out.println(source);

		if (source instanceof MenuFile) {
			MenuFile nsource = (MenuFile)source;
			int n = JOptionPane.showConfirmDialog(
				nsource.getParent(),
				"Exit Fabric NI ?",
				"Fabric NI",
				JOptionPane.YES_NO_OPTION);
				
			switch (n) {
				case JOptionPane.YES_OPTION :
				System.out.println("System exit");
				System.exit(0);
			}
			
		}	else {
			System.out.println("damn!");
		}
			
	}

}
