/*
 * Stand-in for Flamingo's org.jvnet.flamingo.common.JButtonStrip (not served by any registry):
 * a strip that lays the buttons added to it out side by side, in the order added.
 */
package org.jvnet.flamingo.common;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class JButtonStrip extends JPanel {
	public JButtonStrip() {
		super(new GridLayout(1, 0));
	}
}
