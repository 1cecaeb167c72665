/*
 * Wraps a vxp QTLivePixelSource sized to the drawing surface. initialize opens the source, calls
 * videoSettings and registers a callback. Each callback grabs a frame and fires a new-frame event,
 * and createLiveFrame returns the source's current image. stop idles the source and destroy kills
 * its session.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import vxp.QTLivePixelSource;
import vxp.VideoListener;

public class DecoderVXP extends VideoDecoderAdapter {

	private VideoContext surface;
	private QTLivePixelSource source;
	private Dimension size;

	public void initialize(VideoContext surface) throws InitializationFailedException {
		this.size = surface.getSurface().getSize();
		Console.info(this, size);
		Console.info(this, size.width + "," + size.height);
		try {
		source = new QTLivePixelSource(size.width, size.height, 1);
			Console.info(this, source.getDeviceName());
		Console.info(this, source.getDeviceList());
		source.videoSettings();
		source.addVideoListener(new VideoListener() {
			public void newFrame() {
				source.grabFrame();
				triggerEvent(new VideoEvent());
			}
		});
		} catch (Throwable e) {
			Console.info(this, e);
			triggerError(e.getMessage(), e);
		}
	}

	public void start() {
	}
	public void stop() {
		source.idleIt();
	}
	public void destroy() {
		source.killSession();
	}


	public BufferedImage createLiveFrame(Dimension surfaceSize) {
		// source is still null when construction failed inside initialize.
		if (source == null) return null;
		return source.getImage();
	}
	public static void main(String[] args) {
		VideoDecoderAdapter.test(new DecoderVXP());
	}

}
