/*
 * Builds the View menu and acts on its items: fullscreen, language choice, console, the parent
 * application's own items, hiding the menu bar, the toolbar toggle, the status bar, tooltips,
 * window size and optional preferences. The constructor reads stored state and system properties
 * to set starting labels and selections, then registers this menu as the listener for its items.
 * The toggle methods change the window and write each new flag through saveState, which stores it
 * both as a system property and in the application state. postSync must be called once the toolbar
 * exists so the toolbar item can find it.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.View;
import com.zendelix.massive.MassiveStarter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.security.AccessControlException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

/**
 * The 'View' menu item.
 */
public class MenuView extends JMenu implements ActionListener{
	
	/**
	 * Maximize window with storing of current size and position.
	 */
	public Action actionFullscrenn = new AbstractAction() {
		{
			putValue(Action.NAME, "Fullscreen");
		}

		boolean sync = false;
		Dimension size = new Dimension(100,100);
		Point location = new Point(100,100);
		@Override
		public void actionPerformed(ActionEvent e) {
			// Inside this anonymous action, getParent() resolves to the enclosing menu's method.
			// Four steps up from a menu in a frame's menu bar are the menu bar, the layered pane,
			// the root pane and then the frame itself.
			Object wrapv = getParent().getParent().getParent().getParent();
			if (wrapv instanceof JFrame) {
				JFrame wrap = (JFrame) wrapv;
				// The first call remembers the frame's size and location before maximizing. The
				// next call restores them, so the calls alternate between maximized and the saved
				// bounds. Until the first call, the saved values are 100 by 100 at (100, 100).
				if (!sync) {
					size = wrap.getSize();
					location = wrap.getLocation();
					View.maximize(wrap);
				}else{
					wrap.setExtendedState(JFrame.NORMAL);
					wrap.setLocation(location);
					wrap.setSize(size);
					wrap.validate();
				}
				sync = !sync;
			} else {
				System.out.println("GetParent ERROR " + wrapv.getClass().getName());
			}
		}
	};
	boolean hasMenuImage = false;
	private JButton close;

	/**
	 * Hide the menubar.
	 */
	public Action actionHideMenu = new AbstractAction() {
		private static final long serialVersionUID = 1L;
		{
			putValue(Action.NAME, "Hide Menu");
		}

		public void actionPerformed(ActionEvent e) {
			// Uses the same four-parent walk as fullscreen to reach the frame, then leaves the
			// hiding and showing to toggleMenuBar.
			Object wrapv = getParent().getParent().getParent().getParent();
			if (wrapv instanceof JFrame) {
				JFrame wrap = (JFrame) wrapv;
				toggleMenuBar(wrap);
			} else {
				System.out.println("GetParent ERROR " + wrapv.getClass().getName());
			}
		}
	};
	private JMenuItem prefs;
	private JMenuItem hideStatusbar;
	private JMenuItem hideTooltips;
	private int statusBarLocation;
	private int brandingTabLocation;
	private int toolbarBarLocation;
	private Application parent;
	private JMenu language;
	private JRadioButtonMenuItem us;
	private JRadioButtonMenuItem no;
	private JMenuItem full;
	private JMenuItem more;
	private ButtonGroup group;
	private State prefsDialog;
	private ButtonGroup menuGroup = null;
	private MenuItemSetWindowSize windowSize;
	private MenuItemShowHideToolbar toolbarMenuItem;
	private MenuItemConsole openconsole;
	private ConsoleDialog consoleDialog;


