package com.zendelix.ds.render2d;

import java.awt.image.BufferedImage;

/**
 * <p>
 * A filter that emulates the photographic effect of bloom.
 * </p>
 */
public class D2DFilterBloom extends D2DGenericFilter {
	public D2DFilterBloom() {
		super("Bloom");
	}
	
	/**
	 * Works in place: the source pixels are overwritten and the same image is returned.
	 */
	public BufferedImage apply(BufferedImage source) {
		int w = source.getWidth(null);
		int h = source.getHeight(null);
		
		int [] rgbs = new int[w*h];
		rgbs = source.getRGB(0, 0, w, h, rgbs, 0, w);

		brightPass(rgbs, w, h);
		source.setRGB(0, 0, w, h, rgbs, 0, w);
		
		return source;
	}

	int brightnessThreshold = 100;
	private void brightPass(int [] pixels, int width, int height) {
		int luminosity;
		int lum[] = new int[768];

		// brightnessThreshold is a percentage; 100 gives 255.
		int threshold = brightnessThreshold * 255 / 100;

		// build lookup table
		for (int i=0; i<lum.length; i+=3) {
			lum[i]   = (int)(i * 0.2125f);
			lum[i+1] = (int)(i * 0.7154f);
			lum[i+2] = (int)(i * 0.0721f);
		}
		
		int pixel = 0;
		int r = 0, g = 0, b = 0;
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				pixel = pixels[(x + (y*width))];
				
				r = (pixel >> 16) & 0xFF;
				g = (pixel >> 8) & 0xFF;
				b = pixel & 0xFF;

				luminosity = lum[r*3] + lum[g*3 + 1] + lum[b*3 + 2];

				// luminosity above the threshold
				luminosity = Math.max(0, luminosity - threshold);
				// sign is 1 above the threshold and 0 otherwise, e.g. grey 100 sums to 298 and
				// stays, while grey 80 sums to 239 and turns black; alpha is always made opaque.
				int sign = (int)Math.signum(luminosity);

				// keep the pixel only if it is above the threshold
				pixels[(x + (y*width))] = 0xff000000| 
					((r * sign) << 16) |
					((g * sign) << 8) |
					b * sign;
			}
		}
	}
}
