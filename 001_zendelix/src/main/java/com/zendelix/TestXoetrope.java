/*
 * Shows a single color wheel panel on its own, through View.asApplication, titled ColorWheelPanel.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

import org.pushingpixels.substance.internal.contrib.xoetrope.editor.color.ColorWheelPanel;

public class TestXoetrope {

	public static void main(String[] args) {
		ColorWheelPanel colorwheel = new ColorWheelPanel();
		View.asApplication("ColorWheelPanel", colorwheel);
	}

}
