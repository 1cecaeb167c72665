/*
 * Menu action that switches a frame between maximized and its earlier bounds, bound to F9. If no
 * frame is given, it takes the frame that holds the component that fired the first event. The sync
 * flag records whether the frame is currently maximized. Size and location are saved just before
 * maximizing and put back on the next call.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ActionFullscreen extends AbstractAction {

	/**
	 * True while the frame is maximized by this action; the next call restores the saved bounds.
	 */
	private boolean sync = false;
	private Dimension size = new Dimension(100, 100);
	private Point location = new Point(100, 100);
	private JFrame owner;

	public ActionFullscreen() {
		this(null);
	}

	public ActionFullscreen(JFrame owner) {
		this.owner = owner;
		putValue("Name", Content.getString("fullscreen"));
		putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		putValue("MnemonicKey", Integer.valueOf(KeyEvent.VK_F));
	}

	public void actionPerformed(ActionEvent e) {
		if (this.owner == null) {
			Console.info(this, "" + e.getSource());
			// The event source must be a JComponent whose root pane sits directly in a JFrame, or
			// the casts throw.
			JComponent c = (JComponent) e.getSource();
			owner = ((JFrame) c.getRootPane().getParent());
		}
		if (!this.sync) {
			this.size = this.owner.getSize();
			this.location = this.owner.getLocation();
			View.maximize(this.owner);
		} else {
			this.owner.setLocation(this.location);
			this.owner.setSize(this.size);
			// Lays the frame out again at the restored size.
			this.owner.validate();
		}
		this.sync = !this.sync;
	}
}
