/*
 * Shows a full-screen, borderless black window with the cursor hidden, and a MetaRenderer sized to
 * the screen draws on every paint. A background thread advances the renderer and repaints on a
 * fixed period. Any key press exits the process with status 1, and the first argument picks the
 * mode.
 */
package com.zendelix.ds.relay.protocol;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Screensaver extends JPanel implements KeyListener, Runnable {
	private JFrame parent;
	private PrintStream out = System.out;
    private MetaRenderer renderer;

	Screensaver() {
		setBackground(Color.BLACK);
		parent = new JFrame("Platespiller Screensaver");
		parent.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		parent.addKeyListener(this);

        renderer = new MetaRenderer(Toolkit.getDefaultToolkit().getScreenSize());

		parent.getContentPane().add(this);
		Cursor nada = Toolkit.getDefaultToolkit().createCustomCursor(
				new ImageIcon("1x1.gif").getImage(),
				new Point(0, 0),
				"nada");
		parent.setCursor(nada);

		Thread t = new Thread(this);
        t.setName("Platespiller - "+"Screensaver Repainter");
		t.start();

		// setUndecorated has to come before setVisible, because Swing rejects it once the frame is
		// displayable.
		parent.setUndecorated(true);
		parent.setVisible(true);
	}

    public void paint(Graphics g)
    {
		super.paint(g);
        // super.paint fills the panel black first, so each frame is drawn on a cleared background.
        renderer.render(g);
    }

	public void keyPressed(KeyEvent e){
		System.exit(1);
	}

	public void keyReleased(KeyEvent e){}

	public void keyTyped(KeyEvent e){}

	/**
	 * The counter skips 20 wakeups and acts on the 21st, so the renderer advances and repaints
	 * about every 21 × 500 ms = 10.5 s. An interrupt exits with status 0.
	 */
	public void run() {
        int tic = 0;
		while (true) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				System.exit(0);
			}
            if(tic < 20) {
                tic++;
                continue;
            }
            tic = 0;
            renderer.nextLogoPoint();
			repaint();
		}
	}

	private static void scrArguments(String[] args) {
		// "/s" must match exactly after lowercasing, while /c and /p match as trimmed prefixes. /p
		// does nothing, and no arguments starts the screensaver. A one-character argument other
		// than /s makes substring(0, 2) throw.
		if (args.length > 0) {
			if (args[0].toLowerCase().equals("/s"))
				new Screensaver();
			else if(args[0].toLowerCase().trim().substring(0, 2).equals("/c")) {
				JOptionPane.showMessageDialog(null, "Configuration is not supported yet", "Platespiller Screensaver", JOptionPane.INFORMATION_MESSAGE);
			}
			else if(args[0].toLowerCase().trim().substring(0, 2).equals("/p")) {

			}
		} else {
			new Screensaver();
		}
	}

	public static void main(String args[]) {
		scrArguments(args);
	}
}
