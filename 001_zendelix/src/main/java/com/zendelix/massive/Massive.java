/*
 * Runs a standalone browser window. The constructor assembles a toolbar, menus, a status bar and a
 * central MassivePanel. propertyChange then copies the panel's status, ssl, title and downloading
 * events into the status bar, toolbar and frame title. Menu commands reach the panel through the
 * binder methods, the stop and reload items, and a Runnable queued on the event thread.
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

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;

public class Massive
extends Application
implements PropertyChangeListener,ActionListener,MenuEdit.binder,MenuBookmark.binder
{
  public static final String VERSION = "1.4.1";
  public static final String BUILD   = "2007.4";
  public static final String NAME    = "Massive";

  private String home;

  private BrowserToolbar toolbar;
  private StatusBar      statusbar;
  private MenuHelp       help;

  private MenuBookmark bookmarks;
  private MenuView     mv;

  private MassivePanel pane;
  private DSTabbedPane tabs;

  public Massive(String[] args)
  {
    super(NAME,args,new Dimension(780,560));
    setVersion(VERSION);
    setBuild(BUILD);

    // If no argument has set home, the window opens on a built-in default page.
    if(home == null)
    {
      home = "http://homepage.example";
    }

    // The toolbar is created without a panel because the panel needs the toolbar first; setParent
    // closes the loop once the panel exists.
    toolbar  = new BrowserToolbar(null,home);

    JMenuBar menu = new JMenuBar();
    menu.add(new MenuFile(this));
    menu.add(new MenuEdit(this));
    menu.add(mv = new MenuView(this,true));
    menu.add(bookmarks = new MenuBookmark(this,this));
    menu.add(help = new MenuHelp(this));
    getApplicationFrame().setJMenuBar(menu);

    getApplicationFrame().getContentPane().setLayout(new BorderLayout());
    getApplicationFrame().getContentPane().add(toolbar, BorderLayout.NORTH);
    getApplicationFrame().getContentPane().add(statusbar = new StatusBar(), BorderLayout.SOUTH );

    pane = new MassivePanel(home,"Massive",toolbar,true);
    // Sends the panel's property changes to propertyChange below.
    pane.addPropertyChangeListener(this);
    pane.setupAuthentication(getApplicationFrame());

    getApplicationFrame().getContentPane().add(pane,BorderLayout.CENTER);

    toolbar.setParent(pane);

    if(pane == null)
    {
      JOptionPane.showMessageDialog(getApplicationFrame(),"Browser component creation failed");
    }
    else
    {
      showApplication();
      updateLanguage();
    }

    bookmarks.loadBookmarks();
  }

  public MenuView getMenuView()
  {
    return mv;
  }

  public void find()
  {
    find(0,"","");
  }

  /**
   * Queued with invokeLater so that focus and selection change on the Swing event thread.
   */
  public void selectall()
  {
    EventQueue.invokeLater(new state(Massive.STATE_SELECTALL));
  }

  public void browse(String url)
  {
    pane.browse(url);
  }

  public String getCurrentTitle()
  {
    // Uses the document's title property and falls back to the page URL when none is set.
    return pane.getEditorPane().getDocument().getProperty("title") == null ? getCurrentURL() : pane.getEditorPane().getDocument().getProperty("title").toString();
  }

  public String getCurrentURL()
  {
    return pane.getEditorPane().getPage().toExternalForm();
  }

  /**
   * Each round asks again with the last query filled in. A hit is selected and the next search
   * starts just after it, so pressing OK steps through the matches until the user cancels or
   * enters blank text.
   */
  public void find(int offset,String query,String info)
  {
    try
    {
      String str = JOptionPane.showInputDialog(getApplicationFrame(),Content.getString("find")+info,query);
      if(str == null || str.trim().length() == 0)
      {
        return;
      }

      // Text and query are both lowercased, so matching ignores case. For example, with text
      // abcABC, query bc and offset 0, it finds 1 and selects 1 to 3, then searches from 3 and
      // finds 4.
      int hit = pane.getEditorPane().getDocument().getText(0,pane.getEditorPane().getDocument().getLength()).toLowerCase().indexOf(str.toLowerCase(),offset);

      if(hit !=  -1)
      {
        pane.getEditorPane().requestFocus();
        pane.getEditorPane().select(hit,hit+str.length());
        find(hit+str.length(),str,"");
      }
      else
      {
        // With no hit, the dialog comes back with a no-matches note after its prompt.
        find(hit+str.length(),str," - "+Content.getString("no-matches"));
      }
    }
    catch(NullPointerException e)
    {
      System.out.println("NullPointerException");
    }
    catch(BadLocationException e)
    {
      System.out.println("BadLocationException"+e);
    }
  }

  /**
   * Branches on the property name and casts the new value to the type that property carries:
   * String for status and title, Boolean for ssl and downloading.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    if(e.getPropertyName().equals("status"))
    {
      String now = (String)e.getNewValue();
      statusbar.setStatus(now);
    }
    else if(e.getPropertyName().equals("url"))
    {
      // url changes are ignored
    }
    else if(e.getPropertyName().equals("ssl"))
    {
      boolean now = ((Boolean)e.getNewValue()).booleanValue();
      toolbar.sslMode(now);
      statusbar.setSSLIconVisible(now);
    }
    else if(e.getPropertyName().equals("title"))
    {
      String now = (String)e.getNewValue();

      // A null title leaves only the application name in the frame title.
      if(now != null)
      {
        getApplicationFrame().setTitle(now+" - "+Massive.NAME);
      }
      else
      {
        getApplicationFrame().setTitle(Massive.NAME);
      }
    }
    else if(e.getPropertyName().equals("downloading"))
    {
      boolean downloading = ((Boolean)e.getNewValue()).booleanValue();
      // Both states set the status text to idle; only the stop button and the progress bar differ.
      if(downloading == true)
      {
        toolbar.getStop().setEnabled(true);
        statusbar.setProgressIndeterminate(true);
        statusbar.setProgressBarVisible(true);
        statusbar.setStatus(Content.getString("idle"));
      }
      else
      {
        toolbar.getStop().setEnabled(false);
        statusbar.setProgressIndeterminate(false);
        statusbar.setProgressBarVisible(false);
        statusbar.setStatus(Content.getString("idle"));
      }
    }
  }

  /**
   * Starts another browser instance on its own thread and hands it the URL after a -home flag.
   */
  public static void launch(String url)
  {
    Console.info(Massive.class,Massive.class.getName());
    Launcher.runOnOwnThread(Massive.class.getName(),
      " -home "+url,
      "massive.jar").start();
  }

  protected void processArguments(String[] args)
  {
    if(args == null)
    {
      return;
    }

    // Each argument overwrites home, so the last one wins: for -home followed by a URL, home ends
    // as the URL.
    for(int i = 0;i<args.length;i++)
    {
      home = args[i];      Console.info(this,"home=\""+home+"\"");
    }
  }

  JMenuItem stop;
  JMenuItem reload;
  /**
   * Creates new stop and reload items on every call and keeps the latest ones in the fields; both
   * report to actionPerformed.
   */
  public JMenuItem[] getMenuItems()
  {
    stop = new JMenuItem("Stop");
    stop.setName("stop");
    stop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0));
    stop.addActionListener(this);

    reload = new JMenuItem("Reload");
    reload.setName("reload");
    reload.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    reload.addActionListener(this);

    return new JMenuItem[]{stop,reload};
  }

  public void actionPerformed(ActionEvent e)
  {
    // only stop or reload are registered

    JMenuItem m = (JMenuItem)e.getSource();

    // Items are told apart only by their accelerator: Escape stops and anything else reloads, so
    // any further item registered here would trigger a reload.
    if(m.getAccelerator().getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      pane.stop();
    }
    else
    {
      pane.reload();
    }
  }

  private static String STATE_STOP       = "stop";
  private static String STATE_VIEWSOURCE = "viewsource";
  private static String STATE_SELECTALL  = "selectall";

  /**
   * Runnable for the event queue that performs one named UI action: resetting cursors and status
   * after a stop, opening the source view, or selecting all editor text; other names do nothing.
   */
  private class state implements Runnable
  {
    String name;

    state(String name)
    {
      this.name = name;
    }

    public void run()
    {
      if(name.equals(STATE_STOP))
      {
        // Restores the normal window cursor and the text cursor on the toolbar input, then hides
        // the progress bar.
        getApplicationFrame().getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        statusbar.setStatus(Content.getString("idle"));
        statusbar.setProgressBarVisible(false);
        statusbar.setProgressIndeterminate(false);
      }
      else if(name.equals(STATE_VIEWSOURCE))
      {
        ViewSource.create(pane.getEditorPane());
      }
      else if(name.equals(STATE_VIEWSOURCE))
      {
        ViewSource.create(pane.getEditorPane());
      }
      else if(name.equals(STATE_SELECTALL))
      {
        pane.getEditorPane().requestFocus();
        pane.getEditorPane().selectAll();
        pane.getEditorPane().repaint();
      }
    }
  }

  public static void main(String[] args)
  {
    Application.launch(Massive.class,args);
  }
}
