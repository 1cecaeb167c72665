package com.zendelix.ds.render2d;

import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

/**
 * <p>
 * A filter that inverts the blue color in the input image
 * </p>
 */
public class D2DFilterInvertBlue extends D2DGenericFilter {
	/**
	 * One table per band: the first two pass through and the third is inverted.
	 */
	static short[][] blueInvert = { straight, straight, invert };
	public D2DFilterInvertBlue() {
		super("Invert Blue", new LookupOp(new ShortLookupTable(0, blueInvert), null));
	}
}
