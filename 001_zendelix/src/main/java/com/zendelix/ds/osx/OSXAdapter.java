/*
 * Bridges Apple EAWT application-menu events to one OSXListener. registerMacOSXApplication lazily
 * creates the shared Application and a single adapter, adds the adapter as its listener and sets
 * the DS_OSX system property to true. About, Preferences and Quit events are marked handled and
 * forwarded to the listener. enablePrefs reaches the same shared Application and creates it if
 * needed.
 */
package com.zendelix.ds.osx;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.zendelix.ds.console.Console;

import java.security.AccessControlException;

/**
 * Generic registration with the Mac OS X application menu
 * 
 * Checks that the Apple EAWT is available, then registers with it
 * 
 */

public class OSXAdapter extends ApplicationAdapter {
	
	private static OSXAdapter adapter;
	
	private static Application eawt;
	
	private OSXListener listener;
	
	static {
		
		Class test = null;
		
		try {
			
			test = Class.forName("com.apple.eawt.ApplicationAdapter");
			
		} catch (ClassNotFoundException e) {
			
			Console.warn(OSXAdapter.class, "Apple EAWT not available", e);
			
		}
		
	}

	private OSXAdapter(OSXListener l) {
		
		listener = l;
		
	}

	@Override
	public void handleAbout(ApplicationEvent e) {
		
		if (listener != null) {
			
			e.setHandled(true);
			
			listener.osxAbout();
			
		} else {
			
			// listener can only be null when null was passed to registerMacOSXApplication, since
			// the constructor is private.
			throw new IllegalStateException("handleAbout: instance detached from listener");
			
		}
		
	}

	@Override
	public void handlePreferences(ApplicationEvent e) {
		
		if (listener != null) {
			
			listener.osxPreferences();

			e.setHandled(true);
			
		} else {
			
			throw new IllegalStateException("handlePreferences: instance detached from listener");
			
		}
		
	}

	@Override
	public void handleQuit(ApplicationEvent e) {
		
		if (listener != null) {
			
			e.setHandled(true);
			
			listener.osxQuit();
			
		} else {
			
			throw new IllegalStateException("handleQuit: instance detached from listener");
			
		}
		
	}
	
	public static void registerMacOSXApplication(OSXListener l) {
		
		if (eawt == null) {
			
			eawt = new Application();
			
		}
		
		// The adapter is created once, so a listener passed on a later call is ignored and the
		// first one keeps receiving events.
		if (adapter == null) {
			
			adapter = new OSXAdapter(l);
			
		}
		
		eawt.addApplicationListener(adapter);
		
		try {
			
			// Under a security manager, setting a property can throw AccessControlException; it is
			// logged and the listener registration still stands.
			System.setProperty(OSXListener.DS_OSX, "true");
			
		} catch (AccessControlException e) {
			
			Console.warn(OSXAdapter.class, e);
			
		}
		
	}
	
	public static void enablePrefs(boolean enabled) {
	    
		if (eawt == null) {
	    	
			eawt = new Application();
	    	
	    }
	    
		eawt.setEnabledPreferencesMenu(enabled);
		
	}

}
