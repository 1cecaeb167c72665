package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Normalize menu item whose accelerator is Enter with the platform menu mask; it sets no mnemonic
 * and forwards clicks to the listener passed in.
 */
public class MenuItemNormalize extends JMenuItem
{
  public MenuItemNormalize(ActionListener listener)
  {
    super("Normalize");
    setName("normalize");
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(listener);
  }
}
