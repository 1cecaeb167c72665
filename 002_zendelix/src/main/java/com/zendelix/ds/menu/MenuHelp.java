/*
 * Builds the Help menu: a row of web link items, an Add Serial entry, a Buy item and, unless the
 * zendelix.osx property is set, an About entry, plus a Software Update item whose enabled state
 * follows the stored license check. The constructor works out a base location, adds the items,
 * runs application.sparks2() and calls the binder's unlock when the match passes, then hands the
 * menu and itself as ActionListener to Do.each. actionPerformed dispatches on the event source.
 * The serial entry prompts for a serial, checks it through sparks1 and, on a pass, stores it,
 * unlocks and reports through the status bar; About opens the About dialog.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.About;
import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessControlException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * About, Help
 *
 */

public class MenuHelp extends JMenu implements ActionListener, MouseListener {
  /**
   * Taken from the application, or "Noname" when the constructor gets a null application; used in
   * the About label and in the redirect base.
   */
  private String applicationName;
  private JMenuItem releasenotes;
  private JMenuItem serial;
  private JMenuItem softwareupdate;
  private JMenuItem about;
  private JMenuItem reg;
  private JMenuItem lic;
  private JMenuItem ord;
  private JLabel tag;
  /**
   * Starts empty; the constructor sets it to "file:" plus the lowercased working directory, or to
   * a website redirect prefix when reading that property is denied.
   */
  private String base = "";
  private String urltopics = "/docs/topics.html";
  private String urlsupport = "/docs/support.html";
  private String urlfaq = "/docs/faq.html";
  /**
   * When true, the constructor also prints the class-path root and the computed base.
   */
  private boolean debug = false;

  /**
   * Callback run when the license check passes, both at construction and after a serial is
   * accepted in actionPerformed.
   */
  public interface binder {
    public void unlock();
  }

  private Application application;
  private binder binder;
  private MenuItemCheckForUpdatesOnStartup check;
  private MenuItemBuy buy;

  public MenuHelp(Application application) {
    this(application, null);
  }

  /**
   * The binder may be null: construction then skips the unlock, and an accepted serial logs a
   * "null binder" warning instead.
   */
  public MenuHelp(Application application, binder binder) {
    super("Help");
    setName("help");
    
    this.application = application;
    if (application != null) {
      this.applicationName = application.getApplicationName();
    } else {
      this.applicationName = "Noname";
    }
    this.binder = binder;
    this.setMnemonic('H');

    /* build base */
    try {
      if (debug) System.out.println("code base=" + getClass().getResource("/"));
      base = System.getProperty("user.dir");
      System.out.println("Base folder is " + base);
      // The substring spans the full length, so only the case changes, e.g. "/Home/App" becomes
      // "/home/app" and then "file:/home/app".
      base = base.substring(0, base.length()).toLowerCase();
      base = "file:" + base;
      if (debug) System.out.println("system base=" + base);
    } catch (ExceptionInInitializerError e) {
      Console.warn(this, e);
    } catch (java.security.AccessControlException e) {
      // Under a security manager that denies user.dir, base becomes the website redirect with the
      // application name lowercased and spaces turned to underscores, e.g. "My App" gives
      // app=my_app.
      base = this.application.getWebsite() + "/agent/redirect/?app=" + applicationName.toLowerCase().replace(' ', '_') + "&file=";
      Console.warn(this, e);
    }

    add(new MenuItemLink("Acme", "http://www.acme.example"));
    add(new MenuItemLink("Acme Research", "http://labs.acme.example"));
    add(new MenuItemLink("Support", "http://app.acme.example/help"));
    add(new MenuItemLink("Register", "http://app.acme.example/signup"));
    add(new MenuItemLink("Send feedback", "http://app.acme.example/store/contact"));
    this.add(new JSeparator());
    this.add(serial = new JMenuItem("Add Serial...", KeyEvent.VK_S));
    serial.setName("add-serial");
    // Shift plus the platform's menu shortcut modifier plus A.
    serial.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                 InputEvent.SHIFT_DOWN_MASK |
                                                 Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    this.add(buy = new MenuItemBuy(application));
    softwareupdate = new JMenuItem("Software Update...", KeyEvent.VK_U);
    softwareupdate.setName("software-update");
    // Only a match whose alpha equals SPARK_OK and whose beta is 4 unlocks the binder; any other
    // result disables the update item.
    Application.Match match = application.sparks2();
    if (match.alpha == application.SPARK_OK && match.beta == 4) {
      if (this.binder != null) this.binder.unlock();
    } else {
      softwareupdate.setEnabled(false);
    }
    
    // mac and other property
    boolean osx = false;
    // Any value of zendelix.osx counts as set; a denied property read leaves osx false.
    try {
        if (System.getProperty("zendelix.osx") != null) {
          osx = true;
        }
    } catch (java.security.AccessControlException e) {
    }

    // Without this block the about field stays null, which is why actionPerformed checks it before
    // comparing.
    if (! osx) {
        this.add(new JSeparator());
        this.add(about = new JMenuItem("About " + applicationName));
        about.setName("about");
        about.setMnemonic('A');
    }

    Do.each((JMenu) this, (ActionListener) this);
  }

