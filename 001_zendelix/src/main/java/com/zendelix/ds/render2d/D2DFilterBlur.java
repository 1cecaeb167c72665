package com.zendelix.ds.render2d;

import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * <p>
 * A filter that blurs the input image using a 3x3 kernel
 * </p>
 */
public class D2DFilterBlur extends D2DGenericFilter {
	public D2DFilterBlur() {
		// Each pixel becomes the mean of its 3x3 neighbourhood.
		super("Blur", new ConvolveOp(new Kernel(3, 3, blurKernel)));
	}
}
