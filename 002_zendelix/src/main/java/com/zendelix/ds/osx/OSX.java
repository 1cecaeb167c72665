package com.zendelix.ds.osx;

import javax.swing.JComponent;

/**
 * Aqua component hints.
 */
public class OSX {

	/**
	 * Asks the Aqua look and feel for its smallest size of the component; other looks ignore it.
	 */
	public static void setSizeMini(JComponent component) {
		component.putClientProperty("JComponent.sizeVariant", "mini");
	}
}
