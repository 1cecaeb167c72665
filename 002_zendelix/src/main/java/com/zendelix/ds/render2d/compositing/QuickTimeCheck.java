package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.console.Console;

/**
 * Simple checker for QuickTime components.
 * Checks for existence of such components in the classpath.
 */
public class QuickTimeCheck {
	/**
	 * Checks if required QT components, as used in
	 * Darkstar, exist in classpath.
	 * 
	 * @return true if qt components are found, false otherwise
	 */
	public static boolean doWeHaveQuickTimeInstalled() {
		// Passes zero, but the version argument has no effect.
		return doWeHaveQuickTimeInstalled(0);
	}
	
	/**
	 * Checks if required QT components exist in classpath.
	 * 
	 * @return true if qt components are found, false otherwise
	 */
	public static boolean doWeHaveQuickTimeInstalled(double version) {
		// version is currently ignored
		Console.info(QuickTimeCheck.class, "looking for QuickTime");
		try {
			// Class.forName also initializes the class, so a failing static initializer yields
			// false instead of being thrown. Other linkage errors are not caught.
			Class.forName("quicktime.app.view.QTComponent");
			Class.forName("quicktime.std.sg.SequenceGrabber"); 
			return true;
		} catch (ExceptionInInitializerError e) {
			Console.warn(QuickTimeCheck.class, e);
			return false;
		} catch (ClassNotFoundException e) {
			Console.warn(QuickTimeCheck.class, e);
			return false;
		}
	}
	
	public static void main(String[] args) {
		Console.info(QuickTimeCheck.class, "zendelix.quicktime=" + doWeHaveQuickTimeInstalled());
	}
}
