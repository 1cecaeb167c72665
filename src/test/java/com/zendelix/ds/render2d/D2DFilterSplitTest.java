package com.zendelix.ds.render2d;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class D2DFilterSplitTest {

	@Test
	void theRightHalfIsKeptAndMirroredOntoTheLeft() {
		BufferedImage source = new BufferedImage(40, 10, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 10; y++)
				source.setRGB(x, y, 0xff000000 | (x * 6) << 16 | y * 20);

		BufferedImage split = new D2DFilterSplit().apply(source);

		assertEquals(40, split.getWidth());
		assertEquals(10, split.getHeight());
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 10; y++) {
				assertEquals(Integer.toHexString(source.getRGB(20 + x, y)), Integer.toHexString(split.getRGB(20 + x, y)));
				assertEquals(Integer.toHexString(source.getRGB(20 + x, y)), Integer.toHexString(split.getRGB(19 - x, y)));
			}
	}
}
