package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * A menu item that can either hide or show the toolbar.
 * The visibility is read from and written to the application state.
 * 
 * Call sync to apply the stored state to the toolbar.
 */
public class MenuItemShowHideToolbar extends JMenuItem implements ActionListener{
    public static String DS_SHOWTOOLBAR = "application-toolbar";

	private MenuItemWithState state;
    private Application app;
	/**
	 * Do init of state for further events
	 */
	public MenuItemShowHideToolbar(Application app_){
		super("Hide Toolbar");
		app = app_;
		setName("hide-toolbar");
		setMnemonic('t');
		
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
				java.awt.event.InputEvent.SHIFT_DOWN_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.addActionListener(this);
		// Runs once here so that t is found and the label matches the stored state before the
		// first toggle. This needs a non-null app.
		sync();
	}
	/**
	 * Sync with state for display correctness
	 */
	public void sync(){
    	// Only the exact string "false" hides the toolbar. A missing value or any other value
    	// shows it.
    	String i = State.load(app).getProperty(DS_SHOWTOOLBAR);
    	if(i != null && i.equals("true")){
    		//show toolbar
    		setToolbarVisible(true);
    	}else if(i != null && i.equals("false")){
    		//hide toolbar
    		setToolbarVisible(false);
    	}else{
    		//show toolbar by default
    		setToolbarVisible(true);
    	}
	}
	/**
	 * Find the first toolbar in the application's content pane and set its visibility
	 */
	public void setToolbarVisible(boolean b){
		Container c = app.getApplicationFrame().getContentPane();
		// Only the first JToolBar among the content pane's direct children is used. If there is
		// none, t keeps its previous value and nothing changes.
		for(int i = 0 ; i < c.getComponents().length; i++){
			if(c.getComponent(i) instanceof JToolBar){
				t = (JToolBar)c.getComponent(i);
				fix(t,b);
				break;
			}
		}
	}
	/**
	 * Set the visible state of the toolbar
	 */
	private void fix(JToolBar bar,boolean b){
		bar.setVisible(b);
		// The label follows the bar's visibility after the change, so a hidden bar offers "show".
		if(!bar.isVisible()){
			setText(Content.getString("show-toolbar"));
			setName("show-toolbar");
		}else{
			setText(Content.getString("hide-toolbar"));
			setName("hide-toolbar");
		}
	}
	/**
	 * The toolbar found by setToolbarVisible
	 */
	private JToolBar t;
	@Override public void actionPerformed(ActionEvent e){
		//toggle the toolbar
		if(t == null){
			// Toggling does nothing until sync or setToolbarVisible has found a toolbar.
			return;
		}
		fix(t,!t.isVisible());
		// Stores "true" or "false", the two values sync recognises.
		State.saveState(app,DS_SHOWTOOLBAR,t.isVisible() + "");
	}
	
}
