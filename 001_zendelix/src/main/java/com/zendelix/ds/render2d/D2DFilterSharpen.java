package com.zendelix.ds.render2d;

import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * <p>
 * A filter that sharpens the input image
 * </p>
 */
public class D2DFilterSharpen extends D2DGenericFilter {
	public D2DFilterSharpen() {
		// EDGE_NO_OP copies the border pixels unfiltered instead of zeroing them.
		super("Sharpen", new ConvolveOp(new Kernel(3, 3, sharpKernel),
		ConvolveOp.EDGE_NO_OP, null));
	}
}
