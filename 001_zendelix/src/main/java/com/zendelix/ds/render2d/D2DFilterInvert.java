package com.zendelix.ds.render2d;

import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

/**
 * <p>
 * A filter that inverts the colors in the input image
 * </p>
 */
public class D2DFilterInvert extends D2DGenericFilter {
	public D2DFilterInvert() {
		// A single table serves every colour band; each value v becomes 255 - v.
		super("Invert", new LookupOp(new ShortLookupTable(0, invert), null));
	}
}
