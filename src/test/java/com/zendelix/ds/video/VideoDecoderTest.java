package com.zendelix.ds.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VideoDecoderTest {

	/** Runs the decoder as its main does and waits until the window has drawn more frames. */
	static void runUntilFramesDrawn(VideoDecoder decoder, int more, long millis) throws Exception {
		VideoDecoderAdapter.test(decoder);
		int start = VideoDecoderAdapter.frames;
		assertTrue(Swing.waitFor(() -> VideoDecoderAdapter.frames >= start + more, millis),
				"frames drawn: " + (VideoDecoderAdapter.frames - start));
	}

	@AfterEach
	void closeWindow() throws Exception {
		Swing.onEDT(() -> {
			if (VideoDecoderAdapter.ds != null && SwingUtilities.getWindowAncestor(VideoDecoderAdapter.ds) != null)
				SwingUtilities.getWindowAncestor(VideoDecoderAdapter.ds).dispose();
			return null;
		});
	}

	@Test
	void theWebcamDecoderDeliversFramesOfTheForcedResolution() throws Exception {
		DecoderJMyron decoder = new DecoderJMyron();
		decoder.setForcedResolution(new VideoResolution(320, 240));
		runUntilFramesDrawn(decoder, 10, 10000);
		BufferedImage frame = Swing.onEDT(() -> decoder.createLiveImage(VideoDecoderAdapter.ds.getSize()));
		assertEquals(320, frame.getWidth());
		assertEquals(240, frame.getHeight());
	}

	@Test
	void theCaptureDecoderDeliversFramesOfTheSurfaceSizeFromItsOwnThread() throws Exception {
		DecoderVXP decoder = new DecoderVXP();
		runUntilFramesDrawn(decoder, 5, 10000);
		Dimension size = VideoDecoderAdapter.ds.getSize();
		BufferedImage frame = decoder.createLiveImage(size);
		assertEquals(size, new Dimension(frame.getWidth(), frame.getHeight()));
	}

	@Test
	void theScreenshotDecoderFrameIsTheWholeScreen() throws Exception {
		DecoderScreenshotEngine decoder = new DecoderScreenshotEngine();
		runUntilFramesDrawn(decoder, 2, 8000);
		BufferedImage frame = Swing.onEDT(() -> decoder.createLiveImage(null));
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(screen, new Dimension(frame.getWidth(), frame.getHeight()));
	}

	@Test
	void theQuickTimeDecoderShowsTheAdaptersBlueFrameAtTheSurfaceSize() throws Exception {
		DecoderQuicktime decoder = new DecoderQuicktime();
		runUntilFramesDrawn(decoder, 1, 5000);
		Dimension size = VideoDecoderAdapter.ds.getSize();
		BufferedImage frame = Swing.onEDT(() -> decoder.createLiveImage(size));
		assertEquals(size, new Dimension(frame.getWidth(), frame.getHeight()));
		assertEquals(Color.BLUE.getRGB(), frame.getRGB(size.width - 1, size.height - 1));
	}

	@Test
	void theJMFDecoderReportsThatThereIsNoCaptureDevice() {
		DecoderMicrosoftVideo decoder = new DecoderMicrosoftVideo();
		Darkstar ds = new Darkstar();
		VideoException e = assertThrows(VideoException.class, () -> decoder.initialize(() -> ds));
		assertEquals("No device", e.getMessage());
		assertNull(decoder.createLiveImage(new Dimension(100, 100)));
	}
}
