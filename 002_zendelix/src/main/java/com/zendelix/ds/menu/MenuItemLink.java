/*
 * Provides a menu item that opens a fixed web address through View.browse when clicked; the label
 * is the given text with "..." added.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Hypertext menu item,
 *
 */

public class MenuItemLink extends JMenuItem implements ActionListener {
  String home;

  /**
   * The label "Support" becomes "Support..." and no component name is set.
   */
  public MenuItemLink(String string, String home) {
    this(string, null, home);
  }

  public MenuItemLink(String string, String name, String home) {
    super(string + "...");
    this.home = home;
    // A null name leaves the component name unset.
    if (name != null) setName(name);
    this.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    View.browse(home);
  }

}
