package com.zendelix.ds.layout.jxml;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**	AssemblyBorder
 *
 *	Deprecated: Use the standard BorderFactory
 *
 *	@see javax.swing.BorderFactory
 *
 */
public class AssemblyBorder {

	public AssemblyBorder() {
	}

	/**
	 * An empty border with 10 pixels of space at the bottom only.
	 */
	private static Border createBottomBorder() {
		return BorderFactory.createEmptyBorder(0, 0, 10, 0);
	}

}
