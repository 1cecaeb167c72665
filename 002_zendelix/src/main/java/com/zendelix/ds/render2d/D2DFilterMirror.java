package com.zendelix.ds.render2d;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * <pre>
 * VERY BASIC Mirror Filter using a preset transform from Java2D
 * </pre>
 */
public class D2DFilterMirror extends D2DGenericFilter {
    public D2DFilterMirror() {
        super("Mirror", null);
    }

    public BufferedImage apply(BufferedImage bimg) {
        // Flip the image horizontally
        AffineTransform tx = AffineTransform.getScaleInstance(-1, 1);
        // Together with the -1 scale this maps x to width - x, so the flipped pixels land back in
        // 0..width.
        tx.translate(-bimg.getWidth(null), 0);
        op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
        // Returns a new image; the source is not modified.
        return op.filter(bimg, null);
    }
}
