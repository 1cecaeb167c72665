/*
 * Menu item labelled Snapshot that forwards clicks to the given listener. Its shortcut is Alt plus
 * the platform shortcut key plus S.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemSnapshot extends JMenuItem {
public MenuItemSnapshot(ActionListener listener) {
super("Snapshot");
this.setName("snapshot");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.ALT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
