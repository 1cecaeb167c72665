package com.zendelix.ds.render2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.Serializable;

public interface D2DRenderer extends Serializable {
	/**
	 * When this layer is ready to receive a reference to a Darkstar
	 * @param darkstar
	 */
	public void initialize(Darkstar darkstar, 
			Color foreground, Color background);
	/**
	 * Called with the target graphics and the size of the area to fill.
	 */
	public void render(Graphics2D g, Dimension size);

	/**
	 * Called when removed from Darkstar
	 * This is a good place to destroy your buffers
	 */
	public void destroy();
}
