/*
 * Groups two toggle buttons in a Flamingo button strip inside a panel and shows that panel as a
 * standalone application window.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jvnet.flamingo.common.JButtonStrip;

public class TestButtonStrip {
	public static void main(String[] args) {
		JButtonStrip strip= new JButtonStrip();
		JToggleButton one= new JToggleButton("Code");
		JToggleButton two= new JToggleButton("Design");
		strip.add(one);
		strip.add(two);
		JPanel panel= new JPanel();
		panel.add(strip);
		View.asApplication("Strip", panel);
	}
}
