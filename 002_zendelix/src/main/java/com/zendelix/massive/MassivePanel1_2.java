/*
 * Embeds a Swing HTML browser: a hidden toolbar above a scrolling MassiveJEditorPane, with
 * history, a popup menu and key handling. Hyperlinks, Enter in the toolbar, back, forward, reload
 * and the binder callbacks all go through browse. browse queues the load on the event thread and
 * sets the pane's page. When the pane reports a new "page", the document listener dl publishes the
 * title, records history, refreshes the toolbar and sets SSL mode. State changes go out as
 * property events named "status", "downloading", "title" and "ssl" for a hosting component to
 * follow.
 */
package com.zendelix.massive;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.NetPermission;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.security.Provider;
import java.security.Security;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The panel implements the popup, toolbar and bookmark binder callbacks itself, so those
 * components drive navigation through this panel.
 */
public class MassivePanel1_2 extends JPanel 
implements  BrowserPopup.binder,
			BrowserToolbar.binder,
			MenuBookmark.binder,
			DropTargetListener,
			KeyListener {

	/**
	 * Start page kept after construction; a null constructor argument falls back to a fixed remote
	 * address.
	 */
	private String home;
	private MassiveJEditorPane browserpane;
	private BrowserToolbar toolbar;
	private BrowserPopup popup;
	private DocumentListener dl;
	private JScrollPane scroll;

	/**
	 * Holds visited title and URL pairs; back and forward load whatever address it returns.
	 */
	private History history;
	/**
	 * browse clears historyDisabled before it queues the load, so a load is kept out of history
	 * only if this flag is set to true after calling browse and before the page arrives.
	 */
	private boolean historyDisabled, urlInTitleDisabled, popupDisabled;
	/**
	 * Status text fired as "status" while a page loads.
	 */
	private String downloading = Content.getString("loadingpage");
	/**
	 * Operating system name, version and architecture, each "Unknown" when its property is absent,
	 * joined with spaces for the user agent.
	 */
	private final String os = System.getProperty("os.name", "Unknown") + " " +
                    System.getProperty("os.version", "Unknown") + " " +
                    System.getProperty("os.arch","Unknown");
	/**
	 * Set as the http.agent system property during construction.
	 */
	private final String useragent = "Massive/1.3 (Platespiller; " + os + ")";

	/**
	 * URL string of the bundled blank page; it is the default home, the pane's first page and the
	 * first load of a reload.
	 */
	static String blank = MassivePanel1_2.class
			.getResource("/com/zendelix/massive/blank.html").toString();

	private String name;

	static {
		// Tells URL handling to search the listed package for protocol handlers; a refusal by a
		// security manager is only logged.
		try {

			System.setProperty("java.protocol.handler.pkgs",
					"com.sun.net.ssl.internal.www.protocol");
		} catch (AccessControlException e) {
			Console.info(MassivePanel1_2.class, e.getMessage());

		}

		// Registers the JSSE provider by reflection unless one named SunJSSE is already installed;
		// a missing class or failed instantiation is printed and construction still goes on.
		try {
			Class clsFactory = Class
					.forName("com.sun.net.ssl.internal.ssl.Provider");
			if (clsFactory != null) {
				if (Security.getProvider("SunJSSE") == null)
					Security.addProvider((Provider) clsFactory.newInstance());
			}
			System.out.println("Sun JSSE <STATIC>");
		} catch (AccessControlException e) {
			Console.info(MassivePanel1_2.class, e.getMessage());
		} catch (IllegalAccessException cfe) {
			System.out
					.println("Unable to load the JSSE SSL stream handler.  Check classpath."
							+ cfe.toString());
		} catch (InstantiationException cfe) {
			System.out
					.println("Unable to load the JSSE SSL stream handler.  Check classpath."
							+ cfe.toString());
		} catch (ClassNotFoundException cfe) {
			System.out
					.println("Unable to load the JSSE SSL stream handler.  Check classpath."
							+ cfe.toString());
		}

	}

	/**
	 * Opens on the bundled blank page with the panel name "Massive".
	 */
	public MassivePanel1_2() {

		this(blank, "Massive");

	}

	public MassivePanel1_2(String home, final String name) {

		this.name = name;
		historyDisabled = false;
		urlInTitleDisabled = false;


		if (home != null) {
			this.home = home;
		} else if (this.home == null)
			this.home = "http://www.massive-home.example/agent/massive/";
		// A whitespace-only home is kept as given; only this log line is skipped for it.
		if (this.home.trim().length() != 0)
			info("Home set to: " + this.home);
		toolbar = new BrowserToolbar(this, this.home);

		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.NORTH);
		// The toolbar starts hidden, so a host has to make it visible.
		toolbar.setVisible(false);
		// Registers the panel as its own drop target; its drop callbacks below do nothing.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		// Only checks whether the default authenticator may be set and logs a refusal; no
		// authenticator is installed here.
		NetPermission p = new NetPermission("setDefaultAuthenticator");
		SecurityManager securityManager = System.getSecurityManager();
		try {
			if (securityManager != null)
				securityManager.checkPermission(p);
		} catch (SecurityException y) {
			info("Exception: Unable to set authenticator" + " ("
					+ y.getMessage() + ")");
		}

		info(useragent);

		// Under a security manager this property may be refused; the refusal is only logged.
		try {
            System.setProperty("http.agent", useragent);
        } catch (java.security.AccessControlException y) {
			info("Exception: " + y.getMessage());
        }


		history = new History();
		try {
			// A failure here leaves browserpane null, which is reported after the scroll pane is
			// added.
			browserpane = new MassiveJEditorPane(toolbar, blank, false);
			browserpane.setEditable(false);

			browserpane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(final HyperlinkEvent e) {
					// ACTIVATED navigates, while ENTERED and EXITED only update the status text
					// for a host.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						info("hyperlink event; " + e.getURL().toString());
						if (toolbar.getNewInput() != null)
							toolbar.getNewInput().setCursor(
									Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// browse only queues the load, so the combo's selection is set here before
						// the page arrives.
						browse(e.getURL().toString());
						if (toolbar.getNewInput() != null)
							toolbar.getNewInput().setSelectedItem(
									e.getURL().toExternalForm());
					} else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
						if (e.getURL() != null)
							firePropertyChange("status", "", e.getURL()
									.toString());
					} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                        firePropertyChange("status", " ", Content.getString("idle"));
					}

				}
			});
			browserpane.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					// The "page" event fires when a load completes, so this is where the
					// downloading state ends and the cursors return to normal.
					if (e.getPropertyName().equals("page")) {
						firePropertyChange("downloading", true, false);

						browserpane.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						toolbar.getNewInput().setCursor(
								Cursor
										.getPredefinedCursor(Cursor.TEXT_CURSOR));
						// the page is read into a new document on another thread: update title, history and toolbar now it is in
						if (dl != null) dl.changedUpdate(null);
					}
				}
			});

			// The listener is attached only to the first document; later documents reach it
			// through the page listener's direct call, which passes a null event.
			browserpane.getDocument().addDocumentListener(
					dl = new DocumentListener() {
						public void changedUpdate(DocumentEvent e) {
							String title = (String) browserpane.getDocument()
									.getProperty("title");
							// A title equal to "" fires nothing because the old and new values
							// match; a missing title fires null.
							firePropertyChange("title", "", title);

							if (!isHistoryDisabled()) {
                                // Adding to history
								history.addHistoryItem(title, (String) toolbar
										.getNewInput().getSelectedItem());
							}
							toolbar.addBrowseListItem();
							toolbar.getNewInput().requestFocus();
							if (getCurrentURL().startsWith("https:")) {
								toolbar.sslMode(true);
								firePropertyChange("ssl", false, true);

							} else {
								toolbar.sslMode(false);
								firePropertyChange("ssl", true, false);
							}

						}

						public void insertUpdate(DocumentEvent e) {
						}

						public void removeUpdate(DocumentEvent e) {
						}
					});
			// the home page is browsed once its listeners are in place
			if (toolbar.getNewInput() != null) {
				browse((String) toolbar.getNewInput().getSelectedItem());
			}

		} catch (NullPointerException bloadex) {
			info(bloadex.getMessage());
		} catch (IOException helpex) {
			info(helpex.getMessage());
		}

		// add scrollpane & browser
		add(scroll = new JScrollPane(browserpane), BorderLayout.CENTER);

		// The dialog is the only sign of a failed pane; key and popup listeners are attached only
		// when the pane exists.
		if (browserpane == null)
			JOptionPane.showMessageDialog(null, "Browser component"
					+ " creation failed");
		else {
			browserpane.addKeyListener(this);
			browserpane.addMouseListener(popup = new BrowserPopup(
					getParentJFrame(), this));

			if (toolbar != null)
				toolbar.getNewInput().addKeyListener(this);
		}

	}

    /**
     * Reads the frame stored by setParent, so this is null until then, including when the
     * constructor creates the popup.
     */
    public JFrame getParentJFrame() {
            return (JFrame) getClientProperty("parent-jframe");
    }

	/**
	 * Loads whatever address History returns; browse re-enables history for that load.
	 */
	public void back() {
		browse(history.back());
	}

	public void forward() {
		browse(history.forward());
	}

	/* BINDER INTERFACE */
	public void viewsource() {
		// Passes false to ViewSource when the URL is kept out of the title.
		if (isURLInTitleDisabled())
			ViewSource.create(browserpane, false);
		else
			ViewSource.create(browserpane);
	}

	public void properties() {

	}

	/**
	 * Both addresses are read before either queued load runs, so the blank load changing the
	 * toolbar's selection does not alter the second, which runs after it.
	 */
	public void reload() {
		info("reload");
		browse(blank);
		browse((String) toolbar.getNewInput().getSelectedItem());

	}

	/**
	 * Only restores the cursor and fires downloading true to false; nothing here halts the pane.
	 */
	public void stop() {
		toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		firePropertyChange("downloading", true, false);

	}

	public void browse(final String address) {
		final String url = address;
		setHistoryDisabled(false);
		// Runs after pending events, so callers return before loading starts and their own toolbar
		// updates happen first.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				String realURL = "";
				try {
					toolbar.getNewInput().getSelectedItem().toString();
					// An empty address just ends the loading state.
					if (url.equals("")) {
						stop();
						return;
					}
					// The address is normalised by MassivePanel.upgradeURL before it is shown and
					// loaded.
					realURL = MassivePanel.upgradeURL(url);

					browserpane.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					browserpane.resetLoopCheck();
					toolbar.getNewInput().setSelectedItem(realURL);
					firePropertyChange("downloading", false, true);
					firePropertyChange("status", "", downloading);

					// Paths such as "./docs/a.html" or "/tmp/a.html" become file URIs through
					// File; a refused file access leaves the path as given.
					if (realURL.startsWith("/") || realURL.startsWith(".")) {
						info("startsWith /");
                        try {
					        realURL = new File(realURL).toURI().toString();
						}	catch (AccessControlException ace) {}

                    }  else {
                        info("not found");
                    }
					// Completion arrives through the constructor's "page" listener; failures go to
					// browserError.
					browserpane.setPage(realURL);
					toolbar.getNewInput().setSelectedItem(
							toolbar.getNewInput().getSelectedItem());
					browserpane.requestFocus();
				} catch (MalformedURLException x) {
					info(x.getMessage());
					browserError(x);
				} catch (IOException x) {
					info(x.getMessage());
					browserError(x);
				}

			}
		});
	}

	/* MESSAGE INTERFACE */
	public String getCurrentURL() {
		// Requires a loaded page, since getPage returns null before the first load.
		return (String) browserpane.getPage().toExternalForm();
	}

    public String getHome() {
        return home;
    }

	public String getCurrentTitle() {
		// Falls back to the URL when the document has no title property.
		return (browserpane.getDocument().getProperty("title") == null ? getCurrentURL()
				: (String) browserpane.getDocument().getProperty("title")
						.toString());
	}

	/* HELPER METHODS */
	private void browserError(Exception e) {
		// Replaces the whole document with one line; for example, a cause of UnknownHostException
		// with message "foo" shows "Unknown host: foo", and an exception with no cause shows
		// "Error: " plus its own message.
		try {
			firePropertyChange("downloading", true, false);
			firePropertyChange("status", " ", Content.getString("idle"));

			browserpane.getDocument().remove(0,
					browserpane.getDocument().getLength());
			Throwable c = e.getCause();
			if (c != null) {
				if (c instanceof FileNotFoundException)
					browserpane.getDocument().insertString(
							browserpane.getDocument().getLength(),
							"Not found: " + e.getCause().getMessage(), null);
				else if (c instanceof UnknownHostException)
					browserpane.getDocument().insertString(
							browserpane.getDocument().getLength(),
							"Unknown host: " + e.getCause().getMessage(), null);
				else
					browserpane.getDocument().insertString(
							browserpane.getDocument().getLength(),
							"Error: " + e.getCause().getMessage(), null);
			} else
				browserpane.getDocument().insertString(
						browserpane.getDocument().getLength(),
						"Error: " + e.getMessage(), null);
		}

		catch (Exception ste) {
			ste.printStackTrace();
		}
		// The cursor reset runs even when writing the message fails.
		toolbar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent e) {
	}

	public void keyPressed(KeyEvent x) {

		// Enter in the toolbar input loads its selected item; Escape from either source ends the
		// loading state unless the modifiers equal ALT_DOWN_MASK or CTRL_DOWN_MASK.
		if ((x.getKeyCode() == KeyEvent.VK_ENTER)
				&& (x.getSource().equals(toolbar.getNewInput()))) {
			firePropertyChange("status", "", downloading);
			toolbar.getNewInput()
					.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			browse((String) toolbar.getNewInput().getSelectedItem());

			toolbar.getNewInput().setSelectedItem(
					toolbar.getNewInput().getSelectedItem());
			return;
		} else if ((x.getModifiers() != InputEvent.ALT_DOWN_MASK)
				&& (x.getModifiers() != InputEvent.CTRL_DOWN_MASK)) {
			if (x.getKeyCode() == KeyEvent.VK_ESCAPE) {
				stop();
			}
		}

	}

	public void keyReleased(KeyEvent x) {
	}

	public void keyTyped(KeyEvent x) {
	}
	
	public MassiveJEditorPane getEditorPane() {
		return browserpane;
	}
	public JScrollPane getScrollPane() {
		return scroll;
	}
	/** Returns the name of the panel as described in constructor */
	String getMainName() {
		return name;
	}


	public boolean isHistoryDisabled() {
		return historyDisabled;
	}

	public void setHistoryDisabled(boolean historyDisabled) {
		this.historyDisabled = historyDisabled;
	}


	/**
	 * All panel logging goes to standard output with a fixed prefix.
	 */
	protected void info(String s) {
		System.out
				.println("MassivePane: " + s);
	}
	public boolean isURLInTitleDisabled() {
		return urlInTitleDisabled;
	}
	public void setURLInTitleDisabled(boolean urlInTitleDisabled) {
		this.urlInTitleDisabled = urlInTitleDisabled;
	}

	public MassiveJEditorPane getWeb() {
		return browserpane;
	}

	public BrowserToolbar getToolbar() {
		return toolbar;
	}

	public History getHistory() {
		return history;
	}

	public boolean isPopupDisabled() {
		return popupDisabled;
	}

	public void setPopupDisabled(boolean b) {
		// The popup listener is removed and the flag stored as given.
		popupDisabled = b;
		browserpane.removeMouseListener(popup);		
	}

  public void setParent(javax.swing.JFrame frame) {
  	info("set jframe");
    putClientProperty("parent-jframe",frame);
  }

  /**
   * Redeclared in this package so that same-package classes can fire events on the panel, since
   * Component's protected method is otherwise out of their reach.
   */
  @Override
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

	/**
	 * Hands a panel built on the default page and name to View.asApplication.
	 */
	public static void main(String[] args) {
		View.asApplication("MassivePane", new MassivePanel1_2());
	}



}
