/*
 * Scales everything this panel paints by a zoom factor, 1 by default, applied to the Graphics
 * before the normal background painting; main shows it at 0.9 with one label.
 */
package com.zendelix.ds.opengl;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomZoomPanel extends JPanel {
	double zoom;

	public CustomZoomPanel() {
		zoom = 1;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Scaling happens before super.paintComponent, so the background is drawn in scaled
		// coordinates: at zoom 0.9, a 100-pixel span covers 90 pixels.
		g2.scale(zoom, zoom);
		super.paintComponent(g);
	}

	public void setZoom(double zoom) {
		// Setting the zoom neither repaints nor changes the preferred size; the caller must
		// trigger a repaint.
		this.zoom = zoom;
	}

	public double getZoom() {
		return zoom;
	}

	@Override
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	public static void main(String[] args) {
		CustomZoomPanel panel = new CustomZoomPanel();

		panel.setZoom(0.9);
		panel.add(new JLabel("dffdfdfd"));

		View.asApplication(Console.self(CustomZoomPanel.class), panel);
	}
}
