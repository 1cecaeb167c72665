/*
 * A demo panel that captures the primary screen into an image and draws it on a Darkstar surface,
 * which it renders itself. A row of buttons drives actionPerformed. A shot minimises the
 * application window when main created one, waits briefly, captures, reports the size through a
 * "status" property change and restores the window. Clear drops the image, and render paints
 * either the image or a centred placeholder message.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.render2d.RenderTools;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ScreenshotDemo extends JPanel implements D2DRenderer, ActionListener {
	Font font;
	Color fg, bg = Color.BLACK;
	JButton shoot, save, clear;
	Darkstar ds;
	BufferedImage screen;
	public ScreenshotDemo() {
		fg = Color.WHITE;
		font = new Font("Arial", Font.BOLD, 16);
		JPanel wrap=new JPanel();
		wrap.setLayout(new FlowLayout(FlowLayout.LEFT));
		wrap.add(shoot=new JButton("Take Screenshot Now !"));;
		wrap.add(clear=new JButton("Clear"));
		Do.each(wrap,this);
		setLayout(new BorderLayout());
		add(ds = new Darkstar(), BorderLayout.CENTER);
		ds.setRenderer(this);
		//disable popup
		ds.setPopup(null);
		add(wrap,BorderLayout.NORTH);
	}
	@Override
	public void initialize(Darkstar d, Color fg, Color bg) {
	}
	@Override
	public void destroy() {
	}
	/**
	 * The image is drawn unscaled at the top-left, so a capture larger than the surface is
	 * clipped. Without an image, the message baseline sits at the vertical midpoint.
	 */
	public void render(Graphics2D g, Dimension size) {
		g.setColor(bg);
		g.fillRect(0, 0, size.width, size.height);
		g.setFont(font);
		g.setColor(fg);
		if(screen != null) {
			//preserve original resolution in output	
			g.drawImage(screen,0,0,null);
		} else {
			String v="No image captured";
			g.drawString(v, (size.width / 2) - (RenderTools.stringWidth(v, g) / 2),((size.height / 2)));
		}
	}
	public void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		if(source.equals(shoot)) {
			// Minimising first keeps this window out of the capture, and the 100 ms sleep gives it
			// time to leave the screen. Both steps are skipped when self is null.
			if(self !=null) {View.minimize(self);}
			try {if(self !=null) {Thread.sleep(100);}} catch (InterruptedException ie) {}
			screen=View.captureScreenshotPrimary();
			// The old value "" always differs from the new text, so listeners are notified on each
			// shot, e.g. "Screenshot OK - 1920x1080".
			firePropertyChange("status","","Screenshot OK - " + screen.getWidth() + "x" + screen.getHeight());
			repaint();
			if(self !=null) {View.maximize(self);}
		} else if (source.equals(save)) {
			firePropertyChange("status","","Save OK");
		} else if (source.equals(clear)) {
			firePropertyChange("status","","Clear OK");
			screen=null;  
			repaint();
		}
	}

	/**
	 * Set by main to the application frame; it stays null when the panel is used in another
	 * container.
	 */
	static javax.swing.JFrame self=null;
	public static void main(String[] args) throws Exception {
		// The Windows and generic Unix look and feel is applied only off Apple platforms.
		if(!View.isRunningOnApple()) {
			View.windowsAndGenericUnixLAF();
		}
		self=View.asApplication("Screenshot Example",new ScreenshotDemo());
	}
}
