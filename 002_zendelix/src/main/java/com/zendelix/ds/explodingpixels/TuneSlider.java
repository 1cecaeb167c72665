package com.zendelix.ds.explodingpixels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * A flat slider in the style of a music player's position bar: a thin
 * rounded track, filled up to the thumb, and a round thumb.
 */
public class TuneSlider extends BasicSliderUI {

	Color background = Color.LIGHT_GRAY;

	Color played = new Color(0x3465a4);

	Color thumb = new Color(0x2e3436);

	public TuneSlider(JSlider slider) {
		super(slider);
	}

	/** The colour behind the track (the bar the slider stands on). */
	public void setBackground(Color background) {
		this.background = background;
		if (slider != null)
			slider.setBackground(background);
	}

	@Override
	protected Dimension getThumbSize() {
		return new Dimension(11, 11);
	}

	@Override
	public void paintTrack(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Rectangle track = trackRect;
		int height = 4;
		int y = track.y + (track.height - height) / 2;
		int x = thumbRect.x + thumbRect.width / 2;

		g2.setColor(background.darker());
		g2.fillRoundRect(track.x, y, track.width, height, height, height);
		g2.setColor(played);
		g2.fillRoundRect(track.x, y, x - track.x, height, height, height);
		g2.dispose();
	}

	@Override
	public void paintThumb(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(slider.isEnabled() ? thumb : background.darker());
		g2.fillOval(thumbRect.x, thumbRect.y + (thumbRect.height - 11) / 2, 11, 11);
		g2.dispose();
	}

	@Override
	public void paintFocus(Graphics g) {
	}
}
