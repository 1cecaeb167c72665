/*
 * A Swing web browser window built on the inherited Application frame. The constructor tries to
 * install a password-prompting authenticator, applies homepage and proxy settings from
 * configuration, and builds the menus, toolbar, status bar and editor pane. It then browses the
 * toolbar's selected address. Each navigation goes through browse, which queues work on the event
 * thread, normalises the address and calls setPage. The pane's "page" property change resets
 * cursors and status, then calls the stored document listener, which updates title, history,
 * toolbar list and SSL icon. Stop, view-source and select-all run as queued state runnables, and
 * load errors are written into the page by browserError.
 */
package com.zendelix.massive;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.NetPermission;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.security.Provider;
import java.security.Security;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

/**
 * Serves as its own binder for the edit menu, popup, toolbar and bookmark menu. It is also the
 * listener for the Stop and Reload items and for keys in the pane and the address field.
 */
public class Massive1_2 extends Application implements MenuEdit.binder, BrowserPopup.binder, BrowserToolbar.binder, MenuBookmark.binder, ActionListener, KeyListener {
	/**
	 * Stays null when the blank-page resource or the pane cannot be created; the constructor then
	 * warns and skips the listener setup.
	 */
	public MassiveJEditorPane browserpane;
	private BrowserToolbar toolbar;
	private BrowserPopup popup;
	private MenuBookmark bookmarks;
	private StatusBar statusbar;
	/**
	 * Address browsed first; a configuration "homepage" property overrides the constructor
	 * argument.
	 */
	private String home;
	private boolean hidestatus, hidemenu;
	private MenuHelp help;
	/**
	 * Kept in a field because setPage can swap in a new document that this listener is not
	 * attached to, so the "page" listener calls it directly.
	 */
	protected DocumentListener dl;
	private History history;
	/**
	 * URL of the bundled blank page, used as the pane's initial page.
	 */
	private String blank;
	private final String os = System.getProperty("os.name","Unknown") + " " + System.getProperty("os.version","Unknown") + " " + System.getProperty("os.arch", "Unknown");
	private final String version = "1.2.1";
	private final String build = "2005.04.19";
	/**
	 * Installed as the http.agent system property so URL connections identify the browser with the
	 * OS name, version and architecture.
	 */
	private final String useragent = "Massive/" + version + " (ZendelixLegacy; " + os + ")";
	private MenuView mv;
	
	public Massive1_2() {
		this(null, null, true);
	}
	
	public Massive1_2(String args[]) {
		this(null, args);
	}
	
	public Massive1_2(String url, String args[]) {
		this(url, args, false);
	}
	
