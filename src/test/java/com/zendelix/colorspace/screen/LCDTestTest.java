package com.zendelix.colorspace.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.Swing;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LCDTestTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	/** The surface as the renderer paints it: the colors left and right of the middle. */
	static int[] halves(LCDTest lcd) {
		BufferedImage image = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		lcd.getSurface().getDarkstar().getRenderer().render(image.createGraphics(), new Dimension(100, 50));
		return new int[] {image.getRGB(10, 25) & 0xffffff, image.getRGB(90, 25) & 0xffffff};
	}

	@Test
	void splitShowsTheToolbarColorBesideItsCounterpart() throws Exception {
		LCDTest lcd = new LCDTest(new String[0]);
		try {
			JToolBar toolbar = Swing.find(lcd.getApplicationFrame().getContentPane(), JToolBar.class, null);
			JCheckBox split = Swing.find(toolbar, JCheckBox.class, PaintAction.SPLIT);
			Swing.onEDT(() -> { split.doClick(); return null; });
			// black and white face each other, any other color faces its components turned (r, g, b) -> (g, b, r)
			int[][] cases = {{0x000000, 0xffffff}, {0xffffff, 0x000000}, {0xff0000, 0x0000ff}, {0x00ff00, 0xff0000}};
			for (int[] c : cases) {
				String name = String.format("#%06x", c[0]);
				JButton button = (JButton) Arrays.stream(toolbar.getComponents())
					.filter(b -> b instanceof JButton && name.equals(((JButton) b).getText())).findFirst().get();
				Swing.onEDT(() -> { button.doClick(); return null; });
				assertEquals(Arrays.toString(c), Arrays.toString(Swing.onEDT(() -> halves(lcd))), name);
			}
		} finally {
			Application.exit(lcd);
		}
	}

	@Test
	void testSharedVMStartsScreenCheck() throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		TestSharedVM.main(new String[0]);
		assertTrue(Swing.waitFor(() -> screenCheck(before) != null, 10000));
		Frame frame = screenCheck(before);
		Swing.onEDT(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
		assertTrue(Swing.waitFor(() -> !frame.isShowing(), 10000));
	}

	/** A Screen Check window, with its toolbar, that was not there before. */
	static Frame screenCheck(List<Frame> before) {
		return Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f) && f.isShowing() && "Screen Check".equals(f.getTitle())
			&& Swing.find(f, JToolBar.class, null) != null).findFirst().orElse(null);
	}
}
