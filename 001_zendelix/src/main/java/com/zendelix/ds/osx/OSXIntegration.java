/*
 * Registers the host with the Mac application menu by invoking
 * OSXAdapter.registerMacOSXApplication reflectively. The static registered flag makes later calls
 * only warn. Any failure is logged and leaves the flag false, so a retry is possible.
 */
package com.zendelix.ds.osx;

import com.zendelix.ds.console.Console;

import java.lang.reflect.Method;

public class OSXIntegration {
 
	public static boolean registered = false;
	
	public static void unregisterMacOSXApplication(OSXListener host) {
	
		throw new RuntimeException("unregisterMacOSXApplication not implemented");
		
	}
	
	public static void registerMacOSXApplication(OSXListener host) {
		
		if (registered) {

			Console.warn(OSXIntegration.class, "already registered as osx application");
			
			return;
			
		}
 
		try {
			
			Class osxAdapter = null;
			
			Class[] defArgs = null;
			
			Method registerMethod = null;
			
			Object[] args = null;

			// loaded by name so this class works where the Apple EAWT is missing
			osxAdapter = Class.forName(OSXListener.OSX_ADAPTER);

			defArgs = new Class[] { OSXListener.class };
			
			// Matches only a method declared with exactly one OSXListener parameter.
			registerMethod = osxAdapter.getDeclaredMethod("registerMacOSXApplication", defArgs);
			
			if (registerMethod != null) {
				
				args = new Object[] { host };
				
				// The target method is static, so invoke ignores the receiver argument.
				registerMethod.invoke(osxAdapter, args);
				
			} else {
				
				Console.info(OSXIntegration.class, OSXListener.OSX_ADAPTER + " does not contain registerMacOSXApplication method");
				
			}
			
			registered = true;
			
		} catch (NoClassDefFoundError e) {
			
			Console.warn(OSXIntegration.class, e);
			
		} catch (ClassNotFoundException e) {
			
			Console.warn(OSXIntegration.class, e);
			
		} catch (Exception e) {
			
			Console.warn(OSXIntegration.class, e);
			
		}
		
	}

}
