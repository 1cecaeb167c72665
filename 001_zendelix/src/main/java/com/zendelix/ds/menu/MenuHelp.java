/*
 * Builds the Help menu with two vendor web links, an Add Serial item, a Buy item and, unless the
 * zendelix.osx property is set, an About item, and also creates a Software Update item whose
 * enabled state follows the license result. The constructor first works out a base location from
 * the working directory, then asks sparks2 whether a license is already present, calling the
 * binder's unlock hook on success and disabling software update otherwise. Success always means
 * alpha equal to SPARK_OK and beta equal to 0x04. actionPerformed runs the serial dialog, checks
 * the text with sparks1, saves it to State on success and reports the outcome through status.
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

public class MenuHelp extends JMenu implements ActionListener, MouseListener
{
  /**
   * Taken from the application, or "Noname" when the constructor gets a null application; used in
   * the About label and the redirect base.
   */
  private String applicationName = null;
  private JMenuItem
    releasenotes,
    serial,
    softwareupdate,
    about,
    reg, lic, ord;

  /**
   * Callback fired once a license passes the check, either at construction or after a serial is
   * accepted.
   */
  public static interface binder
  {
    public void unlock();
  }

  private JLabel tag;
  /**
   * base starts empty and is replaced in the constructor by a file: URL of the working directory,
   * or by a website redirect prefix when reading the property is denied.
   */
  private String
    base = "",
    urltopics = "/docs/topics.html",
    urlsupport = "/docs/support.html",
    urlfaq = "/docs/faq.html";
  private boolean debug = false;
  private Application application;
  /**
   * May be null; every call site checks it before calling unlock.
   */
  private binder binder;
  private MenuItemBuy buy;
  private MenuItemCheckForUpdatesOnStartup check;

  public MenuHelp(Application application)
  {
    this(application, null);
  }

  /**
   * Order matters: softwareupdate must exist before the license check, which may disable it, and
   * the Do.each call comes last so every item has already been added.
   */
  public MenuHelp(Application application, binder binder)
  {
    super("Help");
    this.setName("help");
    this.application = application;
    if (application != null)
      this.applicationName = application.getApplicationName();
    else
      this.applicationName = "Noname";
    this.binder = binder;
    setMnemonic('H');

    try
    {
      if (debug)
        System.out.println("code base=" + getClass().getResource("/"));
      // Reading user.dir can throw AccessControlException under a security manager, which switches
      // base to the web redirect in the second catch.
      base = System.getProperty("user.dir");
      System.out.println("Base folder is " + base);
      base = base.substring(0, base.length()).toLowerCase();
      // Example: a working directory of /Home/App becomes /home/app after lowercasing and then
      // file:/home/app.
      base = "file:" + base;
      if (debug)
        System.out.println("system base=" + base);
    }
    catch (ExceptionInInitializerError x)
    {
      Console.warn(this, x);
    }
    catch (AccessControlException x)
    {
      // The prefix ends in file= so a document path can be appended; spaces in the name become
      // underscores, so "My App" gives app=my_app.
      base =
        application.getWebsite() + "/agent/redirect/?app="
          + applicationName.toLowerCase().replace(' ', '_') + "&file=";
      Console.warn(this, x);
    }
    add(new MenuItemLink("Vendor (www)", "http://www.vendor.example"));
    add(new MenuItemLink("Vendor Labs (www)",
      "http://labs.vendor.example"));

    add(new JSeparator());

    // Bring up a dialog window for entering serial number.
    add(serial = new JMenuItem("Add Serial...", KeyEvent.VK_S));
    serial.setName("add-serial");
    // The mnemonic is S, but the accelerator is the A key with 0x40 ORed into the platform menu
    // shortcut mask.
    serial.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0x40 | Toolkit
      .getDefaultToolkit().getMenuShortcutKeyMask()));

    add(buy = new MenuItemBuy(application));

    softwareupdate = new JMenuItem("Software Update...", KeyEvent.VK_U);
    softwareupdate.setName("software-update");

    // Unlock if a valid license is present:
    Application.Match m = application.sparks2();
    // Any other alpha and beta pair leaves the binder locked and software update disabled until a
    // serial is accepted.
    if (m.alpha == Application.SPARK_OK && m.beta == 0x04)
    {
      if (binder != null)
        binder.unlock();
    }
    else
    {
      softwareupdate.setEnabled(false);
    }

    // Only the presence of zendelix.osx counts, not its value; if the property cannot be read, the
    // About item is still added.
    boolean osxHookup = false;
    try
    {
      String posx = System.getProperty("zendelix.osx");
      if (posx != null)
        osxHookup = true;
    }
    catch (AccessControlException x)
    {
    }

    if (!osxHookup)
    {
      add(new JSeparator());
      add(about = new JMenuItem("About " + applicationName));
      about.setName("about");
      about.setMnemonic('A');
    }

    // Called with this menu and this class as listener; serial and about get no other listener
    // registration in this constructor.
    Do.each((JMenu) this, (ActionListener) this);
  }

  /**
   * Horizontal glue pushes the logo to the right end of the bar. A missing image resource gives
   * getResource a null result, and the NullPointerException from ImageIcon falls back to a text
   * label. The height is forced to 18 while the width follows the icon.
   */
  private void insertBrandingTab(JMenuBar bar)
  {
    UIManager.getLookAndFeel();
    bar.add(Box.createHorizontalGlue());
    try
    {
      ImageIcon icon = new ImageIcon(getClass().getResource("/images/logo2.gif"));
      tag = new JLabel(icon);
      // A size forced:
      tag.setPreferredSize(new Dimension(icon.getIconWidth(), 18));
    }
    catch (NullPointerException x)
    {
      tag = new JLabel("NO IMAGE AVAILABLE ");
    }
    tag.addMouseListener(this);
    bar.add(tag);
  }

  /**
   * tag is only created in insertBrandingTab, so that method must run before this one or
   * setBranderVisible is called.
   */
  public boolean isBranderVisible()
  {
    return tag.isVisible();
  }

  public void setBranderVisible(boolean visible)
  {
    tag.setVisible(visible);
  }

  /**
   * Clicks from softwareupdate are ignored. serial opens the license dialog, and about opens the
   * About window only when that item was created.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (!e.getSource().equals(softwareupdate))
    {
      if (e.getSource().equals(serial))
      {
        // Pre-fills the dialog with the stored license, or an empty field when none is saved.
        String currentSerial = State.load(application).getProperty("darkstar-license");
        if (currentSerial == null)
          currentSerial = "";

        JCheckBox notifyCompany = new JCheckBox();
        notifyCompany.setText(Content.getString("submit-jvm-info-to") + " "
          + application.getCompany());
        notifyCompany.setSelected(true);

        View.optionPaneContentSync();
        // Returns null on cancel; the checkbox is passed as the message so its state can be read
        // after the dialog closes.
        String serial =
          (String) JOptionPane.showInputDialog(application.getApplicationFrame(),
            new Object[]
            {notifyCompany}, Content.getString("serial"),
            JOptionPane.QUESTION_MESSAGE, null, /* icon */
            null /* select options */, currentSerial);

        // Cancel, empty or all-blank input does nothing; otherwise the untrimmed text is what gets
        // checked and saved.
        if (serial != null && serial.trim().length() != 0)
        {
          Application.Match m = application.sparks1(serial, notifyCompany.isSelected());

          if (m.alpha == Application.SPARK_OK && m.beta == 0x04)
          {
            softwareupdate.setEnabled(true);
            // On success the serial is saved, the state is flagged invalid, the binder is unlocked
            // and update is re-enabled. A rejected serial changes only the status message.
            State.saveState(application, "darkstar-license", serial);
            application.setStateInvalid(true);
            if (binder != null)
              binder.unlock();
            else
              Console.warn(this, "null binder");
            status(Content.getString("serial-ok"));
          }
          else
          {
            status(Content.getString("serial-not-valid"));
          }
        }
      }
      else if (about != null)
      {
        if (e.getSource().equals(about))
        {
          about();
        }
      }
    }
  }

  /**
   * Fires a "status" property change with the message as the old value and an empty string as the
   * new one, then shows the message on the status bar when the application has one.
   */
  private void status(String message)
  {
    firePropertyChange("status", message, "");
    if (application.getStatusbar() != null)
    {
      application.getStatusbar().setStatusVisible(true);
      application.getStatusbar().setStatus(message);
    }
  }

  /**
   * Creates a new About window on each call; it is public, so it can also be called from outside
   * the menu.
   */
  public void about()
  {
    new About(application).setVisible(true);
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  public MenuItemCheckForUpdatesOnStartup getCheck()
  {
    return this.check;
  }

  public MenuItemBuy getBuy()
  {
    return this.buy;
  }

  public static void main(String[] args)
  {
  }
}