	public MenuView(Application p){
		// With one argument, there is neither a Hide Menu item nor a toolbar toggle. The
		// two-argument form adds only the Hide Menu item.
		this(p,false,false);
	}
	public MenuView(Application p,boolean toolbarBoolean){
		this(p,toolbarBoolean,false);
	}
	public MenuView(Application p,boolean toolbarBoolean,boolean hasToolbarToggle){
		super("View");
		setName("view");
		parent = p;
		setMnemonic('V');
		// Set to -1 until a lookup method finds the component and records its index in the content
		// pane.
		statusBarLocation = -1;
		brandingTabLocation = -1;
		// Fullscreen is offered only off Apple platforms. It is bound to F11 with no modifier.
		if(!View.isRunningOnApple()){
			full =  new JMenuItem(actionFullscrenn);
			full.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11,0));
			full.setMnemonic('F');
			full.setName("fullscreen");
			add(full);
		}
		
		language = new JMenu("Language");
		language.setName("language");
		language.setMnemonic('L');
			language.add(us = new JRadioButtonMenuItem("English (US)"));
			us.setSelected(true);
			us.setName("english-us");
			language.add(no = new JRadioButtonMenuItem("Norsk"));
			no.setName("norwegian");
			// The More... item appears only when the system property is exactly "true". If
			// property access is refused or fails, the item is left out and more stays null, which
			// actionPerformed checks.
			try{
				String more_ = System.getProperty("zendelix.menuview-addtranslatorhref");
				if(more_ != null && more_.equals("true")){
					language.add(new JSeparator());
					language.add(more = new JMenuItem("More..."));
					more.setName("more");
				}
			}catch(java.security.AccessControlException ex){
				
			}catch(Exception e){
				
			}
			group = new ButtonGroup();
			group.add(us);
			group.add(no);
		add(language);
		add(new JSeparator());
		add(openconsole = new MenuItemConsole(this));
		
		// Items supplied by the application are appended in order. Radio items among them share a
		// single button group, which is created on the first one found. Null entries are logged
		// and skipped.
		JMenuItem[] items = parent != null ? parent.getMenuItems() : null;
		if(parent != null && items != null && items.length != 0){
			for(int i = 0; i < items.length; i++){
				if(items[i] instanceof JRadioButtonMenuItem){
					if(menuGroup == null){
						menuGroup = new ButtonGroup();
					}
					menuGroup.add(items[i]);
				}
				if(items[i] != null){
					add(items[i]);
				}else{
					Console.info(this,"menu error");
				}
			}
		}
		
		add(new JSeparator());
		// When the menu bar can be hidden, the Hide Menu item also takes F11, but only off Apple
		// platforms.
		if(toolbarBoolean && !View.isRunningOnApple()){
			add(new JMenuItem(actionHideMenu){
				private static final long serialVersionUID = 1L;
				{
					this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11,0));
					this.setName("hide-menu");
				}
			});
		}
		
		
		if(hasToolbarToggle){
			// The toolbar item reads its stored visibility at once. If the toolbar is not yet in
			// the content pane, postSync applies it later.
			add(toolbarMenuItem = new MenuItemShowHideToolbar(parent));
		}
		
		add(hideStatusbar = new JMenuItem("Hide Status Bar"));
		hideStatusbar .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_DOWN_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		hideStatusbar .setMnemonic('s');
		hideStatusbar .setName("hide-statusbar");
		// A stored "false" for the status bar starts the item as "show" rather than "hide". With
		// no parent, this lookup is skipped and only logged.
		if(parent != null){
			String statusbar = (String) State.load(parent).get("application-statusbar");
			if(statusbar != null && statusbar.equals("false")){
				hideStatusbar.setText(Content.getString("show-statusbar"));
				hideStatusbar.setName("show-statusbar");
			}
		}else{
			Console.info(this,"null parent");
		}
		
		String hideTooltips_ = "Hide Tooltips";
		String hideTooltips_name = "hide-tooltips";
		
		String showTooltips_ = "Show Tooltips";
		String showTooltips_name = "show-tooltips";
		
		// The tooltip item always starts labelled and named as "show". A stored "true" only marks
		// it selected, and the label changes on the first toggle.
		add(hideTooltips = new JMenuItem(showTooltips_)); // by default
		hideTooltips.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_DOWN_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    	hideTooltips.setMnemonic('l');
    	hideTooltips.setName(showTooltips_name);
    	String tooltips = (String) State.load(parent).get("application-tooltips");
    	if(tooltips != null && tooltips.equals("true")){
    		hideTooltips.setSelected(true);
    	}
		String statusbar = (String) State.load(parent).get("application-statusbar");
		if(statusbar != null && statusbar.equals("true")){
			hideStatusbar.setSelected(true);
		}
		
		add(windowSize = new MenuItemSetWindowSize(parent));
		
		// Preferences appear only when this system property is "true". Otherwise prefs stays null
		// and actionPerformed skips it.
		try{
			String more_ = System.getProperty("zendelix.menuview-preferences");
			if(more_ != null && more_.equals("true")){
				add(new JSeparator());
				add(prefs = new JMenuItem("Preferences"));
				prefs.setName("preferences");
			}
		}catch(java.security.AccessControlException ex){
			
		}catch(Exception e){
			e.printStackTrace();
			
		}
		
		//register this menu as action listener of its items
		Do.each(this, this);
	
		//select the language given by the zendelix.language property
		try{
			// "no" selects Norsk and any other value selects English (US). If the property is
			// unset, the English default chosen earlier stays.
			String language_ = System.getProperty("zendelix.language");
			if(language_ != null){
				if(language_.equals("no")){
					no.setSelected(true);
				}else{
					us.setSelected(true);
				}
			}
		}catch(java.security.AccessControlException ex){
			Console.warn(this,ex);
		}catch(Exception e){
			Console.warn(this,e);
		}	
	}
	
	/**
	 * Sync the toolbar menu item with the stored state
	 */
	public void postSync(){
		// MenuItemShowHideToolbar remembers the toolbar only once setToolbarVisible finds one.
		// Until then its clicks do nothing, so this reapplies the stored state after the toolbar
		// is added.
		if(toolbarMenuItem != null){
			toolbarMenuItem.sync();
		}
	}
	/**
	 * Handles the actions of this menu's items.
	 */
	public void actionPerformed(ActionEvent event){
		// Optional items are null-checked before comparing. For the language radio items,
		// selection is handled by their button group, and this only asks the application to switch
		// language.
		if(prefs != null && event.getSource().equals(prefs)){
			prefsDialog = new State(parent);
			prefsDialog.setVisible(true);
		}else if(hideStatusbar != null && event.getSource().equals(hideStatusbar)){
			toggleStatusBarVisible();
		}else if(event.getSource().equals(hideTooltips)){
			toggleTooltips();
		}else if(more != null && event.getSource().equals(more)){

            // Opens the translator page through MassiveStarter, adding the application name as a
            // query parameter when there is a parent.
            if (parent != null) {
                MassiveStarter.launch("http://vendor.example/agent/translator/?app=" +
                        parent.getApplicationName());
            } else {
                MassiveStarter.launch("http://vendor.example/agent/translator/");
            }

		}else if(event.getSource().equals(no)){
			if(parent != null){		    
				parent.changeLanguage("no");
			}else{
				System.out.println("error: can not change language, no parent defined.");
			}
		}else if(event.getSource().equals(us)){
			if(parent != null){
				parent.changeLanguage("us");
			}else{
				System.out.println("error: can not change language, no parent defined.");
			}
		}else if(event.getSource().equals(openconsole)){
		    // A new console dialog is built on each click.
		    consoleDialog = new ConsoleDialog(parent);
		    consoleDialog.setVisible(true);
		}
	}
	
	public void toggleMenuBar(JFrame frame){
		// With no menu bar installed, there is nothing to hide or restore.
		if(frame.getJMenuBar() == null){
			return;
		}
		// The button is created once and shares the Hide Menu action, so clicking it calls this
		// method again and shows the menu. If the image cannot be loaded, the button keeps its
		// text and hasMenuImage stays false, so the text is then updated on each toggle.
		if (close == null) {
			close = new JButton(actionHideMenu);
			close.setMargin(new Insets(0,6,0,6));
			//use image of menubar if available
			try{
				close.setIcon(new ImageIcon(getClass().getResource("/images/eclipse/menu.gif")));
				close.setText("");
				close.setBorderPainted(false);
				hasMenuImage = true;
			}catch(Exception e){
				System.out.println("Image not found - /images/eclipse/menu.gif");
			}
		}
		if (frame.getJMenuBar().isVisible()) {
			if(!hasMenuImage){
				close.setText(Content.getString("show-menu"));
			}
            // The content pane must hold at least one component. The menu is hidden only when the
            // first one is a toolbar, so there is always a button to bring it back.
            Component first = frame.getContentPane().getComponent(0);
            if(first instanceof JToolBar) {
                JToolBar toolbar = (JToolBar) first;

                // a toolbar may be nested inside the first toolbar
                if (toolbar.getComponent(0) instanceof JToolBar) {
                    JToolBar toolbar2 = (JToolBar) toolbar.getComponent(0);
                    toolbar2.add(Box.createHorizontalGlue());
                    toolbar2.add(close);
                }else{  //other components
                    toolbar.add(Box.createHorizontalGlue());
                    toolbar.add(close);
                }
                frame.getJMenuBar().setVisible(false);
                saveState("application-menubar",false);
            }
		} else {
            // The menu bar is shown again only when the first component is a toolbar, mirroring
            // the hide branch.
            Component first = frame.getContentPane().getComponent(0);
            if(first instanceof JToolBar) {
                JToolBar toolbar = (JToolBar) first;

                if (toolbar.getComponent(0) instanceof JToolBar) {
                    JToolBar toolbar2 = (JToolBar) toolbar.getComponent(0);
                    toolbar2.remove(Box.createHorizontalGlue());
                    toolbar2.remove(close);
                }else {//other components as well
                    toolbar.remove(Box.createHorizontalGlue());
                    toolbar.remove(close);
                }

                frame.getJMenuBar().setVisible(true);
                saveState("application-menubar",true);
            }
			
			if(!hasMenuImage){
				close.setText(Content.getString("hide-menu"));
			}
		}
	}

	public void toggleTooltips(){
        // Tooltips are toggled through Swing's shared ToolTipManager, so the change affects the
        // whole application. The label and name are set to the opposite action, and the new flag
        // is saved.
        if(!ToolTipManager.sharedInstance().isEnabled()){
            ToolTipManager.sharedInstance().setEnabled(true);
            hideTooltips.setName("hide-tooltips");
            hideTooltips.setText(Content.getString("hide-tooltips"));
            saveState("application-tooltips",true);
        }else{
            ToolTipManager.sharedInstance().setEnabled(false);
            hideTooltips.setName("show-tooltips");
            hideTooltips.setText(Content.getString("show-tooltips"));
            saveState("application-tooltips",false);
        }
    }


	public void toggleStatusBarVisible(){
		// hasStatusBar must run first because it records statusBarLocation. Then the status bar's
		// visibility is flipped, the label and stored flag are set from the result, and both panes
		// are validated so the layout takes up or frees the space.
		if(hasStatusBar()){
		((StatusBar)getRootPane().getContentPane().getComponent(statusBarLocation)).setVisible((!((StatusBar)getRootPane().getContentPane().getComponent(statusBarLocation)).isVisible()));
			if(((StatusBar)getRootPane().getContentPane().getComponent(statusBarLocation)).isVisible() == true){
				hideStatusbar.setText(Content.getString("hide-statusbar"));
				saveState( "application-statusbar",true);
			}else{
				hideStatusbar.setText(Content.getString("show-statusbar"));
				saveState( "application-statusbar",false);
			}
			getRootPane().validate();
			getRootPane().getContentPane().validate();
		}
	}



    /**
     * choice must be non-null. "no" selects Norsk and anything else selects English (US). Because
     * both items share one group, the other item is deselected.
     */
    public void toggleLanguage(String choice){
		if(choice.equals("no")){
			no.setSelected(true);
		}else{
			us.setSelected(true);
		}
	}
	
	
	
	private boolean hasToolBar(){
		// Scans the content pane in order and records the index of the first toolbar in
		// toolbarBarLocation.
		Component[] components = this.getRootPane().getContentPane().getComponents();
		for(int i = 0; i < components.length; i++){
			if(components[i] instanceof JToolBar){
				toolbarBarLocation = i;
				return true;
			}
		}
		return false;
	}

	private boolean hasStatusBar(){
		// Records the index of the first StatusBar in the content pane, which
		// toggleStatusBarVisible then reads.
		Component[] components = this.getRootPane().getContentPane().getComponents();
		for(int i = 0; i < components.length; i++){
			if(components[i] instanceof StatusBar){
				statusBarLocation = i;
				return true;
			}
		}
		return false;
	}

	private boolean hasBrander(){
		// Looks through the menu bar's menus for a MenuHelp and records its index in
		// brandingTabLocation.
		Component[] components = this.getRootPane().getJMenuBar().getComponents();
		for(int i = 0; i < components.length; i++){
			if(components[i] instanceof MenuHelp){
				brandingTabLocation = i;
				return true;
			}
		}
		return false;
	}
	
	private void saveState(String state,boolean flag){
	    try{
	        String str = null;
	        // Only the three known state keys are mapped to system property names. For example,
	        // "application-tooltips" maps to "zendelix.tooltips". Any other key returns without
	        // storing anything.
	        if(state.equals("application-statusbar")){
	            str = "zendelix.statusbar";
	        }else if(state.equals("application-menubar")){
	            str = "zendelix.menubar";
	        }else if(state.equals("application-tooltips")){
	            str = "zendelix.tooltips";
	        }else{
	            return;
	        }
	        
            // The flag becomes the string "true" or "false". That string is the form the
            // constructor compares against when reading state back.
            String flag_ = (new Boolean(flag)).toString();
	        
            System.setProperty(str,flag_);
	        HashMap map = new HashMap();
	        map.put(state,flag_);
	    	
	    	// The state-store write needs the application. Without one, only the system property
	    	// is set and the miss is logged.
	    	if(parent != null){
	    		State.store(parent, map);
	    	}else{
	    		Console.info(this,"no parent, unable to set state");
	    	}
	    }catch(java.security.AccessControlException ex){
	        ex.printStackTrace();
	        Console.warn(this,ex);
	    }
	}
	
/**
 * @return the menu item for setting the window size
 */
public MenuItemSetWindowSize getMenuItemWindowSize(){
	return windowSize;
}

}
