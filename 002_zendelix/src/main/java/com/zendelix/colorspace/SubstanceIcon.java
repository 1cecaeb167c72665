package com.zendelix.colorspace;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * The magnifier of the color picker: a round glass in the colorPickerGlassRect (2, 2, 29, 29)
 * with its handle pointing at the hot spot (29, 29); transparent elsewhere, so the zoomed
 * pixels drawn into the colorPickerZoomRect show through.
 */
public class SubstanceIcon {
	public static BufferedImage createIcon() {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// handle, from the rim of the glass to the hot spot
		g.setColor(new Color(64, 64, 64));
		g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.drawLine(26, 26, 29, 29);
		// rim of the glass
		g.setStroke(new BasicStroke(2));
		g.draw(new Ellipse2D.Double(3, 3, 27, 27));
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(1));
		g.draw(new Ellipse2D.Double(4.5, 4.5, 24, 24));
		g.dispose();
		return image;
	}
}
