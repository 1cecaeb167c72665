package com.zendelix.ds.render2d;

import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

/**
 * <p>
 * A filter that posterizes the input image
 * </p>
 */
public class D2DFilterPosterize extends D2DGenericFilter {
	public D2DFilterPosterize() {
		// Each channel snaps down to a multiple of 32, e.g. 77 becomes 64.
		super ("Posterize", new LookupOp(new ShortLookupTable(0, posterize), null));
	}
}
