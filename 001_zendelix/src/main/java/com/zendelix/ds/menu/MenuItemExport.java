/*
 * Menu item with a configurable label, name, mnemonic and accelerator key, always using the
 * platform menu shortcut mask alone. The one-argument constructor gives the Export defaults with
 * key E, and clicks go to the supplied listener.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemExport extends JMenuItem
{
  public MenuItemExport(ActionListener listener)
  {
    this(listener, "Export", "export", 'e', KeyEvent.VK_E);
  }

  public MenuItemExport(ActionListener listener, String text, String id, char mnemonic, int key)
  {
    super(text);
    setName(id);
    setMnemonic(mnemonic);
    setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(listener);
  }
}
