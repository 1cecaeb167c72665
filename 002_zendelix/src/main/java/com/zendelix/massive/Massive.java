/*
 * Desktop browser application: create() puts menus, a toolbar, a status bar and a MassivePanel
 * into the application frame and wires the toolbar and panel to each other. The panel reports
 * status, SSL, title and download state as property changes, which propertyChange maps onto the
 * toolbar, status bar and window title. The Stop and Reload menu items, find and select-all all
 * act on the panel and its editor pane; select-all runs later on the event queue through the state
 * runnable.
 */
package com.zendelix.massive;

import com.zendelix.ds.Application;
import com.zendelix.ds.DSTabbedPane;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.sharedvm.tools.Launcher;

import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class Massive extends Application implements MenuEdit.binder, MenuBookmark.binder,
					java.awt.event.ActionListener, java.beans.PropertyChangeListener {
	public static final String VERSION="1.4.1";
	public static final String BUILD="2007.4";
	public static final String NAME="Massive";

	private String home;
	private BrowserToolbar toolbar;
	private StatusBar statusbar;
	private MenuHelp help;
	private MenuBookmark bookmarks;
	private MenuView mv;
	private MassivePanel pane;
	private DSTabbedPane tabs;

	public Massive(String[] args) {
		super(NAME, args, new java.awt.Dimension(780, 560));

		// pane is assigned only in create(), so null here means the browser component was not
		// built and the window is not shown.
		if (pane==null)
			Console.warn(this, "Browser component creation failed");
		else {
			showApplication();
			updateLanguage();
		}

		bookmarks.loadBookmarks();
	}

	public void create() {
		setVersion(VERSION);
		setBuild(BUILD);

		// home is set by processArguments; with no argument it falls back to this default.
		if (home==null) home="http://zendelix.com";

		toolbar=new BrowserToolbar(null, home);

		JMenuBar menu=new JMenuBar();
		menu.add(new MenuFile(this));
		menu.add(new MenuEdit(this));
		menu.add(mv=new MenuView(this, true));
		menu.add(bookmarks=new MenuBookmark(this, this));
		menu.add(help=new MenuHelp(this));

		getApplicationFrame().setJMenuBar(menu);

		getApplicationFrame().getContentPane().setLayout(new java.awt.BorderLayout());
		getApplicationFrame().getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);
		getApplicationFrame().getContentPane().add(statusbar=new StatusBar(), java.awt.BorderLayout.SOUTH);
		statusbar.setParentFrame(getApplicationFrame());

		pane=new MassivePanel(home, NAME, toolbar, true);
		pane.addPropertyChangeListener(this);
		pane.setupAuthentication(getApplicationFrame());
		getApplicationFrame().getContentPane().add(pane, java.awt.BorderLayout.CENTER);
		// The toolbar was built with no target, so it is pointed at the panel only once the panel
		// exists.
		toolbar.setParent(pane);
	}

	JMenuItem stop, reload;

	public MenuView getMenuView() { return mv; }

	public void find() {
		find(0, "", "");
	}

	public void selectall() {
		java.awt.EventQueue.invokeLater(new state(STATE_SELECTALL));
	}

	public void browse(String url) {
		pane.browse(url);
	}

	public String getCurrentTitle() {
		
		// Falls back to the page URL when the loaded document has no title property.
		return (pane.getEditorPane().getDocument().getProperty("title")==null) ? 
			getCurrentURL() : pane.getEditorPane().getDocument().getProperty("title").toString();
	}

	public String getCurrentURL() {
		return pane.getEditorPane().getPage().toExternalForm();
	}

	/**
	 * Case-insensitive search: both the document text and the query are lowercased before indexOf
	 * runs from start. On a hit the match is selected and the dialog reopens with the same query,
	 * searching from just past it; for example a hit at 10 for "abc" resumes at 13. Cancel or a
	 * blank entry ends the chain of recursive calls.
	 */
	public void find(int start, String initial, String label) {
		try {
			String input=JOptionPane.showInputDialog(getApplicationFrame(), Content.getString("find")+label, initial);

			if ((input==null) || (input.trim().length()==0)) return;

			int indexOf=pane.getEditorPane().getDocument().getText(
				0, pane.getEditorPane().getDocument().getLength()).toLowerCase().indexOf(input.toLowerCase(), start);

			if (indexOf!=-1) {
				pane.getEditorPane().requestFocus();
				pane.getEditorPane().select(indexOf, indexOf+input.length());
				find(indexOf+input.length(), input, "");
			} else find(indexOf+input.length(), input, " - "+Content.getString("no-matches"));
		} catch(NullPointerException npe) { 
			System.out.println("NullPointerException");
		} catch(javax.swing.text.BadLocationException ble) { 
			System.out.println("BadLocationException"+ble); 
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals("status")) {
			String status=(String)pce.getNewValue();

			statusbar.setStatus(status);
		} else if (pce.getPropertyName().equals("url")) {
			// url changes need no handling here
		} else if (pce.getPropertyName().equals("ssl")) {
			boolean isSSLPage=((Boolean)pce.getNewValue()).booleanValue();
			toolbar.sslMode(isSSLPage);
			statusbar.setSSLIconVisible(isSSLPage);
		} else if (pce.getPropertyName().equals("title")) {
			String title=(String)pce.getNewValue();
			if (title!=null)
				getApplicationFrame().setTitle(title+" - "+NAME);
			else
				getApplicationFrame().setTitle(NAME);
		} else if (pce.getPropertyName().equals("downloading")) {
			// True enables Stop and shows an indeterminate progress bar; false disables Stop and
			// hides the bar.
			boolean isDownloading=((Boolean)pce.getNewValue()).booleanValue();
			if (isDownloading) {
				toolbar.getStop().setEnabled(true);
				statusbar.setProgressIndeterminate(true);
				statusbar.setProgressBarVisible(true);
				statusbar.setStatus(Content.getString("idle"));
			} else {
				toolbar.getStop().setEnabled(false);
				statusbar.setProgressIndeterminate(false);
				statusbar.setProgressBarVisible(false);
				statusbar.setStatus(Content.getString("idle"));
			}
		}
	}

	public static void launch(String home) {
		Console.info(Massive.class, Massive.class.getName());
		// Starts a further instance on its own thread, passing the URL as the home argument.
		Launcher.runOnOwnThread("com.zendelix.massive.Massive", " -home "+home, "massive.jar").start();
	}

	// launch with URL
	protected void processArguments(String[] args) {
		if (args==null) return;
		for (int i=0; i<args.length; i++) {
			home=args[i];
			Console.info(this, "home=\""+home+"\"");
		}
	}

	public javax.swing.JMenuItem[] getMenuItems() {
		stop=new javax.swing.JMenuItem("Stop");
		stop.setName("stop");
		// actionPerformed identifies Stop by this Escape accelerator, so changing it would send
		// Stop presses to reload.
		stop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		stop.addActionListener(this);

		reload=new javax.swing.JMenuItem("Reload");
		reload.setName("reload");
		reload.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_R, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		reload.addActionListener(this);

		return new javax.swing.JMenuItem[] { stop, reload };
	}

	public void actionPerformed(java.awt.event.ActionEvent ae) {
		// Only the Stop and Reload items register this listener, which is why the source is cast
		// to a menu item; any item whose accelerator is not Escape reloads.
		javax.swing.JMenuItem m=(javax.swing.JMenuItem)ae.getSource();

		if (m.getAccelerator().getKeyCode()==KeyEvent.VK_ESCAPE)
			pane.stop();
		else pane.reload();
	}

	private static String STATE_STOP="stop",
		STATE_VIEWSOURCE="viewsource",
		STATE_SELECTALL="selectall";

	/**
	 * Deferred UI action keyed by one of the STATE_ names, posted to the event queue so that it
	 * runs on the Swing thread.
	 */
	private class state implements Runnable {
		String name;

		state(String name) {
			this.name=name;
		}

		public void run() {
			if (name.equals(STATE_STOP)) {
				getApplicationFrame().getRootPane().setCursor(
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				toolbar.getNewInput().setCursor(
					java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.TEXT_CURSOR));
				statusbar.setStatus(Content.getString("idle"));
				statusbar.setProgressBarVisible(false);
				statusbar.setProgressIndeterminate(false);
			} else if (name.equals(STATE_VIEWSOURCE))
				ViewSource.create(pane.getEditorPane());
			else if (name.equals(STATE_VIEWSOURCE))
				ViewSource.create(pane.getEditorPane());
			else if (name.equals(STATE_SELECTALL)) {
				pane.getEditorPane().requestFocus();
				pane.getEditorPane().selectAll();
				pane.getEditorPane().repaint();
			}
		}
	}

	public static void main(String[] args) {
		launch(Massive.class, args);
	}
}
