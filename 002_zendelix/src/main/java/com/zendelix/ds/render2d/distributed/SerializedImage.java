package com.zendelix.ds.render2d.distributed;

import java.awt.image.BufferedImage;

/**
 * The name 001's RenderEngine gives the serialized image: a RawRGBPixelArray.
 */
public class SerializedImage extends RawRGBPixelArray {
	public SerializedImage(BufferedImage image) {
		super(image);
	}
}
