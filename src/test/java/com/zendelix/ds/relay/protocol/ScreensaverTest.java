package com.zendelix.ds.relay.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScreensaverTest {

	@Test
	void theScreensaverShowsTheLogoFullScreen() throws Exception {
		Screensaver saver = new Screensaver();
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(saver);
		try {
			assertTrue(Swing.waitFor(frame::isShowing, 10000));
			assertEquals(Toolkit.getDefaultToolkit().getScreenSize(), frame.getSize());
			BufferedImage shot = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
			Swing.onEDT(() -> { saver.paint(shot.getGraphics()); return null; });
			int red = 0;
			for (int x = 40; x < 304; x++) {
				for (int y = 100; y < 145; y++) {
					if (new Color(shot.getRGB(x, y)).getRed() > 128) red++;
				}
			}
			assertTrue(red > 100, "logo pixels: " + red);
		} finally {
			Swing.onEDT(() -> { frame.dispose(); return null; });
		}
	}
}
