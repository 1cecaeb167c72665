package com.zendelix.ds.layout.jxml;

import javax.swing.JToolBar;

/**	AssemblyToolbarSeparator
 *
 *	Here for completeness so we don't have to worry about
 *	tab completeness for the normal JToolBar.Separator
 */
public class AssemblyToolbarSeparator extends JToolBar.Separator {
	/**
	 * A plain toolbar separator at the look and feel's default size.
	 */
	public AssemblyToolbarSeparator() { }
}