  /**
   * Adds horizontal glue first so the label lands at the right end of the bar. A missing logo
   * resource makes getResource return null, the ImageIcon constructor then throws
   * NullPointerException, and a text label is used instead; the icon label keeps the image width
   * with a fixed height of 18.
   */
  private void insertBrandingTab(JMenuBar bar) {
    UIManager.getLookAndFeel();
    bar.add(Box.createHorizontalGlue());
    try {
      ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/logo2.gif"));
      this.tag = new JLabel(icon);
      tag.setPreferredSize(new Dimension(icon.getIconWidth(), 18));
    } catch (NullPointerException e) {
      this.tag = new JLabel("NO IMAGE AVAILABLE ");
    }
    tag.addMouseListener(this);
    bar.add(tag);
  }

  /**
   * tag is set only by insertBrandingTab, so that must have run before this or setBranderVisible
   * is called.
   */
  public boolean isBranderVisible() {
    return this.tag.isVisible();
  }

  public void setBranderVisible(boolean visible) {
    this.tag.setVisible(visible);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(this.softwareupdate)) {

    } else if (e.getSource().equals(this.serial)) {
      // Prefills the dialog with the stored license value, or an empty string when none is stored.
      String value = State.load(application).getProperty("darkstar-license");
      if (value == null) value = "";
      JCheckBox include = new JCheckBox();
      include.setText(Content.getString("submit-jvm-info-to") + " " + application.getCompany());
      include.setSelected(true);
      View.optionPaneContentSync();
      // The checkbox is the dialog's message, so it appears above the text field; the stored value
      // is the initial text and a cancelled dialog returns null.
      value = (String) JOptionPane.showInputDialog(application.getApplicationFrame(),
                                                   new Object[]{include},
                                                   Content.getString("serial"),
                                                   JOptionPane.QUESTION_MESSAGE,
                                                   null,
                                                   null,
                                                   value);
      // Cancel or blank input leaves the stored license and the update item unchanged.
      if (value == null || value.trim().length() == 0) {}
      else {
        // Passes the typed serial together with the checkbox choice to the check.
        Application.Match match = application.sparks1(value, include.isSelected());
        if (match.alpha == application.SPARK_OK && match.beta == 4) {
          this.softwareupdate.setEnabled(true);
          // A passing serial enables updates, is persisted, marks the application state invalid
          // and unlocks, in that order, before the status text is shown.
          State.saveState(application, "darkstar-license", value);
          application.setStateInvalid(true);
          if (binder != null) binder.unlock();
          else Console.warn(this, "null binder");
          status(Content.getString("serial-ok"));
        } else {
          status(Content.getString("serial-not-valid"));
        }
      }
    } else if (this.about != null && e.getSource().equals(this.about)) {
      about();
    }
  }

  /**
   * Fires a "status" property change with old value s and new value "", then shows s on the status
   * bar when the application has one.
   */
  private void status(String s) {
    firePropertyChange("status", s, "");
    if (this.application.getStatusbar() != null) {
        application.getStatusbar().setStatusVisible(true);
        application.getStatusbar().setStatus(s);
    }
  }

  public void about() {
    new About(this.application).setVisible(true);
  }

  // MOUSE LISTENER
  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public MenuItemCheckForUpdatesOnStartup getCheck() {
    return this.check;
  }

  public MenuItemBuy getBuy() {
    return this.buy;
  }

  public static void main(String[] args) {
  }

}
