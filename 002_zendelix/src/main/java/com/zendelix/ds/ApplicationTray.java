package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.AccessControlException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Native system TrayIcon.
 */
public class ApplicationTray{

  /**
   * Type codes for displayMessage. Any other value falls back to INFO.
   */
  final public static int INFO = 1;
  
  final public static int ERROR = 2;
  
  final public static int WARNING = 3;

  /** The actual tray */
  private SystemTray tray;

  /** The tray icon */
  private TrayIcon trayIcon = null;

  /** The menu to be used in the tray */
  private PopupMenu menu;

  /** The menu item that will be pressed if the user chooses to hide the application */
  private CheckboxMenuItem hide;

  /** The Application to be hidden */
  private Application application;

  /** the image for use as trayicon */
  Image image;

  /**
   * Create an {@link ApplicationTray} for the given {@link Application}.
   */
  public static ApplicationTray createApplicationTray(Application app){
    return createApplicationTray(app, null);
  }
  
  /**
   * Create an application tray for the application.  Application trays can
   * only be created for the first configured application.  If it is not the
   * first application or fails to install null is returned instead.
   */
  public static ApplicationTray createApplicationTray(Application app, String icon){
    // only add the first application to tray
    if(!Application.getInstance(0).equals(app)){
      Console.info(ApplicationTray.class, "first only");
      return null;
    }
    try{
      ApplicationTray at = new ApplicationTray(app);
      if(icon == null){
        at.create();
      }
      else{
        at.create(icon);
      }
      return at;
    }
    catch(Throwable e){
      Console.warn(ApplicationTray.class, e);
      return null;
    }
  }
  
  /** Create a tray for the given application */
  public ApplicationTray(Application theApplication){
    application = theApplication;
  }

  /**
   * True only after create has obtained the system tray, and false before create or when the tray
   * is unsupported or denied.
   */
  public boolean isSupported(){
    if(tray != null){
      return true;
    }
    return false;
  }
  
  public void create(){
    create(null);
  }

  public void create(String icon){

    // return if no system tray
    if(!SystemTray.isSupported()){
      // Returns silently and leaves trayIcon null, so displayMessage then does nothing.
      return;
    }

    // get the tray
    try{
      tray = SystemTray.getSystemTray();
    }
    catch(AccessControlException e){
      Console.warn(this, e);
      return;
    }

    /* Load the tray image */
    try{
      // With no path, the frame's icon is used. A path is resolved relative to this class. Any
      // failure leaves image null.
      if(icon == null){
        image = application.getApplicationFrame().getIconImage();
      }
      else{
        image = new ImageIcon(getClass().getResource(icon)).getImage();
      }
    }
    catch(Throwable e){
      Console.warn(this, e);
      image = null;
    }
    
    // The menu field is assigned inside the constructor arguments, and the initializer block
    // builds its items. hide is set there, so toggle works only after create has run this far.
    trayIcon = new TrayIcon(image, application.getApplicationName(),
            menu = new PopupMenu(){
              {

                // Console
                MenuItem item = new MenuItem(Content.getString("console"));
                item.addActionListener(new ActionListener(){
                  public void actionPerformed(ActionEvent e){
                    showConsole();
                  }
                });

                hide = new CheckboxMenuItem(Content.getString("show") + " " + application.getApplicationName(), true);
                hide.addItemListener(new ItemListener(){
                  public void itemStateChanged(ItemEvent e){
                    CheckboxMenuItem ok = (CheckboxMenuItem) e.getSource();
                    // toggle state (the event fires state after it is changed)
                    useLessMemory();
                    application.getApplicationFrame().setVisible(
                            !application.getApplicationFrame().isVisible());
                  }
                });
                // set state always to current state allowin propper hide/show
                // when the application itself is manipulated
                hide.setState(application.getApplicationFrame().isVisible());

                // about
                MenuItem about = new MenuItem(Content.getString("about2"));
                about.addActionListener(new ActionListener(){
                  public void actionPerformed(ActionEvent e){
                    application.osxAbout();
                  }
                });

                // exit
                String exitString = Content.getString("exit2");
                if(View.isRunningOnApple()){
                  exitString = Content.getString("quit2");
                }
                MenuItem exit = new MenuItem(exitString);
                exit.addActionListener(new ActionListener(){
                  public void actionPerformed(ActionEvent e){
                    Application.exit(application);
                  }
                });

                // add the items
                add(hide);
                add(item);
                add(about);

                // add exit to menu

                if(!View.isRunningOnApple()){
                  addSeparator();
                  add(exit);
                }
              }
            });

    // Scales the image to the tray slot, whatever size the source has.
    trayIcon.setImageAutoSize(true);

    trayIcon.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){

      }
    });

    trayIcon.addMouseListener(new MouseAdapter(){

      public void mouseClicked(MouseEvent e){
        // A left click toggles the frame except on Apple. The popup menu is left to the platform.
        if(e.getButton() == MouseEvent.BUTTON1 && !View.isRunningOnApple()){
          // left mouse button, toggle visibility
          toggle();
        }
      }

    });

    try{
      // If adding fails, it is only logged. trayIcon stays set but is not shown.
      tray.add(trayIcon);
    }
    catch(AWTException e){
      Console.warn(this, e);
    }
  }
  
  /**
   * Reuse a tray icon to notifiy the user.
   * @param message 
   */
  public void displayMessage(String message){
    displayMessage(message, INFO);
  }

  /**
   * Reuse a tray icon to notifiy the user.
   * @param message 
   */
  public void displayMessage(String message, int type){
    TrayIcon.MessageType mtype;
    switch(type){
      case(INFO):{
        mtype = TrayIcon.MessageType.INFO;
        break;
      }
      case(ERROR):{
        mtype = TrayIcon.MessageType.ERROR;
        break;
      }
      case(WARNING):{
        mtype = TrayIcon.MessageType.WARNING;
        break;
      }
      default:{
        mtype = TrayIcon.MessageType.INFO;
        break;
      }
    }
    // Checked after the type mapping. Nothing is shown unless create built the icon.
    if(trayIcon == null){
      return;
    }
    trayIcon.displayMessage(application.getApplicationName(), message, mtype);
  }
  
  /**
   * Toggle visiblility
   */
  private void toggle(){
    // The frame state is adjusted first, then visibility is flipped and the frame raised. The
    // checkbox is synced last because a click on the icon does not change it.
    useLessMemory();
    application.getApplicationFrame().setVisible(!application.getApplicationFrame().isVisible());
    application.getApplicationFrame().toFront();
    hide.setState(application.getApplicationFrame().isVisible());
  }

  /**
   * Iconify the frame before it is hidden and restore its normal state
   * before it is shown again.
   */  
  private void useLessMemory(){
    // Hiding a visible frame iconifies it first. Showing restores it to normal before it appears.
    if(application.getApplicationFrame().isVisible()){
      application.getApplicationFrame().setExtendedState(JFrame.ICONIFIED);
    }
    else{
      application.getApplicationFrame().setExtendedState(JFrame.NORMAL);
    }
  }
  
  public TrayIcon getTrayIcon(){
    return trayIcon;
  }

  public PopupMenu getTrayMenu(){
    return menu;
  }

  /**
   * Create and show the console.
   */
  private void showConsole(){
    new ConsoleDialog(application).setVisible(true);
  }

}
