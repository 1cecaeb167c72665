/*
 * Menu item labelled Publish that has no behaviour of its own: clicks go to the listener passed
 * in. Its shortcut is Alt plus the platform menu shortcut key plus P.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemPublish extends JMenuItem {
public MenuItemPublish(ActionListener listener) {
super("Publish");
this.setName("publish");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.ALT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
