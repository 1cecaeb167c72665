/*
 * Describes an extension by name, description and icon, with lifecycle methods initialize (given
 * the Application, returning a boolean), start, stop and destroy.
 */
package com.zendelix.ds.script;

import com.zendelix.ds.Application;

import javax.swing.ImageIcon;

public interface Extension {
	
	String getExtensionName();
	
	String getExtensionDescription();
	
	ImageIcon getExtensionIcon();
	
	boolean initialize(Application application);
	
	void start();
	
	void stop();
	
	void destroy();
}
