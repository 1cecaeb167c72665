/*
 * Streams camera frames from the JMyron library into one reusable image, with a Swing timer as the
 * frame clock. initialize creates the library object and a 640x480 buffer, so it must run before
 * start. Each timer tick fires a new-frame event, and a listener's repaint then calls
 * createLiveFrame, which pulls the latest pixels and copies them into the buffer.
 */
package com.zendelix.ds.video;

import JMyron.JMyron_2;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;

import javax.swing.Timer;

public class DecoderJMyron extends VideoDecoderAdapter implements ActionListener {

	JMyron_2 myron;
	int height;
	int width;
	BufferedImage buffer;
	Timer timer;
	int frameRate = 30;
	boolean running = false;
	public void initialize(VideoContext surface) throws InitializationFailedException {
		width = 640; height = 480;
		buffer = surface.getSurface().gfxConfig().createCompatibleImage(width, height, Transparency.OPAQUE);
		myron = new JMyron_2();
		Console.info(this, "JMyron " + myron.version());
	}

	public void actionPerformed(ActionEvent event) {
		triggerEvent(new VideoEvent(VideoEvent.VIDEO_NEW_FRAME));
		
	}
	
	public void start() {
		myron.start(width, height);
		Console.info(this, "Size " + myron.width() + "x" + myron.height());
		width = myron.width();
		height = myron.height();
		// The camera may open at a different size, so the buffer is rebuilt with the same color
		// model; otherwise setRGB, which uses width as its row stride, would not match the raw
		// array.
		if (buffer.getWidth() != width || buffer.getHeight() != height) {
			ColorModel cm = buffer.getColorModel();
			buffer = new BufferedImage(cm, cm.createCompatibleWritableRaster(width, height), cm.isAlphaPremultiplied(), null);
		}
		myron.findGlobs(0);
		// Integer division gives a 33 ms delay for a frameRate of 30, so ticks arrive about 30.3
		// times a second on the Swing event thread.
		timer = new Timer(1000 / frameRate, this);
		timer.start();
		running = true;
	}
	
	public void stop() {
		running = false;
		if (timer != null) timer.stop();
		myron.stop();
	}

	public void destroy() {
		running = false;		
	}

	public BufferedImage capture(File imageFile) {
		Console.info(this, imageFile);
		return null;
	}

	public BufferedImage createLiveFrame(Dimension surfaceSize) {
		// Before start or after stop, no pixels are copied and the previous or blank buffer is
		// returned.
		if (running) {
			myron.update();
			int[] raw = myron.image();
			buffer.setRGB(0, 0, width, height, raw, 0, width);
		}
		return buffer;
	}
	public static void main(String[] args) {
		VideoDecoderAdapter.test(new DecoderJMyron());
	}

}
