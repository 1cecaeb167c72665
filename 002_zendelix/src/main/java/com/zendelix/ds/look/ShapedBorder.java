package com.zendelix.ds.look;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * The rounded edge of a shaped window: a line of the given colour with the given roundness,
 * keeping the content that many pixels inside.
 */
public class ShapedBorder extends AbstractBorder {
	private Color color;
	private int roundness, content;

	public ShapedBorder(Color color, int roundness, int content) {
		this.color = color;
		this.roundness = roundness;
		this.content = content;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(2));
		g2.drawRoundRect(x + 1, y + 1, width - 3, height - 3, roundness, roundness);
		g2.dispose();
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(content, content, content, content);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = content;
		return insets;
	}
}
