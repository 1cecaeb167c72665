/*
 * Shows a default split pane in an application window titled test.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

public class TestSplitPane {
	public static void main(String args[]) {
		javax.swing.JSplitPane pane= new javax.swing.JSplitPane();

		View.asApplication("test", pane);
	}
}
