/*
 * Hosts a Layout inside an applet after setting the Titanium look and feel, or opens the Layout in
 * its own frame when the standalone parameter is present. init reads the view and logo parameters
 * and resolves the view against the code base when the sandbox blocks system properties. It then
 * starts the Layout, which setUrl and getPark use afterwards.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.UIManager;

public class LayoutApplet extends JApplet {

  private Layout park;
  private String name = "LayoutApplet";
  private boolean isOpen = false;
  private ImageIcon customIcon = null;

  static {
    try {
      UIManager.setLookAndFeel("com.zendelix.ds.look.TitaniumLAF");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Construct the applet
   */
  public LayoutApplet() throws HeadlessException {
    getContentPane().setLayout(new BorderLayout());
    if (!View.isRunningOnApple()) {
    }

    try {
      UIManager
      .setLookAndFeel("com.zendelix.ds.look.TitaniumLAF");
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Initialize the applet
   * 
   */
  public void init() {
    String view, standalone, debug, tmp, logo;
    LayoutProgress progress;

    Console.info(this, "Applet <INIT>");

    view = getParameter("view");
    standalone = getParameter("standalone");
    debug = getParameter("debug");
    tmp = getParameter("bgcolor");
    tmp = getParameter("fgcolor");
    logo = getParameter("logo");

    // A missing view becomes the empty string, so the equals check below works and the Layout only
    // shows a status message instead of starting.
    if (view == null) {
      Console.info(this, "no view defined");
      view = "";
    } else {
      view = codebase(view);
    }
    Console.info(this, "view=" + view);
    Console.info(this, "base=" + getCodeBase().getPath());

    try {
      if (logo != null) {
        // A value containing "://" is taken as an absolute URL; any other value is resolved
        // against the page's document base.
        if (logo.indexOf("://") != -1) {
          customIcon = new ImageIcon(getImage(new URL(logo)));
        } else {
          customIcon = new ImageIcon(getImage(getDocumentBase(), logo));
        }
      }
    } catch (Exception e1) {
      Console.warn(this, e1);
    }

    // Any value, even an empty one, selects standalone mode: the Layout opens in its own frame and
    // the applet keeps only a progress panel.
    if (standalone != null) {
      getContentPane().add(progress = new LayoutProgress(), BorderLayout.CENTER);
      progress.getLogoStatus().setText("Standalone mode");
      park = Layout.asApplication(null, view);
      park.setHostApplet(this);
      park.getFrame().setVisible(true);
    } else {
      // In embedded mode the Layout also receives the applet's own property change events.
      getContentPane().add(park = new Layout(view), BorderLayout.CENTER);
      park.setHostApplet(this);
      addPropertyChangeListener(park);
    }

    if (view.equals("")) {
      park.showStatus("No view defined in applet parameters");
    } else {
      park.start();
    }
  }

  /**
   * Start the applet
   */
  public void start() {

  }

  /**
   * Stop the applet
   */
  public void stop() {
	  super.stop();
  }

  /**
   * Destroy the applet
   */
  public void destroy() {
    getContentPane().removeAll();
    park = null;
    
    super.destroy();
    System.gc();
  }

  /**
   * <h2>codeBase</h2> Returns the url unchanged when local system properties
   * are readable; otherwise, when access is denied, prefixes it with the
   * protocol and host of the applet code base.
   */
  public String codebase(String url) {
    String root;

    try {
      System.getProperty("user.dir");
    } catch (AccessControlException e) {
      root = getCodeBase().getProtocol() + "://" + getCodeBase().getHost();
      Console.info(this, "applet base=" + root);
      if (!url.startsWith("/")) {
        Console.info(this, "path=" + getCodeBase().getPath());
        root += getCodeBase().getPath();
      }
      root += url;
      return root;
    }
    return url;
  }

  /**
   * Needs init to have run first, because park is null before that and again after destroy.
   */
  public void setUrl(String url) {
    Console.info(this, url);
    park.setUrl(codebase(url));
  }

  /**
   * Returns Applet Information
   */
  public String getAppletInfo() {
    return "Zendelix Layout Applet";
  }

  /**
   * Returns Information about Parameters
   */
  public final String[][] getParameterInfo() {
    String[][] pinfo = {{"view", "String", "JFC Source File"},};

    return pinfo;
  }

  public Layout getPark() {
    return park;
  }
}
