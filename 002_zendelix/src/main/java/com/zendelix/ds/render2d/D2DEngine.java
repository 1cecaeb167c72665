package com.zendelix.ds.render2d;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * <pre>
 * D2DEngine is a pluggable interface that renders accelerated 2D graphics
 * </pre>
 */
public interface D2DEngine {

	/**
	 * Checks if the particaular engine is compatible with the hardware
	 * @return boolean if the engine should work
	 */
	boolean usingFeature();

    /**
     * Create a BufferedImage based on the specific engine
     */
	BufferedImage createBuffer();

    /**
     * Obtain a Graphics2D object
     */
    Graphics2D getGraphics();

}