	/**
	 * The order matters: the toolbar and status bar must exist before the pane's listeners and the
	 * first browse use them. A null home keeps any existing value or a built-in default, and
	 * noShow suppresses showApplication.
	 */
	public Massive1_2(String home, String args[], boolean noShow) {
		super("Massive", args, new Dimension(780, 560));
		setVersion(version);
		setBuild(build);
		NetPermission p = new NetPermission("setDefaultAuthenticator");
		SecurityManager sec = System.getSecurityManager();
		// checkPermission throws SecurityException when the permission is denied, so setDefault is
		// skipped and only a message is printed.
		try {
			if (sec != null) {
				// will throw SecurityException if not allowed
				sec.checkPermission(p);
			}
			Authenticator.setDefault(new MassiveAuthenticator(getApplicationFrame()));
		} catch (SecurityException se) {
			System.out.println("Exception: Unable to set authenticator (" + se.getMessage() + ")");
		}
		if (home != null) {
			this.home = home;
		} else if(this.home == null) {
			this.home = "http://www.zendelix.com";
		}
		if (getConfiguration() != null) {
			if (getConfiguration().getProperty("homepage") != null) {
				this.home = getConfiguration().getProperty("homepage");
			}
			// Proxy values are copied into system properties, where URL connections opened later
			// read them.
			if (getConfiguration().getProperty("http.proxyHost") != null) {
				System.getProperties().put("http.proxyHost", getConfiguration().getProperty("http.proxyHost"));
			}
			if (getConfiguration().getProperty("http.proxyPort") != null) {
				System.getProperties().put("http.proxyPort", getConfiguration().getProperty("http.proxyPort"));
			}
			if (getConfiguration().getProperty("https.proxyHost") != null) {
				System.getProperties().put("https.proxyHost", getConfiguration().getProperty("https.proxyHost"));
			}
			if (getConfiguration().getProperty("https.proxyPort") != null) {
				System.getProperties().put("https.proxyPort", getConfiguration().getProperty("https.proxyPort"));
			}
		}
		System.out.println("Home set to: " + this.home);
		getApplicationFrame().setTitle("Platespiller Massive");

		System.out.println(useragent);
		// Under a security manager setProperty can be refused, so the agent string is then left
		// unset.
		try {
			System.setProperty("http.agent", useragent);
		} catch (AccessControlException e) {
			System.out.println("Exception: " + e.getMessage());
		}	
		history = new History();
		JMenuBar mb = new JMenuBar();
		mb.add(new MenuFile(this));
		mb.add(new MenuEdit(this));
		mb.add(mv = new MenuView(this, true));
		mb.add(bookmarks = new MenuBookmark(this, this));
		mb.add(help = new MenuHelp(this));
		getApplicationFrame().getContentPane().setLayout(new BorderLayout());
		// The toolbar is seeded with home, and its selected item is what the first browse below
		// loads.
		getApplicationFrame().getContentPane().add(toolbar = new BrowserToolbar(this, this.home), BorderLayout.NORTH);
		getApplicationFrame().getContentPane().add(statusbar = new StatusBar(), BorderLayout.SOUTH);
		//Try to load the browser
		try {
			// A missing resource makes getResource return null, so toString throws
			// NullPointerException; the catch leaves browserpane null.
			blank = getClass().getResource("/com/zendelix/massive/blank.html").toString();
			browserpane = new MassiveJEditorPane(toolbar, blank, true);
			browserpane.setEditable(false);
			BrowserKeyListener1_2 bkl = new BrowserKeyListener1_2(this);
			browserpane.addKeyListener(bkl);
			browserpane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						// Wait cursors are set here, because browse only queues the load.
						getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						browse(e.getURL().toString());
						toolbar.getNewInput().setSelectedItem(e.getURL().toExternalForm());
					} else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
						if (e.getURL() != null) {
							// ENTERED shows the link target in the status bar, and EXITED restores
							// the idle text.
							statusbar.setStatus(e.getURL().toString());
						}
					} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
						statusbar.setStatus(Content.getString("idle"));
					}
				}
			});
			browserpane.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					// "page" is the pane property for the current page, so this runs once a page
					// has been set and clears the progress and wait cursors.
					if (e.getPropertyName().equals("page")) {
						statusbar.setProgressIndeterminate(false);
						statusbar.setProgressBarVisible(false);
						statusbar.setStatus(Content.getString("idle"));
						browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
						// the page is read into a new document on another thread: update title, history and toolbar now it is in
						if (dl != null) dl.changedUpdate(null);
					}
				}
			});
			// Listen to document changes and forward them to the various components
			browserpane.getDocument().addDocumentListener(dl = new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					// A page without a title property gets the plain application title.
					String t = (String) browserpane.getDocument().getProperty("title");
					//Update title
					if (t == null) {
						getApplicationFrame().setTitle("Platespiller Massive");
					} else {
						getApplicationFrame().setTitle(t + " - Platespiller Massive");
					}
					//Update history
					history.addHistoryItem(t, (String) toolbar.getNewInput().getSelectedItem());
					//Update toolbar
					toolbar.addBrowseListItem();
					toolbar.getNewInput().requestFocus();
					// getCurrentURL reads the pane's page, so an https page turns the SSL icon on.
					if (getCurrentURL().startsWith("https:")) {
						statusbar.setSSLIconVisible(true);
					} else{
						statusbar.setSSLIconVisible(false);
					}
				}
				public void insertUpdate(DocumentEvent e) {
				}
				public void removeUpdate(DocumentEvent e) {
				}
			});
			// the home page is browsed once its listeners are in place
			browse((String) toolbar.getNewInput().getSelectedItem());
		} catch (NullPointerException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println (e.getMessage());
		}
		// The scroll pane is added even when browserpane is null, so the frame still lays out.
		getApplicationFrame().getContentPane().add(new JScrollPane(browserpane), BorderLayout.CENTER);
		getApplicationFrame().setJMenuBar(mb);
		if (browserpane == null) {
			Console.warn(this, "Browser component creation failed");
		} else {
			// The key listener handles Enter in the address field and Escape in either place.
			browserpane.addKeyListener(this);
			// create right-click popup
			browserpane.addMouseListener(popup = new BrowserPopup(getApplicationFrame(), this));
			toolbar.getNewInput().addKeyListener(this);
			if (!noShow) {
				this.showApplication();
			}
			//Update language
			updateLanguage();
		}
		// Bookmarks load whether or not the pane was created.
		bookmarks.loadBookmarks();
	}
	@Override
	public void create() {
	}
	@Override
	protected void processArguments(String[] args) {
		System.out.print("Arguments: ");
		if (args == null) return;
		if (args.length == 0) {
			System.out.print("none");
		} else {
			System.out.print(args.length);
		}
		for (int i=0; i < args.length; i++) {
			if (args[i].equals("-home") && i + 1 < args.length) {
				i++;
				home = args[i];
				System.out.print(", home=\"" + home + "\"");
			} else if (args[i].startsWith("-hide")) {
				if (args[i].equals("-hidemenu")) {
					System.out.print(", hidemenu=true");
				} else if (args[i].equals("-hidestatus")) {
					System.out.print(", hidestatus=true");
				}
			} else {
				System.out.print(", ignored=\"" + args[i] + "\"");
			}
		}
		System.out.println();
	}
	public void keyPressed(KeyEvent e) {
		// Enter in the address field browses its selection. Escape calls stop unless the modifier
		// value equals exactly the ALT or the CTRL mask.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource().equals(toolbar.getNewInput())) {
			statusbar.setStatus(Content.getString("downloading"));
			getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			browse((String) toolbar.getNewInput().getSelectedItem());
			toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
		} else if (e.getModifiers() != InputEvent.ALT_DOWN_MASK && e.getModifiers() != InputEvent.CTRL_DOWN_MASK) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				stop();
			}
		}
	}
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	/**
	 * Clears the document and writes one line chosen by the exception's cause. For example, an
	 * IOException caused by FileNotFoundException("x") shows "Not found: x", and an exception
	 * without a cause shows its own message. Errors while editing are printed, and cursors are
	 * reset either way.
	 */
	private void browserError(Exception e) {
		try {
			statusbar.setProgressBarVisible(false);
			statusbar.setStatus(Content.getString("idle"));
			// Replace the page content with the error message
			browserpane.getDocument().remove(0, browserpane.getDocument().getLength());
			Throwable t = e.getCause();
			if (t != null) {
				if (t instanceof FileNotFoundException) {
					browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Not found: " + e.getCause().getMessage(), null);
				} else if (t instanceof UnknownHostException) {
					browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Unknown host: " + e.getCause().getMessage(), null);
				} else {
					browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: " + e.getCause().getMessage(), null);
				}
			} else {
				browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: " + e.getMessage(), null);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	public void browse(String url) {
		final String target = url;
		// Loading runs later on the event thread, so callers return at once and consecutive calls
		// load in order.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				String realURL = "";
				try {
					// A null selection, or a null target from the caller, raises
					// NullPointerException, which the catch routes to browserError.
					toolbar.getNewInput().getSelectedItem().toString();
					if (target.equals("")) {
						stop();
						return;
					} else {
						if (target.indexOf("://") != -1 || target.startsWith("file:") || target.startsWith("jar:")) {
							realURL = target;
						} else {
							realURL = "http://" + target;
						}
					}
					browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					//Reset the loopcheck per browse session
					browserpane.resetLoopCheck();
					//Try loading the content pane
					toolbar.getNewInput().setSelectedItem(realURL);
					statusbar.setStatus(Content.getString("loadingpage"));
					statusbar.setProgressBarVisible(true);
					statusbar.setProgressIndeterminate(true);
					statusbar.setStatus(Content.getString("loadingpage"));
					// setPage can throw IOException for unreachable or unreadable pages, which the
					// catch below handles.
					browserpane.setPage(realURL);
					toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
					browserpane.requestFocus();
				} catch (MalformedURLException e3) {
					System.out.println(e3.getMessage());
					browserError(e3);
				} catch (IOException e3) {
					System.out.println(e3.getMessage());
					browserError(e3);
				} catch (NullPointerException e3) {
					System.out.println(e3.getMessage());
					browserError(e3);
				}
			}
		} );
	}
	/**
	 * Both calls are queued in order and the second argument is read now, before either runs. So
	 * the blank page loads first, then the current address, which makes setPage see a different
	 * URL and fetch it again.
	 */
	public void reload() {
		browse(getClass().getResource("/com/zendelix/massive/blank.html").toString());
		browse((String) toolbar.getNewInput().getSelectedItem());
	}
	/**
	 * Only the cursors, status text and progress bar are reset, on the event thread.
	 */
	public void stop() {
		EventQueue.invokeLater(new Massive1_2.state(Massive1_2.STATE_STOP));
	}
	/**
	 * Command names dispatched by the state runnable, compared with equals.
	 */
	private static String STATE_STOP = "stop";
	private static String STATE_VIEWSOURCE = "viewsource";
	private static String STATE_SELECTALL = "selectall";
	/**
	 * Queued command that runs one UI action on the event thread, chosen by its name.
	 */
	private class state implements Runnable {
		String name;
		state(String state) {
			this.name = state;
		}
		public void run() {
			if (name.equals(Massive1_2.STATE_STOP)) {
				getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				statusbar.setStatus(Content.getString("idle"));
				statusbar.setProgressBarVisible(false);
				statusbar.setProgressIndeterminate(false);
			} else {
				if (name.equals(Massive1_2.STATE_VIEWSOURCE)) {
					ViewSource.create(browserpane);
				} else if(name.equals(Massive1_2.STATE_VIEWSOURCE)) {
					ViewSource.create(browserpane);
				}
				else if (name.equals(Massive1_2.STATE_SELECTALL)) {
					browserpane.requestFocus();
					// Focus is requested first so the selection is visible in the pane.
					browserpane.selectAll();
					browserpane.repaint();
				}
			}
		}
	}
	public void viewsource() {
		EventQueue.invokeLater(new Massive1_2.state(Massive1_2.STATE_VIEWSOURCE));
	}
	public void properties() {
	}
	// --------------------------------- --------------------------------- Getters
	public History getHistory() {
		return history;
	}
	public String getCurrentURL() {
		// Throws NullPointerException when the pane has no page set.
		return browserpane.getPage().toExternalForm();
	}
	
	public String getHome() {
		return home;
	}
	
	public String getCurrentTitle() {
		// Falls back to the address when the document has no title property.
		return browserpane.getDocument().getProperty("title") == null ? getCurrentURL() : browserpane.getDocument().getProperty("title").toString();
	}
	public void back() {
		// The address returned by history is passed straight to browse, so a null is caught there
		// and shown by browserError.
		browse(this.history.back());
	}
	public void forward() {
		browse(this.history.forward());
	}
	public void selectall() {
		EventQueue.invokeLater(new Massive1_2.state(Massive1_2.STATE_SELECTALL));
	}
	public void find() {
		// Starts at offset 0 with an empty prefilled string and no extra message.
		find(0, "", "");
	}
	/**  Searches for a string. */
	public void find(int index, String last, String message) {
		// The search is case-insensitive from index. On a hit it selects the match and reopens the
		// dialog from the match end with the same string. For "abcab" and "ab": hit at 0 selects
		// 0–2, the next search from 2 hits at 3 and selects 3–5, and the next from 5 finds
		// nothing. Then it reopens with the no-matches message and index -1+2=1. Cancel or a blank
		// entry ends the chain.
		try {
			String s = null;
			s = JOptionPane.showInputDialog(getApplicationFrame(), Content.getString("find") + message, last);
			int find = 0;	//offset
			if (s != null && s.trim().length() > 0) {
				find = browserpane.getDocument().getText(0, browserpane.getDocument().getLength()).toLowerCase().indexOf(s.toLowerCase(), index);
				if (find != -1) {
					System.out.println("find hit at " + find);
					browserpane.requestFocus();
					browserpane.select(find, find + s.length());
					find(find + s.length(), s, "");
				} else {
					find(find + s.length(), s, " - " + Content.getString("no-matches"));
				}
			}
		} catch (NullPointerException e) {
			System.out.println("NullPointerException");
		} catch (BadLocationException e) {
			System.out.println("BadLocationException" + e);
		}
	}
	/**
	 * Created on each getMenuItems call; actionPerformed tells them apart by accelerator.
	 */
	JMenuItem stop, reload;
	@Override
	public JMenuItem[] getMenuItems() {
		stop = new JMenuItem("Stop");
		stop.setName("stop");
		stop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		stop.addActionListener(this);
		reload = new JMenuItem("Reload");
		reload.setName("reload");
		// Reload uses the platform menu shortcut modifier plus R.
		reload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		reload.addActionListener(this);
		return new JMenuItem[] { stop, reload };
	}
	@Override
	public MenuView getMenuView() {
		return mv;
	}
	public void actionPerformed(ActionEvent e) {
		JMenuItem m = (JMenuItem) e.getSource();
		// Every item other than the Escape one reloads, so each item passed here needs an
		// accelerator.
		if (m.getAccelerator().getKeyCode() == KeyEvent.VK_ESCAPE) {
			stop();
		} else {
			reload();
		}
	}
	/**
	 * Opens another browser window on the event thread with the blank page as home, then browses
	 * url. HIDE_ON_CLOSE only hides that window when closed. Any Throwable is printed.
	 */
	public static void spawn(final String url) {
		System.out.println("Browser spawn [url=" + url + "]");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					String blank = getClass().getResource("/com/zendelix/massive/blank.html").toString();
					Massive1_2 m = new Massive1_2(blank, null, false);
					m.browse(url);
					m.getApplicationFrame().setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
				} catch (Throwable x) {
					x.printStackTrace();
				}
			}
		});
	}
	// SSL Helper method
	static {
		initSSL();
	}
	/**
	 * Sets the protocol handler package property and adds the JSSE provider only when none named
	 * SunJSSE is registered. Each of the three caught failures prints a message and class loading
	 * continues.
	 */
	private static void initSSL() { 
		System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
		//only define provider if it doesn't already exist
		try {
			Class c;
			c = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
			if (c != null && (Security.getProvider("SunJSSE") == null)) {
				Security.addProvider((Provider) c.newInstance());
			}
			System.out.println("Sun JSSE <STATIC>");
		} catch(IllegalAccessException e) {
			System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + e.toString());
		} catch(InstantiationException e) {
			System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + e.toString());
		} catch(ClassNotFoundException e) {
			System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + e.toString());
		}
	}
	public static void main(String[] args) {
		launch(Massive1_2.class, args);
	}
}
