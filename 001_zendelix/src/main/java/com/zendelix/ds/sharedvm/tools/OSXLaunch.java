/*
 * Starts massive.jar in a separate JVM with a dock name and icon, after setting a marker system
 * property. If the process cannot be started, the error is shown in a dialog.
 */
package com.zendelix.ds.sharedvm.tools;

import java.io.IOException;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

public class OSXLaunch {
	
	static String PLATESPILLER_JLI = "platespiller.jli";
	
	public static void main(String[] args) {
		String jar = "massive.jar";
		String name = "Massive";

		// A security manager may forbid setting properties; that failure is ignored and the launch
		// goes ahead.
		try {
		System.setProperty(PLATESPILLER_JLI, "java");
		} catch (AccessControlException ace) {}

		try {
			Runtime.getRuntime().exec("java -Xint -Xdock:name="+name + " -Xdock:icon=system/macosx/platespiller.icns -jar " + jar );
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Problems invoking jar " + jar + " - " + ex.getMessage());
		}
	}
}
