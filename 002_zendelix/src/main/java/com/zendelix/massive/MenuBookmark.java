/*
 * Bookmarks menu that keeps title-to-URL pairs in memory. "Add this page" asks the binder for the
 * current title and URL, stores the pair and adds a menu item for the title. Any other action
 * looks up its action command in the map and asks the binder to browse there. loadBookmarks runs
 * this object's run on a new thread, which prints the application's saved state and relabels the
 * placeholder item on the event thread.
 */
package com.zendelix.massive;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.LazyAction;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class MenuBookmark extends JMenu implements ActionListener, Runnable {
  /**
   * Keyed by page title, so two pages with the same title share one entry.
   */
  private Hashtable<String,String> bookmarks;
  private binder binder;
  private JMenuItem addthispage;
  private JMenuItem loader;
  private Application parent;
  
  public MenuBookmark(Application application, binder target) {
      super("Bookmarks");
      this.setMnemonic('B');
	  setName("bookmarks");
      parent = application;
            
      bookmarks = new Hashtable<String,String>();
      add(addthispage = new JMenuItem("Add this page"));
      addthispage.setName("addthispage");
      
      add(new JSeparator());
      add(loader = new JMenuItem("loading bookmarks.."));
      Do.each(this, this);
      
      // binder may be null; only the add branch checks it.
      binder = target;
  }
  public void actionPerformed(ActionEvent e) {
	getParent().getParent().getParent().getParent();
	
	if (e.getSource().equals(addthispage)) {
	  if (binder != null) {
	    System.out.println("Add " + binder.getCurrentURL());
		       
        // The placeholder is removed on the first add attempt, before the duplicate check.
        if (loader != null) {
          remove(loader);
          loader = null;
        }
        
        // Compares the current title with the text of every menu item, including "Add this page"
        // itself; any match returns without adding.
        for (int i = 0; i < getMenuComponentCount(); i++)
          if (getMenuComponent(i) instanceof JMenuItem)
            if ((((JMenuItem)getMenuComponent(i)).getText()).equals(binder.getCurrentTitle()))
             return; 
        
        bookmarks.put(binder.getCurrentTitle(), binder.getCurrentURL());
        add(new JMenuItem(new LazyAction(this, binder.getCurrentTitle() )));
        
        saveBookmarks();
      }
    } else {
      System.out.println(e.getActionCommand());
      System.out.println(bookmarks.get(e.getActionCommand()));
      // Commands with no stored URL, such as a title missing from the map, are ignored.
      if (bookmarks.get(e.getActionCommand()) != null)
    	  binder.browse(bookmarks.get(e.getActionCommand()) + "");
        
	}
  } 
  private void saveBookmarks() {
     System.out.println("saveBookmarks");
  }

  public void loadBookmarks() {
    new Thread(MenuBookmark.this, "Example Massive - Loading Bookmarks").start();  
   }

  /**
   * What the menu needs from its host; MassivePanel1_2 implements it.
   */
  public interface binder {
		/**	Returns current URL. */
		public String getCurrentURL();

		/**	Returns the page title. */
		public String getCurrentTitle();
		
 		/**	Browse to a new URL.
		 *	@param url The URL.
		 */
		public void browse(String url);
  }


  /**
   * Runs on the loader thread and prints each stored value, then hands the label change to the
   * event thread, where Swing components are updated.
   */
  public void run() {
     Properties state = State.load(parent);
     Enumeration e =  state.elements();
     boolean foundBookmarks = false;
     while(e.hasMoreElements()) {
     	Object item = e.nextElement();
     	System.out.println(item);
     }
     if (!foundBookmarks) {
       EventQueue.invokeLater(new Runnable() {
       public void run() {
      	  loader.setText("No bookmarks found");
          loader.setName("nobookmarksfound");
       }});
     }
     revalidate();
  }
 
}
