/*
 * Builds the desktop chat window: a frame with a status bar at the bottom, an ErraticPane in the
 * center and a menu bar. One WrapDataEvent is shared by the pane and the Server menu; the pane
 * calls it on incoming events, and the menu's checkbox toggles whether that call brings the frame
 * to the front. The Edit menu's select-all and find actions work on the pane's text area.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

public class Erratic extends Application implements MenuEdit.binder {
	public static final String NAME = "Erratic";
	public static final String VERSION = "1.3.1";
	public static final String BUILD = "2007.4";
	
	private StatusBar status;
	private ErraticPane pane;
	private MenuHelp help;
	private JTabbedPane apps;
	private MenuView view;
  /**
   * The binder shared with the pane; it holds the frame so incoming events can restore and raise
   * it.
   */
  private ErraticPane.WrapDataEvent w;
  
	public Erratic(String[] args) {
	  super(NAME, args, new Dimension(564,386));
	  setVersion(VERSION);
	  setBuild(BUILD);
		getApplicationFrame().getContentPane().setLayout(new BorderLayout());
		getApplicationFrame().getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);
		apps = new JTabbedPane(JTabbedPane.TOP);
		apps.setName("erratic-tabs");
		apps.setOpaque(true);
    w = new ErraticPane.WrapDataEvent();
    // The parent must be set before events arrive, or dataEvent does nothing.
    w.setParent(getApplicationFrame());
    
		pane = new ErraticPane(this, w);
		// The constructor already received w; this call stores the same binder again.
		pane.setBinder(w);
		
		apps.addTab(Content.getString("erratic-tabs-0"), pane);
		// A Swing component has only one parent, so adding the pane here takes it out of the apps
		// tab pane, and the pane sits directly in the frame.
		getApplicationFrame().getContentPane().add(pane, BorderLayout.CENTER);
		getApplicationFrame().setJMenuBar(createMenu());
		showApplication();
		// Focus is requested after the frame is shown, so the input field can take it.
		pane.getInput().requestFocus();
	} // Erratic()
	
	private JMenuBar createMenu() {
		JMenuBar menu = new JMenuBar();
		menu.add(new MenuFile(this));
		menu.add(new MenuEdit(this));
		menu.add(view = new MenuView(this, false));
		// The Server menu must stay fourth (index 3), because ErraticPane finds it by that index
		// and its name "server" to enable or disable Connect.
		menu.add(new MenuServer(this, pane));
		menu.add(help = new MenuHelp(this));
		return menu;
	} // createMenu()
	
	/**
	 * Selects all chat text and repaints so the highlight shows at once.
	 */
	public void selectall() {
		pane.getText().selectAll();
		pane.getText().repaint();
	} // selectall()
	
	public void find() {
		// Opens the shared find helper on the chat text area, starting at offset 0 with an empty
		// search term.
		View.find(getApplicationFrame(), pane.getText(), 0, "");
	} // find()
	
	public ErraticPane getPane() {
		return pane;
	} // getPane()
	
	public MenuView getMenuView() {
		return view;
	} // getMenuView()
	
	public static void main(String[] args) {
	  // Startup goes through Application.launch, which is given the class rather than an instance.
	  Application.launch(Erratic.class, args);
	} // main()
	
} // class Erratic
