/*
 * A desktop of internal frames, each showing one Layout view, with a toolbar and a right-click
 * menu. The constructor builds the desktop pane and toolbar, using classpath icons where they are
 * found and text labels where they are not. It then starts a thread whose run() builds the desktop
 * popup menu. actionPerformed dispatches on the event source: open a new frame, open a view from a
 * URL the user types, close every frame, or toggle the toolbar. codebase adjusts a view path when
 * system properties cannot be read, and run(String) opens a frame for a view on the event thread.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.Layout;
import com.zendelix.ds.util.Do;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class JFCDesktopPanel extends JPanel implements ActionListener,
		MouseListener, Runnable {
	private Layout layout;

	private JDesktopPane desktop;

	private JApplet host;

	private JButton clear, newPark, fromURL;

	private JPopupMenu popup, baritems;

	private JMenuItem browser, player, graph, newwindow, launchfromurl,
			newdesktop, cd, c, flow;

	private JCheckBoxMenuItem showDock;

	private JToolBar tools;

	private Icon logo;

	/**
	 * Update identifier carried by state; its case in state.run takes no action.
	 */
	private static final short CLOCK_TEXT = 1;

	/**
	 * state update that is run in the AWT event thread
	 */
	private class state implements Runnable {
		short id;

		Object value;

		state(short id, Object value) {
			this.id = id;
			this.value = value;
		}

		@Override
		public void run() {
			switch (id) {
			case CLOCK_TEXT:
				break;
			}
		}
	}

	/**
	 * Queues a CLOCK_TEXT state update on the event thread every 500 ms until running is cleared
	 * or the thread is interrupted.
	 */
	private class ClockUpdate implements Runnable {
		/**
		 * Clearing this ends the loop after the current sleep finishes.
		 */
		public boolean running = true;

		public void run() {
			while (running) {
				try {
					EventQueue.invokeLater(new state(
							JFCDesktopPanel.CLOCK_TEXT, null));
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	public JFCDesktopPanel() {
		this.setLayout(new BorderLayout());
		desktop = new JDesktopPane();
		desktop.addMouseListener(this);
		// Takes the look and feel's text field background as the desktop colour.
		desktop.setBackground(new javax.swing.JTextField().getBackground());
		this.add(desktop, BorderLayout.CENTER);
		javax.swing.ImageIcon setURLIcon2 = null;
		javax.swing.ImageIcon closeWindowsIcon = null;
		javax.swing.ImageIcon newWindowIcon = null;
		URL url = null;
		// Each icon is optional: a missing resource leaves it null and its button falls back to a
		// text label.
		try {
			url = getClass().getResource("/images/tango/window-new.png");
			if (url != null) {
				newWindowIcon = new javax.swing.ImageIcon(url);
			}
			url = getClass().getResource("/images/tango/emblem-symbolic-link.png");
			if (url != null) {
				setURLIcon2 = new javax.swing.ImageIcon(url);
			}
			url = getClass().getResource("/images/tango/emblem-unreadable.png");
			if (url != null) {
				closeWindowsIcon = new javax.swing.ImageIcon(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tools = new JToolBar();
		tools.setRollover(true);
		if (newWindowIcon == null) {
			tools.add(newPark = new JButton("New Frame"));
		} else {
			tools.add(newPark = new JButton(newWindowIcon));
		}
		if (setURLIcon2 == null) {
			tools.add(fromURL = new JButton("Open URL"));
		} else {
			tools.add(fromURL = new JButton(setURLIcon2));
		}
		if (closeWindowsIcon == null) {
			tools.add(clear = new JButton("Close All"));
		} else {
			tools.add(clear = new JButton(closeWindowsIcon));
		}
		// The toolbar gets this mouse listener too, so maybeShowPopup can tell toolbar clicks from
		// desktop clicks.
		tools.addMouseListener(this);
		Do.actionListener(tools, this);
		this.add(tools, BorderLayout.NORTH);
		// The popup menu is built on this thread by run(); until it finishes, popup is null and
		// right-clicks on the desktop show nothing.
		new Thread(this, "Zendelix Park - Desktop Loader").start();
	}

	/**
	 * Builds the frame on the event thread, so callers may use any thread; the frame is made
	 * visible, added, focused and raised.
	 */
	public void run(final String view) {
		Console.info(this,"launching \"" + view + "\"");
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFCDesktopFrame frame = new JFCDesktopFrame(getHost(), view);
				frame.setVisible(true);
				desktop.add(frame);
				frame.requestFocus();
				frame.toFront();
				desktop.moveToFront(frame);
			}
		});
	}

	/**
	 * Builds the desktop popup with New Frame, Open URL and the Hide Dock toggle, then hands it to
	 * Do.each with this as action listener.
	 */
	public void run() {
		popup = new JPopupMenu();
		popup.add(newwindow = new JMenuItem("New Frame"));
		newwindow.setName("newwindow");
		newwindow.setSelected(true);
		popup.add(new JSeparator());
		popup.add((launchfromurl = new JMenuItem("Open URL")));
		// Selecting this item flips the toolbar's visibility whatever the check state is.
		popup.add((showDock = new JCheckBoxMenuItem("Hide Dock")));
		showDock.setSelected(false);
		Do.each(popup, (ActionListener) this);
	}

	public String codebase(String s) {
		try {
			// throws when running under a restricted security manager
			java.lang.System.getProperty("user.dir");
			return s;
		} catch (java.security.AccessControlException e) {
			if (getHost() == null) {
				Console.info(this,"japplet host == null");
				if (getClass().getResource("/" + s) == null) {
					return "/";
				} else {
					return s;
				}
			} else {
				String base = getHost().getCodeBase().getProtocol() + "://"
						+ getHost().getCodeBase().getHost() + "/";
				Console.info(this,"applet base=" + base);
				return base + s;
			}
		}
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		Object source = event.getSource();
		// New Frame from the menu or the toolbar opens a frame for the empty view.
		if (source.equals(newwindow) || source.equals(newPark)) {
			run("");
		} else if (source.equals(launchfromurl) || source.equals(fromURL)) {
			String url = JOptionPane.showInputDialog(this,
					"Enter view URL", "http://");
			// A cancelled dialog gives null and opens nothing. This frame is built directly on the
			// calling thread and its URL does not pass through codebase.
			if (url != null) {
				JFCDesktopFrame frame = new JFCDesktopFrame(getHost(), url);
				frame.setVisible(true);
				desktop.add(frame);
				frame.toFront();
			}
		} else if (source.equals(clear) || source.equals(cd)) {
			// Frames are hidden before removal so JFCDesktopFrame's setVisible override cleans up
			// each layout. The loop counts down so removals do not shift the indices still to be
			// visited.
			int count = desktop.getComponentCount();
			Console.info(this,"" + count);
			for (int a = count - 1; a >= 0; a--) {
				try {
					desktop.getComponent(a).setVisible(false);
					desktop.remove(desktop.getComponent(a));
				} catch (ArrayIndexOutOfBoundsException e) {
					Console.warn(this,e);
				}
			}
		} else if (source.equals(showDock)) {
			tools.setVisible(!tools.isVisible());
		}
	}

	private void maybeShowPopup(MouseEvent event) {
		// The property value is discarded; a security exception from the read is ignored and any
		// other exception is only logged.
		if (event.isPopupTrigger()) {
			try {
				java.lang.System.getProperty("zendelix.language");
			} catch (java.security.AccessControlException e) {
			} catch (Exception e) {
				Console.warn(this,e);
			}
			// Toolbar clicks show baritems and all other clicks show the desktop popup; either is
			// skipped while it is null.
			if (event.getSource().equals(tools)) {
				if (baritems != null) {
					baritems.show(event.getComponent(), event.getX(),
							event.getY());
				}
			} else {
				if (popup != null) {
					popup.show(event.getComponent(), event.getX(), event.getY());
				}
			}
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
	}

	@Override
	public void removeAll() {
		super.removeAll();
		// Besides this panel's own children, it detaches from the desktop pane and removes every
		// frame it holds.
		desktop.removeMouseListener(this);
		desktop.removeAll();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	public javax.swing.JApplet getHost() {
		return host;
	}

	public void setHost(javax.swing.JApplet host) {
		this.host = host;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Console.finalizeEvent(this);
	}

	public javax.swing.JDesktopPane getDesktop() {
		return desktop;
	}

	/**
	 * Only replaces the field: the new pane is neither added to this panel nor given this mouse
	 * listener.
	 */
	public void setDesktop(javax.swing.JDesktopPane desktop) {
		this.desktop = desktop;
	}
}
