/*
 * Base Swing panel for renderers: initialize stores the Darkstar and colors in package fields for
 * subclasses, destroy does nothing, and subclasses supply render.
 */
package com.zendelix.ds.render2d;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public abstract class D2DAdapter extends JPanel implements D2DRenderer {
	Darkstar darkstar;
	Color fg, bg;
	public D2DAdapter() { setLayout(new BorderLayout()); }
	
	public void initialize(Darkstar parent, Color foreground, Color background) {
		darkstar = parent;
		fg = foreground;
		bg = background;
	}
	public void destroy() {}
	public void setDarkstar(Darkstar darkstar) { this.darkstar = darkstar;	}
	public Darkstar getDarkstar() { return darkstar; }
}
