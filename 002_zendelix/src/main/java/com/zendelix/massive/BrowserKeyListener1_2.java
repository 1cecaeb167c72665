package com.zendelix.massive;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Part of massive.
 * Massive1_2's browsing shortcuts: Alt+Left goes back, Alt+Right goes forward.
 */
public class BrowserKeyListener1_2 implements KeyListener {
	private Massive1_2 parent;

	public BrowserKeyListener1_2(Massive1_2 browser) {
		parent=browser;
	}

	public void keyPressed(KeyEvent e) {
		if (!e.isAltDown()) return;

		if (e.getKeyCode()==KeyEvent.VK_LEFT) parent.back();
		else if (e.getKeyCode()==KeyEvent.VK_RIGHT) parent.forward();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}
