/*
 * Builds a Swing browser window around an editor pane, with the menu bar, toolbar, status bar,
 * history and bookmarks all held as fields and shared by every handler. The constructor wires
 * these pieces together, installs the listeners, and then loads whatever the toolbar's combo box
 * has selected. Each navigation goes through browse, which queues its work on the event dispatch
 * thread, turns the input into a full address, shows busy cursors and progress, and calls setPage.
 * When a load finishes, the "page" property listener puts the UI back to idle, and the document
 * listener sets the title, adds a history entry and updates the SSL icon. Stop, view source and
 * select-all are queued as small runnables chosen by a string key.
 */
package com.zendelix.massive;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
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
 * <p><b>Massive</b> is a HTML browser application built around a
 * JEditorPane, with a toolbar, status bar, bookmarks and history.</p>
 * <p>After the content of a document is loaded, this is reported
 * on the document listener of the editor pane.</p>
 */
public class Massive1_2 extends Application
implements KeyListener, ActionListener, MenuBookmark.binder, MenuEdit.binder,
		   BrowserToolbar.binder, BrowserPopup.binder {

	/** JEditorPane implementation */
	public MassiveJEditorPane browserpane;
	/** Toolbar component */
	private BrowserToolbar toolbar;
	/** Popup menu component */
	private BrowserPopup popup;
	/** Bookmark menu */
	private MenuBookmark bookmarks;
	/** Statusbar component */
	private StatusBar statusbar;
	/** Home page content resource location */
	private String home;
	/** Whether or not to hide the status component */
	private boolean hidestatus;
	/** Whether or not to hide the menu component */
	private boolean hidemenu;
	/** Help menu */
	private MenuHelp help;
	/** History facility */
	private History history;
	/** Document listener */
	protected DocumentListener dl;
	/** Local blank file location */
	private String blank;
	/** Operating system strings for user agent field */
	private final String os = System.getProperty("os.name", "Unknown") + " " +
							  System.getProperty("os.version", "Unknown") + " " +
							  System.getProperty("os.arch", "Unknown");
	/** Application version and build data */
	private final String version = "1.2.1", build="2005.04.19";
	/** User agent default value for HTTP communication */
	private final String useragent = "Massive/" + version + " (ZendelixLegacy; " + os + ")";

	/**
	 * View menu built in the constructor and returned by getMenuView.
	 */
	private MenuView mv;
	
	/**
	 * <p>A basic constructor for re-use as an application base for all kinds
	 * of projects.  Creates a new unparameterized browser.
	 */
	public Massive1_2() {
		// Passes invisible as true, so the constructor builds the whole window but never calls
		// showApplication.
		this(null, null, true);
	}

	/**
	 * <p>Creates a new browser with the default page and the specified
	 * application launch arguments.</p>
	 * @param args Instance initialization properties
	 */
	public Massive1_2(String[] args) {
		// With no page given, home falls back to any value already assigned, then the built-in
		// default, then a "homepage" configuration entry; the window is shown at the end of
		// construction.
		this(null, args);
	}

	/**
	 * <p>Creates a new browser with the specified initial page and
	 * the specified application launch arguments.</p>
	 * @param url Initial page
	 * @param args Instance initialization properties
	 */
	public Massive1_2(String url, String[] args) {
		// Passing false for invisible makes the constructor call showApplication once the editor
		// pane exists.
		this(url, args, false);
	}

	/**
	 * <p>Creates a new browser with the specified initial page and
	 * the specified application launch arguments, and toggles initial visibility.</p>
	 * @param url Initial page
	 * @param args Instance initialization properties
	 * @param invisible Whether to delay launching or not
	 */
	public Massive1_2(String url, String[] args, boolean invisible) {
		// The home == null test further down keeps any value assigned to home before that point,
		// so an explicit url wins, then an earlier value, then the default.
		super("Massive", args, new Dimension(780, 560));
		setVersion(version);
		setBuild(build);
		// Check the permission explicitly before setting the default
		// Authenticator; a SecurityException is caught and reported.
		NetPermission setDefaultPermission = new NetPermission("setDefaultAuthenticator");
		// With no security manager installed the check is skipped; with one, a missing permission
		// throws SecurityException, which is caught so that construction goes on without an
		// authenticator.
		SecurityManager sm = System.getSecurityManager();
		try {
			if (sm != null) {
				sm.checkPermission(setDefaultPermission);
			}
			// The default Authenticator is process-wide, so any connection that asks for
			// credentials opens the dialog over this frame.
			Authenticator.setDefault(new MassiveAuthenticator(getApplicationFrame()));
		} catch (SecurityException e) {
			System.out.println("Exception: Unable to set authenticator (" + e.getMessage() + ")");
		}

		// Set home page if one specified
		if (url != null)
			this.home = url;
		else if (home == null)
			this.home = "http://www.zendelix.com";

		// Apply home page and proxy settings from the configuration, if any.
		if (getConfiguration() != null) {
			// A "homepage" configuration entry overrides both the url argument and the default.
			if (getConfiguration().getProperty("homepage") != null)
				this.home = getConfiguration().getProperty("homepage");
			// The proxy entries are copied into system properties so that URL connections opened
			// by the pane pick them up; missing keys leave the existing properties untouched.
			if (getConfiguration().getProperty("http.proxyHost") != null)
				System.getProperties().put( "http.proxyHost",
											getConfiguration().getProperty("http.proxyHost"));
            if (getConfiguration().getProperty("http.proxyPort") != null)
                System.getProperties().put( "http.proxyPort",
                                            getConfiguration().getProperty("http.proxyPort"));
			if (getConfiguration().getProperty("https.proxyHost") != null)
				System.getProperties().put( "https.proxyHost",
											getConfiguration().getProperty("https.proxyHost"));
            if (getConfiguration().getProperty("https.proxyPort") != null)
                System.getProperties().put( "https.proxyPort",
                                            getConfiguration().getProperty("https.proxyPort"));
		}

		System.out.println("Home set to: " + home);
		getApplicationFrame().setTitle( "Platespiller Massive");
		// Initiate the user agent setting.
		System.out.println(useragent);
		try {
			// Setting http.agent makes URL connections send the Massive user-agent string; if this
			// is refused, the error is only printed.
			System.setProperty("http.agent", useragent);
		} catch (AccessControlException e) {
			// Likely, I don't care, but I'd like to know.
			System.out.println("Exception: " + e.getMessage());
		}		

		// History management construction
		history = new History();

		// Menus are added in this order: File, Edit, View, Bookmarks, Help; the bookmarks and view
		// menus are kept in fields for later use.
		JMenuBar menu = new JMenuBar();
		menu.add(new MenuFile(this));
		menu.add(new MenuEdit(this));
		menu.add(mv = new MenuView(this, true));

		menu.add(bookmarks = new MenuBookmark(this, this));
		menu.add(help = new MenuHelp(this));

		// UI set up construction
		getApplicationFrame().getContentPane().setLayout(new BorderLayout());
		// The toolbar is given the home page, and its combo box selection is the input for the
		// first load below.
		getApplicationFrame().getContentPane().add(toolbar = new BrowserToolbar(this, home), BorderLayout.NORTH);
		getApplicationFrame().getContentPane().add(statusbar = new StatusBar(), BorderLayout.SOUTH);

		try {
			// getResource returns null when the resource is missing, so toString throws
			// NullPointerException; the catch below then leaves browserpane null and a failure
			// dialog is shown.
			blank = this.getClass().getResource( "/com/zendelix/massive/blank.html").toString();
			browserpane = new MassiveJEditorPane(toolbar, blank, true);
			// Loads whatever the combo box currently has selected, and does so asynchronously
			// through browse.
			browse((String)toolbar.getNewInput().getSelectedItem());
			browserpane.setEditable(false);
		
			BrowserKeyListener1_2 bkl = new BrowserKeyListener1_2(this);
			browserpane.addKeyListener(bkl);
			// An activated link navigates with wait cursors, entering a link shows its target in
			// the status bar, and leaving it restores the idle text.
			browserpane.addHyperlinkListener(new HyperlinkListener() {
				@Override
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						browse(e.getURL().toString());
						toolbar.getNewInput().setSelectedItem(e.getURL().toExternalForm());
					}
					else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
						// getURL can be null when the link target cannot be made into a URL, so
						// the status text is left unchanged.
						if (e.getURL() != null)
							statusbar.setStatus(e.getURL().toString());
					}
					else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
						statusbar.setStatus(Content.getString("idle"));
					}
				}
			});

			// Property Listener 
			browserpane.addPropertyChangeListener( new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent e) {
					// The pane fires "page" when setPage has installed the new page, so progress,
					// status text and all three cursors are reset here.
					if (e.getPropertyName().equals("page")) {
						statusbar.setProgressIndeterminate(false);
						statusbar.setProgressBarVisible(false);
						statusbar.setStatus(Content.getString("idle"));
						browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
					}
				}
			});

			// Document Listener
			browserpane.getDocument().addDocumentListener(dl = new DocumentListener() {
				// Runs when document attributes change; it reads the "title" property so the frame
				// title becomes "<title> - Platespiller Massive", or the plain name when there is
				// none.
				public void changedUpdate(DocumentEvent e) {
					String title = (String) browserpane.getDocument().getProperty("title");
					if (title == null) {
						getApplicationFrame().setTitle("Platespiller Massive");
					} else {
						getApplicationFrame().setTitle(title + " - Platespiller Massive");
					}
					// The history entry pairs the possibly null title with the combo box's current
					// selection, not with the pane's page URL.
					history.addHistoryItem(title, (String) toolbar.getNewInput().getSelectedItem());
                    toolbar.addBrowseListItem();
					toolbar.getNewInput().requestFocus();
					// Report SSL status since the event has occurred.
					if (getCurrentURL().startsWith("https:"))
						statusbar.setSSLIconVisible(true);
					else
						statusbar.setSSLIconVisible(false);
				} public void insertUpdate(DocumentEvent e) {
				} public void removeUpdate(DocumentEvent e) {
				}
			});
		} catch (NullPointerException e) {
			// A failure here leaves browserpane null; the check below reports it instead of
			// finishing the setup.
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		// The scroll pane is added even when browserpane is null, before the null check.
		getApplicationFrame().getContentPane().add(new JScrollPane(browserpane), BorderLayout.CENTER);
		getApplicationFrame().setJMenuBar(menu);

		if (browserpane == null) {
			JOptionPane.showMessageDialog(getApplicationFrame(), "Browser component creation failed");
		} else {
			// This class listens on both the pane and the address box, so Enter in the box
			// navigates and Escape in either one stops.
			browserpane.addKeyListener(this);
			browserpane.addMouseListener(popup = new BrowserPopup(getApplicationFrame(), this));
			toolbar.getNewInput().addKeyListener(this);
			if (!invisible)
				showApplication();
			updateLanguage();
		}
		// Bookmarks are loaded whether or not the browser pane was created.
		bookmarks.loadBookmarks();
	}

	/**
	 * Prints a one-line summary of the arguments: "-home value" takes the next argument,
	 * "-hide..." flags are only echoed, and anything else is reported as ignored. For example,
	 * {"-home","p","-x"} prints: Arguments: 3, home="p", ignored="-x". A null array prints only
	 * the prefix, with no newline.
	 */
	protected void processArguments(String[] args) {
		System.out.print("Arguments: ");
		if (args == null) return;
		if (args.length == 0)
			System.out.print("none");
		else
			System.out.print(args.length);
		for (int i=0; i < args.length; i++) {
			// The i+1 bound means a trailing "-home" has no value; it falls through both tests and
			// is printed as ignored.
			if (args[i].equals("-home") && i+1 < args.length) {
				home = args[++i];
				System.out.print(", home=\"" + home + "\"");
			}
			else if (args[i].startsWith("-hide")) {
				if (args[i].equals("-hidemenu")) {
					System.out.print(", hidemenu=true");
				}
				else if (args[i].equals("-hidestatus")) {
					System.out.print(", hidestatus=true");
				}
			}
			else {
				System.out.print(", ignored=\"" + args[i] + "\"");
			}
		}
		System.out.println();
	}

	/**
	 * Key code 10 is Enter: Enter in the address box loads its selection, and other keys are only
	 * checked for Escape.
	 */
	public void keyPressed(KeyEvent e) {
		// Enter/typed url in toolbar?
		if (e.getKeyCode() == 10 && e.getSource().equals(toolbar.getNewInput())) {
			// Yes
			statusbar.setStatus(Content.getString("downloading"));
			getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			this.browse((String)toolbar.getNewInput().getSelectedItem());
			toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
		} else {
			// Other action.  STOP if ESC.
			if ((e.getModifiers()!= KeyEvent.ALT_DOWN_MASK) && (e.getModifiers()!= KeyEvent.CTRL_DOWN_MASK))
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					stop();
		}
	}

	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

	/**
	 * Application page error handler.
	 * @param e Exception to handle and respond to
	 */
	private void browserError(Exception e) {
		try {
			statusbar.setProgressBarVisible(false);
			statusbar.setStatus(Content.getString("idle"));
			browserpane.getDocument().remove(0, browserpane.getDocument().getLength());
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof FileNotFoundException)
                    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Not found: " + e.getCause().getMessage(), null);
                else if (cause instanceof UnknownHostException)
                    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Unknown host: " + e.getCause().getMessage(), null);
                else
                    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: " + e.getCause().getMessage(), null);
            } else {
                browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: " + e.getMessage(), null);
            }
		} catch (Exception x) {
			// Cursors are reset after the catch, so they return to default even when writing the
			// message fails.
			x.printStackTrace();	
		}
		getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    /**
     * Application navigation method.
     * @param input URL to load
     */
	public void browse(String input) {
		final String url = input;
		// invokeLater runs this after pending events, in call order, so two browse calls load in
		// sequence; reload relies on this.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				String realURL = "";
				try {
					// The result is discarded; a null selection throws NullPointerException here,
					// which is routed to browserError.
					toolbar.getNewInput().getSelectedItem().toString();
					// An empty input is treated as a stop request rather than a load.
					if (url.equals("")) {
						stop();
					} else {
						if ((url.indexOf("://") == -1) && !url.startsWith("file:") && !url.startsWith("jar:")) {
							realURL = "http://" + url;
						} else {
							realURL = url;
						}
						browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						browserpane.resetLookCheck();						
						toolbar.getNewInput().setSelectedItem(realURL);
						statusbar.setStatus(Content.getString("loadingpage"));
						statusbar.setProgressBarVisible(true);
						statusbar.setProgressIndeterminate(true);
						statusbar.setStatus(Content.getString("loadingpage"));
						// setPage throws IOException for unreachable or malformed addresses, which
						// are caught below; when it succeeds, the "page" property listener
						// finishes the UI update.
						browserpane.setPage(realURL);
						// setPage can install a new Document, so the title and history listener is
						// attached to the document now in use.
						browserpane.getDocument().addDocumentListener(dl);
						toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
						browserpane.requestFocus();
					}
				} catch (MalformedURLException x) {
					System.out.println(x.getMessage());
					browserError(x);
				} catch (IOException x) {
					System.out.println(x.getMessage());
					browserError(x);
				} catch (NullPointerException x) {
					System.out.println(x.getMessage());
					browserError(x);
				}
			}
		});
	}

	/**
	 * Application reload funciton.  Flushes the page and
	 * reloads current.
	 */
	public void reload() {
		// Both calls are queued before either one runs, so the second reads the current selection
		// before the blank page replaces it; the page is blanked first and then loaded again.
		this.browse(getClass().getResource("/com/zendelix/massive/blank.html").toString());
		this.browse((String)toolbar.getNewInput().getSelectedItem());
	}

	/**
	 * Application stop function.  Stops the load of a document (if any)
	 */
	public void stop() {
			// Only resets cursors, status text and progress, and does so on the event dispatch
			// thread.
			EventQueue.invokeLater(new state(STATE_STOP));
	}

	/**
	 * Deferred UI actions, run on the event dispatch thread.
	 */
	private class state implements Runnable {
		String s;
		state(String s) {this.s = s;}
		public void run() {
			if (s.equals(STATE_STOP)) {
				getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				statusbar.setStatus(Content.getString("idle"));
				statusbar.setProgressBarVisible(false);
				statusbar.setProgressIndeterminate(false);
			} else if (s.equals(STATE_VIEWSOURCE)) {
				ViewSource.create(browserpane);
			} else if (s.equals(STATE_VIEWSOURCE)) {
				ViewSource.create(browserpane);
			} else if (s.equals(STATE_SELECTALL)) {
				browserpane.requestFocus();
				browserpane.selectAll();
				browserpane.repaint();
			}
		}
	}
	/**
	 * Keys passed to state to pick the deferred action.
	 */
	private static String STATE_STOP = "stop",
						  STATE_VIEWSOURCE = "viewsource",
						  STATE_SELECTALL = "selectall";

	static {
		// Runs once when the class loads, so SSL handling is set up before any browser is built.
		initSSL();
	}
	
	/**
	 * View the document source of the current document
	 */
	public void viewsource() {
		EventQueue.invokeLater(new state(STATE_VIEWSOURCE));
	}
	
	/**
	 * Application properties facilitator.  Does nothing.
	 */
	public void properties() {
	}
	
	public History getHistory() {
		return history;
	}
	
	/**
	 * JEditorPane.getPage returns null before any page is set, so this throws NullPointerException
	 * in that case.
	 */
	public String getCurrentURL() {
		return browserpane.getPage().toExternalForm();
	}
	
	public String getHome() {
		return home;
	}
	
	/**
	 * Falls back to the URL when the document has no "title" property.
	 */
	public String getCurrentTitle() {
		return browserpane.getDocument().getProperty("title") == null ?
				getCurrentURL() : browserpane.getDocument().getProperty("title").toString();	
	}
	
	/**
	 * The string that History returns is loaded like typed input, so an empty string results in a
	 * stop.
	 */
	public void back() {
		browse( history.back());
	}

	public void forward() {
		browse( history.forward());
	}
	
	public void selectall() {
		EventQueue.invokeLater(new state(STATE_SELECTALL));
	}
		
	public void find() {
		find(0, "", "");
	}
	
	/**
	 * Prompts for a query, pre-filled with the previous one, and searches the pane's plain text
	 * without regard to case, starting at offset. On a hit it selects the match and prompts again
	 * from the end of the match. For example, with text "abcabc" and query "bc" from 0, the hit at
	 * 1 selects 1..3, and the next search starts at 3 and finds 4. Cancel or a blank query ends
	 * the search.
	 */
	public void find(int offset, String query, String info) {
		try {
			String str = JOptionPane.showInputDialog(this.getApplicationFrame(), Content.getString("find")+info, query);
			if (str == null || str.trim().length() == 0)
				return;
			int hit = browserpane.getDocument().getText(0, browserpane.getDocument().getLength()).toLowerCase().indexOf(str.toLowerCase(), offset);
			if (hit != - 1) {
				System.out.println("find hit at " + hit);
				browserpane.requestFocus();
				browserpane.select( hit, hit + str.length());
				find( hit + str.length(), str, "");
			} else {
				find( hit + str.length(), str, " - " + Content.getString("no-matches"));
			}
		} catch (BadLocationException e) {
			System.out.println("BadLocationException"+e);
		} catch (NullPointerException e) {
			System.out.println("NullPointerException");
		}
	}
	
	/**
	 * Replaced by each getMenuItems call; only their accelerators are read, in actionPerformed.
	 */
	JMenuItem stop;
	JMenuItem reload;
	/**
	 * Escape is given to stop and the platform menu shortcut plus R to reload; both items send
	 * their events to actionPerformed.
	 */
	public JMenuItem[] getMenuItems() {
		stop = new JMenuItem("Stop");
		stop.setName("stop");
		stop.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0));
		stop.addActionListener(this);
		reload = new JMenuItem("Reload");
		reload.setName("reload");
		reload.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		reload.addActionListener(this);
		return new JMenuItem[] { stop, reload };
	}
	
	public MenuView getMenuView() {
		return mv;
	}
	
	/**
	 * Items are told apart by accelerator key code: Escape stops and anything else reloads, so the
	 * source must be a JMenuItem with an accelerator.
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem m = (JMenuItem)e.getSource();
		if ( m.getAccelerator().getKeyCode() == KeyEvent.VK_ESCAPE)
			stop();
		else
			reload();
	}
	
	/**
	 * Opens a separate browser window on the event dispatch thread, starting on the blank page and
	 * then loading url; closing it hides the frame instead.
	 */
	public static void spawn(final String url) {
		System.out.println("Browser spawn [url=" + url + "]");		
		EventQueue.invokeLater(new Runnable(){
			public void run() {
				try {
					// getClass here is the anonymous Runnable's class, which works because the
					// resource path is absolute.
					String blank = getClass().getResource( "/com/zendelix/massive/blank.html").toString();
					Massive1_2 m = new Massive1_2( blank, null, false);
					m.browse(url);
					m.getApplicationFrame().setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
				}
				catch (Throwable x) {
					x.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Points the protocol handler packages at the JSSE handlers and registers the JSSE provider by
	 * reflection unless "SunJSSE" is already present; failures are only printed.
	 */
	private static void initSSL() {
        // This is where we add support for the SSL and https handling
        System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
        try {
            // Install the Sun JSSE provider unless one is already registered
            Class clsFactory = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
            if (clsFactory != null && Security.getProvider("SunJSSE") == null)
                Security.addProvider((Provider)clsFactory.newInstance());
            System.out.println("Sun JSSE <STATIC>");
        } catch (IllegalAccessException cfe) {
            System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        } catch (InstantiationException cfe) {
            System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        } catch (ClassNotFoundException cfe) {
            System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        }
	}
	
    /**
     * Launcher method.
     * @param args Command line launch arguments
     */
    public static void main(String[] args) {
    	launch(Massive1_2.class, args);
    }	
}
