/*
 * Starts the browser's main class through the shared-VM Launcher on its own thread and passes the
 * URL as the home page.
 */
package com.zendelix.massive;

import com.zendelix.ds.sharedvm.tools.Launcher;

public class MassiveStarter
{
	public static void launch( final String url ) 
	{
		
		// Example: launch("x") passes the argument string " -home x" and names massive.jar. The
		// returned thread is started below.
		Thread t = Launcher.runOnOwnThread( "com.zendelix.massive.Massive", 
										new StringBuffer().append( " -home " ).append( url ).toString(),
										"massive.jar" );

	    t.start();
	}
}
