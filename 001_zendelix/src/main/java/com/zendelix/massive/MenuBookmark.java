/*
 * Builds a Bookmarks menu that holds an "Add this page" item, a separator and a placeholder item.
 * Adding a bookmark asks the binder for the current page's title and URL. A title is refused if
 * any menu item already shows that text; otherwise the pair goes into a title-to-URL table and a
 * new item is appended. Choosing any other item looks up its action command in that table and asks
 * the binder to browse to the URL. `loadBookmarks` starts a background thread that reads saved
 * state and relabels the placeholder.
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

public class MenuBookmark extends JMenu implements ActionListener, Runnable
  {
  
  /**
   * Connects the menu to the browser: it supplies the current page's URL and title, and it
   * navigates.
   */
  public static interface binder
    {
    public String getCurrentURL();
    public String getCurrentTitle();
    public void browse(String s);
    }
  
  private JMenuItem addthispage;
  private JMenuItem loader;
  private Hashtable bookmarks;      // stores title --> url
  private binder binder;
  private Application parent;
  
  /**
   * Items are added in a fixed order: "Add this page", then the separator, then the placeholder.
   * Bookmark items are appended after them.
   */
  public MenuBookmark(Application p, binder b)
    {
    super("Bookmarks");
    
    setMnemonic('B');
    setName("bookmarks");
    
    parent = p;
    
    bookmarks = new Hashtable();
    
    add(this.addthispage = new JMenuItem("Add this page"));
    this.addthispage.setName("addthispage");
    
    add(new JSeparator());
    
    this.loader = new JMenuItem("loading bookmarks..");
    add(this.loader);
    
    Do.each(this, this);
    
    binder = b;
    }
  
  public void actionPerformed(ActionEvent e)
    {
    getParent().getParent().getParent().getParent();
    
    if (e.getSource().equals(this.addthispage) )
      {
      if (binder != null)
        {
        System.out.println("Add " + binder.getCurrentURL() );
        
        // The placeholder is removed on the first successful add, so bookmarks follow the
        // separator directly. Nulling it stops later adds from removing it again.
        if (this.loader != null)
          {
          remove(this.loader);
          this.loader = null;
          }
        
        // check for duplication
        for (int i = 0; i < this.getComponentCount(); i++)
          if (this.getComponent(i) instanceof JMenuItem)
            if ( ((JMenuItem)this.getComponent(i)).getText().equals( binder.getCurrentTitle() ) )
              return;
        
        // Hashtable rejects null keys and values, so a page with no title or URL throws
        // NullPointerException here. The duplicate check above also compares against "Add this
        // page" itself, so a page with that title is never added.
        bookmarks.put(binder.getCurrentTitle(), binder.getCurrentURL() );
        add(new JMenuItem( new LazyAction(this, binder.getCurrentTitle()) ) );
        saveBookmarks();
        }
      }
    else
      {
      System.out.println(e.getActionCommand() );
      System.out.println( bookmarks.get(e.getActionCommand()));
      // The lookup succeeds only when the chosen item's action command equals a stored title.
      // Concatenating "" turns the stored value into a String.
      if (bookmarks.get(e.getActionCommand()) != null)
        binder.browse(bookmarks.get(e.getActionCommand()) + "");
      }
    }
  
  private void saveBookmarks()
    {
    System.out.println("saveBookmarks");
    }
  
  public void loadBookmarks()
    {
    // `run` executes on this new thread, away from the event dispatch thread.
    new Thread(this, "Zendelix Massive - Loading Bookmarks").start();
    }
  
  public void run()
    {
    Properties state = State.load(parent);
    
    // debug (test for valid data)
    Enumeration e = state.elements();
    boolean foundBookmarks = false;
    while (e.hasMoreElements() )
      {
      final Object i = e.nextElement();
      
      System.out.println(i);
        }
      
      if (!foundBookmarks)
        EventQueue.invokeLater( new Runnable()
          {
          public void run()
            {
            loader.setText("No bookmarks found");
            loader.setName("nobookmarksfound");
            }
          });
      
      revalidate();
    }
  }
