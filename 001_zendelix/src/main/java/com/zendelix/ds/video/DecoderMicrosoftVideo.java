/*
 * Grabs one still frame from a JMF capture device and serves it as a fixed image stamped with the
 * date. Loading the class prints every capture device and its formats to standard output.
 * initialize logs the RGB-capable devices, looks up one fixed device name, realizes and starts a
 * player, then polls its frame-grabbing control until a frame converts to an image. That frame is
 * copied once into an RGB buffer with the current date drawn in red. createLiveImage returns that
 * same buffer on every call.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.console.Console;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Manager;
import javax.media.Player;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.util.BufferToImage;

public class DecoderMicrosoftVideo extends VideoDecoderAdapter {
	static {
		// Runs once, at class load, before any instance exists.
		getList();
	}
    private static void getList() {
	    Vector devices = CaptureDeviceManager.getDeviceList(null);
	    Enumeration e = devices.elements();
	    while (e.hasMoreElements()) {
	      CaptureDeviceInfo cdi = (CaptureDeviceInfo) e.nextElement();
 	      String name = cdi.getName();
		    Format[] fmts = cdi.getFormats();
		    System.out.println(name);
		    for (int i = 0; i < fmts.length; i++) 
		    	System.out.println(fmts[i]);
    }
}
private CaptureDeviceInfo deviceInfo;
	private Player player;
	private BufferedImage buffImg;
	private Image img = null;
	
	public void initialize(VideoContext surface) throws InitializationFailedException {
		Vector list = CaptureDeviceManager.getDeviceList(new VideoFormat(VideoFormat.RGB));
		Enumeration elements = list.elements();
		while (elements.hasMoreElements()) {
			Console.info(this, elements.nextElement());			
		}

		// The lookup uses an exact locator string, so any other device, or the same one under a
		// different index, yields null and the exception.
		deviceInfo = CaptureDeviceManager.getDevice("vfw:Microsoft WDM Image Capture (Win32):0");
		if (deviceInfo == null) throw new InitializationFailedException("No device");
		try {
			Console.info(this, deviceInfo);
			player = Manager.createRealizedPlayer(deviceInfo.getLocator());
		} catch (Exception e) {
			e.printStackTrace();
			triggerError(e.getMessage(), e);
			// On player failure an error event is raised and initialize returns normally instead
			// of throwing, so buffImg stays null.
			return;
		}
		player.start();
		// Blocks the calling thread, grabbing again until BufferToImage yields a non-null image.
		while (img == null) {
			FrameGrabbingControl frameGrabber = (FrameGrabbingControl)player.getControl("javax.media.control.FrameGrabbingControl");
			Buffer buf = frameGrabber.grabFrame();
			img = (new BufferToImage((VideoFormat)buf.getFormat()).createImage(buf) );
		}
		// The frame is drawn into a new TYPE_INT_RGB image whose size is taken from the grabbed
		// frame.
		buffImg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffImg.createGraphics();
		g.drawImage(img, null, null);
		g.setColor(Color.RED);
		g.setFont(new Font("Verdana", Font.BOLD, 16));
		g.drawString((new Date()).toString(), 10, 25);
	}

	public BufferedImage createLiveImage(Dimension size) {
		return buffImg;
	}
	
	public static void main(String[] args) {
		VideoDecoderAdapter.test(new DecoderMicrosoftVideo());
	}
}
