/*
 * Allocates an image for off-screen drawing, matched to the display's graphics configuration when
 * one exists, and keeps a single Graphics2D on it that every getGraphics caller shares.
 */
package com.zendelix.ds.render2d;

import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;

/**
 * An off screen buffer.
 */
public class OffscreenBuffer {

    BufferedImage image;
    Graphics2D graphics;

    public OffscreenBuffer(Darkstar ds, int width, int height) {
        this(ds, width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public OffscreenBuffer(Darkstar ds, int width, int height, int type) {
        try {
            // The 1x1 image only serves to read the transparency mode of the requested type;
            // without a display a plain image of that type is used instead.
            image = ds.gfxConfig().createCompatibleImage(width, height, new BufferedImage(1, 1, type).getTransparency());
        } catch ( HeadlessException e ) {
            image = new BufferedImage(width, height, type);
        }
        graphics = image.createGraphics();
    }

    public BufferedImage getImage() {
        return image;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

}
