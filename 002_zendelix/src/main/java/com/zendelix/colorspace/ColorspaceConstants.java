/*
 * Holds the version and build strings that Colorspace returns from getVersion and getBuild.
 */
package com.zendelix.colorspace;

public interface ColorspaceConstants {
	public static final String VERSION = "2.6.3";	
	public static final String BUILD = "2010.06";
}
