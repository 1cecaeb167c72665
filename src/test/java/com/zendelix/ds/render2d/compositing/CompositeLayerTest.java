package com.zendelix.ds.render2d.compositing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CompositeLayerTest {

	Color paint = new Color(255, 0, 0, 170);

	@Test
	void twoTranslucentLayersBlendWhereTheyOverlapAndEachCompositeShowsTheNewRendering() throws Exception {
		Darkstar ds = new Darkstar();
		D2DAdapter square = new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				g.setColor(paint);
				g.fillRect(0, 0, size.width, size.height);
			}
		};
		CompositeLayer layer = ds.createLayer("", new Dimension(100, 100), square);
		CompositeLayer layer2 = ds.createLayer("", new Dimension(100, 100), square);
		CompositeLayer scene = ds.createLayer("scene", new Dimension(140, 140), new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				ds.drawLayerAsImage(g, 10, 10, layer);
				ds.drawLayerAsImage(g, 30, 30, layer2);
			}
		});

		BufferedImage image = scene.composite();
		assertEquals(0, new Color(image.getRGB(5, 5), true).getAlpha());
		Color one = new Color(image.getRGB(20, 20), true);
		Color both = new Color(image.getRGB(50, 50), true);
		assertEquals(170, one.getAlpha(), 2);
		assertEquals(170 + 85 * 170 / 255, both.getAlpha(), 2);
		assertEquals(255, both.getRed(), 2);

		paint = new Color(0, 0, 255, 170);
		image = scene.composite();
		Color again = new Color(image.getRGB(50, 50), true);
		assertEquals(0, again.getRed(), 2);
		assertTrue(again.getBlue() > 250, again.toString());
		assertEquals(both.getAlpha(), again.getAlpha(), 2);
	}
}
