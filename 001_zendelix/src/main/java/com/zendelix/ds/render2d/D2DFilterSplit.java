/*
 * Builds a mirrored split of an image: the right half keeps its place on the right, and a mirrored
 * copy of that half fills the left. Both halves are drawn through a Darkstar layer.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.render2d.compositing.CompositeLayer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * <p>
 * A filter that splits the input image into halves.  One of the 
 * halves is mirrored.
 * </p>
 */
public class D2DFilterSplit extends D2DGenericFilter {
	public D2DFilterSplit() { this(true); }

	public D2DFilterSplit(boolean side) {
		super("Split");
	}
	
	public BufferedImage apply(BufferedImage bimg) {
		AffineTransform tx = AffineTransform.getScaleInstance(1, 1);
		// For a 640-wide image this shifts the image left by 320, so the result holds the right
		// 320 columns.
		tx.translate(-bimg.getWidth(null) / 2, 0);
		op = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		final BufferedImage right = op.filter(bimg, null);
		
		AffineTransform tx2 = AffineTransform.getScaleInstance(-1, 1);
		tx2.translate(-right.getWidth(null), 0);
		op = new AffineTransformOp(tx2, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
		final BufferedImage left = op.filter(right, null);

		D2DAdapter test = new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				g.drawImage(left, null, 0, 0);
				g.drawImage(right, null, left.getWidth(), 0);
			}
		};		
		
		// The layer matches the source size, so left drawn at x=0 and right drawn at left's width
		// together fill it.
		CompositeLayer layer = new Darkstar().createLayer("", 
			new Dimension(bimg.getWidth(), bimg.getHeight()), test);

		return layer.composite();
	}
}
