package com.zendelix.ds.render2d;

import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * <p>
 * A filter that outlines any images in the input image
 * </p>
 */
public class D2DFilterEdge extends D2DGenericFilter {
	public D2DFilterEdge() {
		// Flat areas become black; only intensity changes survive.
		super("Edge", new ConvolveOp(new Kernel(3, 3, edgeKernel)));
	}
}
