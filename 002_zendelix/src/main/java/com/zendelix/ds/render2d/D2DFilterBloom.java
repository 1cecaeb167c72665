/*
 * Applies a bright-pass to an image in place. Each pixel whose weighted luminance is above a
 * threshold keeps its RGB, every other pixel becomes black, and every pixel comes out fully
 * opaque.
 */
package com.zendelix.ds.render2d;

import java.awt.image.BufferedImage;

/**
 * <pre>
 * A CPU Bloom Filter attempting to provide post processing rendering effects
 * </pre>
 */
public class D2DFilterBloom extends D2DGenericFilter {

    public D2DFilterBloom() {
        super("Bloom");
    }

    public BufferedImage apply(BufferedImage source) {
        final int w = source.getWidth(null);
        final int h = source.getHeight(null);
        final int[] rgbs = new int[w * h];
        source.getRGB(0, 0, w, h, rgbs, 0, w);

        brightPass(rgbs, w, h);
        source.setRGB(0, 0, w, h, rgbs, 0, w);

        return source;
    }

    //A scale between 0-100
    int brightnessThreshold = 100;

    private void brightPass(int[] pixels, int width, int height) {
        // With the default of 100, the threshold is 255.
        final int threshold = brightnessThreshold * 255 / 100;

        // Indexed by channel×3 plus 0, 1 or 2 for red, green and blue; each entry is its index
        // times that weight, so a lookup gives about three times the weighted channel. White sums
        // to 162+547+55=764, above 255, and survives, while pure blue gives 55 and turns black.
        final int []luminanceData = new int[256 * 3];

        for (int i = 0; i < luminanceData.length; i += 3) {
            luminanceData[i]   = (int) (i * 0.2125f);
            luminanceData[i+1] = (int) (i * 0.7154f);
            luminanceData[i+2] = (int) (i * 0.0721f);
        }

        int index = 0;
        int pixel = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        int luminance = 0;

        for(int y=0; y < height; y++)  {
            for (int x=0; x < width; x++) {

                pixel = pixels[index];

                r = (pixel >> 16) & 0xff;
                g = (pixel >> 8) & 0xff;
                b = pixel & 0xff;

                luminance = luminanceData[r * 3] + luminanceData[g * 3 + 1] +
                            luminanceData[b * 3 + 2];

                luminance = Math.max(0, luminance - threshold);

                // Luminance is already clamped at zero, so sign is 0 or 1, which either blanks the
                // colour or keeps it.
                int sign = (int) Math.signum(luminance);
                pixels[index] = 255 << 24 | (r * sign) << 16 | (g * sign) << 8 | (b * sign);

                index++;
            }
        }
    }
}
