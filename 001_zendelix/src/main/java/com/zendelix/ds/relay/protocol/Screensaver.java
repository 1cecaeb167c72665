/*
 * Full-screen black window that draws the logo through MetaRenderer and exits on any key press. A
 * background thread wakes every half second and, about every ten seconds, moves the logo and
 * repaints. Command-line arguments choose between running the saver, showing a configuration
 * notice, or doing nothing.
 */
package com.zendelix.ds.relay.protocol;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Screensaver extends javax.swing.JPanel implements java.awt.event.KeyListener, Runnable {

	private javax.swing.JFrame parent;
	private PrintStream out = System.out;
	private MetaRenderer renderer;

	Screensaver() {	
    setBackground(Color.BLACK);
		parent = new javax.swing.JFrame("Platespiller Screensaver");
		parent.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		parent.addKeyListener(this);
    renderer = new MetaRenderer(Toolkit.getDefaultToolkit().getScreenSize());
		parent.getContentPane().add(this);
    // Replaces the mouse pointer with a custom cursor loaded from an image file in the working
    // directory.
    Cursor nada = Toolkit.getDefaultToolkit().createCustomCursor(new ImageIcon("1x1.gif").getImage(), new Point(0, 0), "nada");
    parent.setCursor(nada);
    Thread t = new Thread(this); t.setName("Platespiller - Screensaver Repainter"); t.start();
		parent.setUndecorated(true);
		parent.setVisible(true);		
	}
	
  public void paint(Graphics g) {
		super.paint(g);		
		renderer.render(g);
  }

	// KeyListener implementation
	public void keyPressed(KeyEvent e) { System.exit(1); }
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	
	// Runnable 			
	public void run() {
		int tic = 0;
		while(true) {
			try { java.lang.Thread.sleep(500); } 
			catch (InterruptedException e) { e.printStackTrace(); System.exit(0); }
			// A move happens when tic reaches 20, that is on every 21st 500 ms sleep, about 10.5 s
			// apart.
			if (tic >= 20) {
				tic = 0;
		    this.renderer.nextLogoPoint();
				repaint();
			}
			else tic++;
		}
	}
	
	public static void main(String [] args) { scrArguments(args); }

	private static void scrArguments(String [] args) {
		if (args.length > 0) {
			// Both /s and no arguments start the saver, /c shows a notice, and any other argument
			// creates nothing.
			if (args[0].toLowerCase().equals("/s"))
				new Screensaver();
			else
			if (args[0].toLowerCase().trim().substring(0, 2).equals("/c"))
			  JOptionPane.showMessageDialog(null, "Configuration is not supported yet",
			    "Platespiller Screensaver", JOptionPane.INFORMATION_MESSAGE);
			else {
				boolean preview = args[0].toLowerCase().trim().substring(0, 2).equals("/p");
			}
		}
		else new Screensaver();
	}
}
