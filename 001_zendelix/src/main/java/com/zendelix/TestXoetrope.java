package com.zendelix;

import com.zendelix.ds.util.View;

import contrib.net.xoetrope.editor.color.ColorWheelPanel;

public class TestXoetrope {

	public static void main(String[] args) {
		ColorWheelPanel colorwheel = new ColorWheelPanel();
		View.asApplication("ColorWheelPanel", colorwheel);
	}

}
