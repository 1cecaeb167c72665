/*
 * Home menu item with mnemonic h and an H accelerator using Shift plus the platform menu mask; it
 * keeps no state and sends clicks to the listener passed in.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemHome extends JMenuItem
{
  public MenuItemHome(ActionListener listener)
  {
    super("Home");
    setName("home");
    setMnemonic('h');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(listener);
  }
}
