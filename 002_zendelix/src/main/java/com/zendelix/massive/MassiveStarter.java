/*
 * Starts Massive on a thread from Launcher, passing the given start page as the -home argument.
 */
package com.zendelix.massive;

import com.zendelix.ds.sharedvm.tools.Launcher;

public class MassiveStarter {

	public static void launch(String start) {
		
        Thread t = Launcher.runOnOwnThread(
    		"com.zendelix.massive.Massive", " -home " + start,"massive.jar");
        t.start();
	
	}

}
