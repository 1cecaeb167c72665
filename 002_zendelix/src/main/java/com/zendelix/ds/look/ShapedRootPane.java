package com.zendelix.ds.look;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI of a shaped window: the root pane is not opaque, so only its ShapedBorder
 * and content paint and the corners outside the shape stay clear.
 */
public class ShapedRootPane extends BasicRootPaneUI {

	public void installUI(JComponent c) {
		super.installUI(c);
		c.setOpaque(false);
	}
}
