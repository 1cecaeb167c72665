/*
 * Provides a menu item that opens the store's purchase page in a browser through View.browse. The
 * address is built once at construction with the URL-encoded application name as the product
 * parameter. setUrl replaces it for later clicks.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.util.View;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Opens the store page for buying the application,
 *
 */

public class MenuItemBuy extends JMenuItem implements ActionListener {
  String url;
  Application application;

  public MenuItemBuy(Application app) {
    super("Buy (www)...");
    this.application = app;
    this.setName("buy");
    // Mnemonic b, with Shift plus the platform menu shortcut modifier plus B as accelerator.
    this.setMnemonic('b');
    this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
                                               InputEvent.SHIFT_DOWN_MASK |
                                               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    this.addActionListener(this);

    try {
      // URLEncoder turns spaces into '+', so an application named "My App" gives product=My+App.
      url = "http://app.acme.example/buy.jsp?product=" + URLEncoder.encode(app.getApplicationName(), "UTF8");
    } catch (UnsupportedEncodingException e) {
      // If the charset name is rejected, the address carries an error parameter instead of a
      // product.
      url = "http://app.acme.example/buy.jsp?error=failed_to_encode_application_name";
    }

  }

  public void actionPerformed(ActionEvent e) {
    View.browse(url);
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return this.url;
  }
}
