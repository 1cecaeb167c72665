package com.zendelix.ds.osx;

import com.zendelix.ds.util.View;

/**
 * Puts the menu bar in the Mac OS X screen menu; elsewhere the menus stay in the window.
 */
public class NativeMenu {

	/**
	 * Runs in Application's static initialiser: never throws.
	 */
	public static void apply() {
		try {
			if(View.isRunningOnApple()) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
			}
		}
		catch(Throwable t) {
		}
	}
}
