package com.zendelix.ds.render2d;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * <p>
 * A filter used by Darkstar to convert a BufferedImage
 * </p>
 */
public interface D2DFilter extends Serializable {
	/**
	 * Returns the text of this filter
	 * @return String text
	 */
	public String getText();
	
	/**
	 * Returns the name of this filter
	 * @return String name
	 */
	public String getName();
	
	/**
	 * 
	 * @param source The source BufferedImage to filter
	 * @return BufferedImage The destination filtered image 
	 */
	public BufferedImage apply(BufferedImage source);
}
