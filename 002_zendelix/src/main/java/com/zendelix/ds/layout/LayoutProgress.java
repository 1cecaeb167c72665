/*
 * An animated loading panel whose centred label shows the classpath logo, or a name-and-version
 * text, and serves as the status line that callers reach through getLogoStatus. init creates 120
 * moving sprites and starts a thread that advances them every 30 ms and requests a repaint. That
 * loop continues only while running is true, so setRunning(true) must come before init. render
 * draws the sprites onto a given Graphics2D and shares a lock with the step method, so positions
 * never change mid-draw.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.util.View;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LayoutProgress extends JPanel implements MouseListener, Runnable {


class Sprite {
	int  x,y, dx,dy, type;
	LayoutProgress parent;
	Color bg;
	String msg;

	static final int SQUARE = 1;
	static final int IMAGE = 2;
	static final int TEXT = 3;

	public Sprite(LayoutProgress panel, int _dx, int _dy, String message, int spriteType) {
		// Start positions are random within the panel's current size, so a panel that is not yet
		// laid out places every sprite at 0,0.
		this.x= (int)(Math.random() * (double) panel.getWidth());
		this.y= (int)(Math.random() * (double) panel.getHeight());

		dx = _dx;
		dy = _dy;
		this.type = spriteType;
		parent = panel;
		bg = new Color(23, 0, 0);
		msg = message;
	}


	/**
	 * A direction flips only when a coordinate lands exactly on 0 or on the size minus 10: with
	 * width 100, x 85 and dx 10 move to 95 and then 105 without flipping, because 90 is never hit.
	 */
	public void nextStep() {
		x += dx;
		y += dy;

		Dimension size = parent.getSize();

		if (x == 0) dx = -dx;
		if (y == 0) dy = -dy;

		if (x == size.width -10) dx = -dx;
		if (y == size.height -10) dy = -dy;
	}
}


	private boolean debug = false, paused;
	private Dimension d;
	private int w,h;
	private Color bg, fg, niceBlue = new Color(21, 124, 177);
	private Graphics2D offscreen;
	private Image offImg;
	private Dimension offDim;
	private AlphaComposite transparent50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.7),
	transparent100 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1);
	private Font huge = new Font("Helvetica",Font.BOLD, 22);
	private Thread thread;
	/**
	 * Null until init runs; in that case render returns early.
	 */
	private Vector<Sprite> sprites;
	private ListIterator it;
	private boolean spritesErrorShown;
	private boolean running = false;
	private JLabel logoStatus;
	private URL u;
	private ImageIcon logo;
	private Image logoImg;

	public LayoutProgress() {
		this(new Color(34, 34, 34), Color.WHITE);

	}

	public LayoutProgress(Color background, Color foreground) {
		super.setOpaque(true);
		bg = background;
		this.setBackground(background);
		fg = foreground;
		this.setForeground(foreground);
		this.setLayout(new BorderLayout());
		spritesErrorShown = false;



		try {
			u = this.getClass().getResource("/images/Zendelix-HybridLogoSmall2.png");
			if (u != null) {
				logo = new ImageIcon(u);
				logoImg = logo.getImage();
				
				logoStatus = new JLabel("", new ImageIcon(u), JLabel.CENTER);
			} else {
				logoStatus = new JLabel("Zendelix Layout " + LayoutConstants.VERSION, JLabel.CENTER);
			}
			logoStatus.setVerticalTextPosition(SwingConstants.BOTTOM);
			logoStatus.setHorizontalTextPosition(SwingConstants.CENTER);
			logoStatus.setForeground(fg);

			this.add(logoStatus, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addMouseListener(this);
	}

	public void init() {
		// pixel sprites
		sprites = new Vector<Sprite>(120, 10);
		// add random sprites
		for (int x = 0;x < 60;x++)
			sprites.add(new Sprite(this, x,x*2,"Loading..", Sprite.TEXT));
		for (int x = 0;x < 60;x++)
			sprites.add(new Sprite(this, x,x/2,"dx", Sprite.SQUARE));

		thread = new Thread(this, "Zendelix Layout - Progress Loader");
		thread.start(); 
	}

	public synchronized void render(Graphics2D g) {

		g.setFont(huge);

		if (sprites==null) {
			if (!spritesErrorShown && debug)
				System.out.println("Renderer: no sprites available (init not called?)");
			spritesErrorShown = true;
			return;
		}

		it = sprites.listIterator();
		while(it.hasNext()) {
			Sprite s = (Sprite) it.next();

			switch (s.type) {
			case Sprite.SQUARE:
				g.setColor(niceBlue);
				g.fillRect(s.x, s.y, 30, 10);
				break;

			// init creates no IMAGE sprites; without a logo this case falls back to drawing the
			// message text.
			case Sprite.IMAGE:
				if (logo != null)
					g.drawImage(logoImg, s.x, s.y, 50, 50, null, null);
				else { 
					g.setColor(niceBlue.darker());
					g.drawString(s.msg, s.x, s.y);
				}
				break;

			case Sprite.TEXT : 
				g.setColor(niceBlue.darker());
				g.drawString(s.msg, s.x, s.y);
				break;
			default:
				g.setColor(s.bg);
				g.drawString("[?]", s.x, s.y);
			break;
			}
		}
	}

	/**
	 * Moves every sprite one step under the same lock that render holds, then schedules a repaint;
	 * it needs init to have filled sprites first.
	 */
	public synchronized void renderTreeUpdate() {
		Sprite s;
		it = sprites.listIterator();

		while(it.hasNext()) {
			s = (Sprite) it.next();
			s.nextStep();
		}

		repaint();
	}

	public void run() 
	{ 
		// Any exception, including an interrupt during sleep, ends the loop silently; clearing
		// running stops it after the current 30 ms pause.
		try	{ 
			while(running)
			{        
				Thread.sleep(30);
				renderTreeUpdate();
			} 
		} catch(Exception e){}       
	} 


	public JLabel getLogoStatus() {
		return logoStatus;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void mouseClicked(MouseEvent e) {
		requestFocus();

	}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	
	/**
	 * Shows the panel in a window with a long dotted status text; no sprites are created because
	 * init is not called.
	 */
	public static void main(String[] ss) throws Exception { 
		LayoutProgress progress = new LayoutProgress();
		progress.getLogoStatus().setText("..................................................................");
        View.asApplication("Progress", progress);
	} // end-main
}
