package com.zendelix.ds.render2d;

import java.awt.Color;

/**
 * <pre>
 * D2DAdapter extends D2DRenderer with methods commonly needed.
 * </pre>
 */
public abstract class D2DAdapter implements D2DRenderer {

	//Darkstar component
	Darkstar darkstar;

	//Color objects
	Color fg;
	Color bg;

	/**
	 * Stores the owning component and colours for subclasses. Subclasses supply render();
	 * destroy() does nothing by default.
	 */
	public void initialize(Darkstar parent, Color foreground, Color background) {
		darkstar = parent;
		fg = foreground;
		bg = background;
	}

	public void destroy() {

	}

    public void setDarkstar(Darkstar darkstar) {
        this.darkstar = darkstar;
    }

	public Darkstar getDarkstar() {
		return darkstar;
	}
}
