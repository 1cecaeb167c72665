/*
 * Menu item for one of four move directions, its label looked up through Content by the given
 * name. The name picks an arrow key and a mnemonic. The accelerator is that arrow with Alt plus
 * the platform menu mask, and clicks go to the supplied listener.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemMove extends JMenuItem
{
  public static String
    UP = "move-up",
    DOWN = "move-down",
    LEFT = "move-left",
    RIGHT = "move-right";

  char mnemonic;
  int key = 0;

  public MenuItemMove(String name, ActionListener a)
  {
    super(Content.getString(name));
    setName(name);
    // Example: "move-left" gives VK_LEFT and mnemonic l. Any other name leaves key at 0 and
    // mnemonic at the char default of zero.
    if (name.equals(UP))
    {
      this.key = KeyEvent.VK_UP;
      mnemonic = 'u';
    }
    else if (name.equals(DOWN))
    {
      this.key = KeyEvent.VK_DOWN;
      mnemonic = 'd';
    }
    else if (name.equals(RIGHT))
    {
      this.key = KeyEvent.VK_RIGHT;
      mnemonic = 'r';
    }
    else if (name.equals(LEFT))
    {
      this.key = KeyEvent.VK_LEFT;
      mnemonic = 'l';
    }
    setMnemonic(mnemonic);
    setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.ALT_DOWN_MASK | Toolkit
      .getDefaultToolkit().getMenuShortcutKeyMask()));
    addActionListener(a);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
  }
}
