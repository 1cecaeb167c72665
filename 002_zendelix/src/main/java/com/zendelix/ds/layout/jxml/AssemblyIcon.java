/*
 * Image icon loaded from a resource path resolved against this class.
 */
package com.zendelix.ds.layout.jxml;

import javax.swing.ImageIcon;

public class AssemblyIcon extends ImageIcon {

	public AssemblyIcon(String filename) {
		super(AssemblyIcon.class.getResource(filename));
	}
	
}
