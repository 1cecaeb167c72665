package com.zendelix.ds.render2d.distributed;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * A composited image as it travels over RMI: its width, height and ARGB pixels.
 */
public class RawRGBPixelArray implements Serializable {
	int width;
	int height;
	int[] pixels;

	public RawRGBPixelArray(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
		pixels = image.getRGB(0, 0, width, height, null, 0, width);
	}

	public BufferedImage getImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		return image;
	}
}
