/*
 * Supplies default decoder behaviour and a standalone test harness. Each instance keeps a lazily
 * created listener list and, by default, serves a blue frame labelled with its size. The static
 * test method puts the decoder and a new Darkstar surface into static fields that the anonymous
 * renderer and listener share. A new-frame event repaints the surface, and each repaint calls
 * createLiveFrame. Closing the window calls stop and then destroy.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

public class VideoDecoderAdapter implements VideoDecoder {
	static Darkstar ds;
	static VideoDecoder decoder;

	/**
	 * Listeners are attached before initialize, so error events raised during initialization still
	 * reach the console; an InitializationFailedException is only logged as a warning.
	 */
	public static void test(VideoDecoder d) {
		decoder = d;
		JFrame f = View.asApplication(Console.self(VideoDecoderAdapter.class), ds = new Darkstar(), 754, 572, false);
		ds.setRenderer(new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				BufferedImage b = decoder.createLiveFrame(ds.getSize());
				if (b != null) {
					g.drawImage(b, null, 0, 0);
					g.setColor(Color.WHITE);
					// frames is static and counts only renders that received a non-null frame.
					g.drawString(String.valueOf(frames++), 30, 30);
				}
				else {
					g.setColor(Color.WHITE);
					g.drawString(decoder.getName() + "#createLiveFrame == null", 10, 20);
				}
				
			}
		});
		decoder.addVideoEventListener(new VideoEventListener(){
			public void videoEvent(VideoEvent event) {
				switch (event.getType()) {
				case VideoEvent.VIDEO_NEW_FRAME:
					ds.repaint();
					break;
				case VideoEvent.VIDEO_LOST_SIGNAL:
					Console.info(this, "lost signal");
					break;
				case VideoEvent.VIDEO_ERROR:
					Console.info(this, "VIDEO ERROR");
					break;
				default:
					Console.info(this, "UNKNOWN");
				}
			}});
		f.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent event) {
				decoder.stop();
				decoder.destroy();
			}
		});
		f.setVisible(true);
		try {
			decoder.initialize(new VideoContext() {
				public Darkstar getSurface() {
					return ds;
				}
			});
			decoder.start();
		}	
		catch (InitializationFailedException e) { Console.warn(VideoDecoderAdapter.class, e); }
	}
	static int frames = 0;

	private BufferedImage buffer;
	private Dimension size;

	public BufferedImage getBuffer() {
		return buffer;
	}

	private void createBlueBackground() {
		buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffer.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.WHITE);
		// repaints counts background rebuilds, not repaints: a resize from 640x480 to 800x600
		// after the first build draws a new buffer labelled "800x600 - 1".
		g.drawString(size.width + "x" + size.height + " - " + repaints++, 10, 20);
	}

	public void destroy() {
	}

	public String getName() {
		return Console.self(this);
	}

	public void initialize(VideoContext surface) throws InitializationFailedException {
		size = surface.getSurface().getSize();
		createBlueBackground();
	}

	/**
	 * Fires one new-frame event, so the harness repaints once and shows the background.
	 */
	public void start() {
		triggerEvent(new VideoEvent());
	}

	public void stop() {
	}

	public BufferedImage capture(File imageFile) {
		return null;
	}

	private int repaints = 0;

	public BufferedImage createLiveFrame(Dimension surfaceSize) {
		// size is null until initialize or the first call; Dimension.equals compares width and
		// height, so only a real size change reallocates the buffer.
		if (size == null || (!size.equals(surfaceSize))) {
			size = surfaceSize;
			createBlueBackground();
		}
		return buffer;
	}

	private int framesPerSecond = 1;

	/**
	 * The value is stored as given, with no range check.
	 */
	public void setFramesPerSecond(int fps) {
		this.framesPerSecond = fps;
	}

	public int getFramesPerSecond() {
		return framesPerSecond;
	}

	public int getOptimalFramesPerSecond() {
		return -1;
	}

	public Dimension getOptimalSize() {
		return null;
	}

	private Vector eventListeners;

	/**
	 * Vector accepts duplicates, so a listener added twice receives each event twice; remove drops
	 * only one occurrence.
	 */
	public void addVideoEventListener(VideoEventListener listener) {
		if (eventListeners == null) {
			eventListeners = new Vector();
		}
		eventListeners.add(listener);
	}

	public void removeVideoEventListener(VideoEventListener listener) {
		if (eventListeners == null) return;
		eventListeners.remove(listener);
	}

	/**
	 * Listeners run synchronously on the caller's thread in registration order, and an exception
	 * from one of them stops delivery to the rest.
	 */
	protected void triggerEvent(VideoEvent event) {
		if (eventListeners == null)
			return;
		Enumeration e = eventListeners.elements();
		while (e.hasMoreElements()) {
			VideoEventListener vel = (VideoEventListener) e.nextElement();
			vel.videoEvent(event);
		}
	}

	protected void triggerEvent(int event) {
		triggerEvent(new VideoEvent(event));
	}
	protected void triggerError(String message, Throwable throwable) {
		VideoEvent error = new VideoEvent(VideoEvent.VIDEO_ERROR);
		error.setErrorMessage(message);
		error.setError(throwable);
		triggerEvent(error);
	}
}
