package com.zendelix.ds.layout.jxml;

import java.awt.Container;

import javax.swing.BoxLayout;

/**	AssemblyBoxLayout
 *
 *	Convenience implementation to cleanup your syntax:
 *	HBox lays out along the X axis, VBox along the Y axis.
 */
public class AssemblyBoxLayout extends BoxLayout {

	/**
	 * HBox lays out left to right and VBox top to bottom. BoxLayout must be set on the same
	 * container it was built with.
	 */
	public static class HBox extends AssemblyBoxLayout {
		public HBox(Container c) { super(c, X_AXIS); }

	}
	public static class VBox extends AssemblyBoxLayout {
		public VBox(Container c) { super(c, Y_AXIS); }
	}

	public AssemblyBoxLayout(Container c, int layout) {
		super(c, layout);
	}
}
