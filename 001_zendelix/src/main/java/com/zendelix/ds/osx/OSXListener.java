package com.zendelix.ds.osx;

/**
 * Mac OS X functions are customized here and moved, so to speak, to the interface.
 * 
 */

public interface OSXListener {
	
	/**
	 * Must match OSXAdapter's fully qualified name, because it is loaded by this string.
	 */
	static String OSX_ADAPTER = "com.zendelix.ds.osx.OSXAdapter";
	
	/**
	 * System property set to "true" once registration succeeds.
	 */
	static String DS_OSX = "zendelix.osx";

	public abstract void osxAbout();

	public abstract void osxPreferences();

	public abstract void osxQuit();
	
	public abstract void osxRemodelMenuSystem();

}
