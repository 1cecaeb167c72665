/*
 * Icon whose image comes from a classpath resource found through this class.
 */
package com.zendelix.ds.layout.jxml;

import javax.swing.ImageIcon;

/**	Classpath related image resource
 */
public class AssemblyIcon extends ImageIcon {

	public AssemblyIcon(String path) throws ClassNotFoundException {
		// A path without a leading slash resolves against this class's package.
		super(AssemblyIcon.class.getResource(path));
	}
}
