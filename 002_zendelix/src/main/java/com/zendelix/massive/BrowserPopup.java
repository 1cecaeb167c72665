package com.zendelix.massive;

import com.zendelix.ds.Popup;
import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Part of massive.
 * The browser's right-click menu: Back, Forward, Reload, Stop and View Source.
 */
public class BrowserPopup extends Popup implements ActionListener {
	public static interface binder {
		public void back();
		public void forward();
		public void reload();
		public void stop();
		public void viewsource();
	}

	private binder parent;
	private JMenuItem back, forward, reload, stop, viewsource;

	/** @param frame the browser's frame, or null */
	public BrowserPopup(JFrame frame, binder owner) {
		this(owner, new JPopupMenu());
	}

	private BrowserPopup(binder owner, JPopupMenu menu) {
		super(menu);
		parent=owner;

		menu.add(back=item("Back", "back"));
		menu.add(forward=item("Forward", "forward"));
		menu.add(reload=item("Reload", "reload"));
		menu.add(stop=item("Stop", "stop"));
		menu.add(new JSeparator());
		menu.add(viewsource=item("View Source", "view-source"));
		Do.each(menu, (ActionListener) this);
	}

	private JMenuItem item(String text, String name) {
		JMenuItem m=new JMenuItem(text);
		m.setName(name);
		return m;
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource().equals(back)) parent.back();
		else if (ae.getSource().equals(forward)) parent.forward();
		else if (ae.getSource().equals(reload)) parent.reload();
		else if (ae.getSource().equals(stop)) parent.stop();
		else if (ae.getSource().equals(viewsource)) parent.viewsource();
	}
}
