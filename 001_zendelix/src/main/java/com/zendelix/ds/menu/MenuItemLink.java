/*
 * Menu item that opens a fixed web address through View.browse when clicked; its label gets an
 * ellipsis, so "Vendor (www)" shows as "Vendor (www)...".
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class MenuItemLink extends JMenuItem implements ActionListener
{
  String home;

  public MenuItemLink(String name, String home)
  {
    super(name + "...");
    this.home = home;
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    View.browse(home);
  }
}
