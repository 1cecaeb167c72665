/*
 * Console menu item with mnemonic s and a Z accelerator using Shift plus the platform menu mask;
 * it holds no state and forwards clicks to the listener it is given.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemConsole extends JMenuItem
{
  public MenuItemConsole(ActionListener listener)
  {
    super("Console");
    setName("console");
    setMnemonic('s');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(listener);
  }
}
