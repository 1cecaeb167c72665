/*
 * Checkbox menu item labelled Zoom that forwards toggles to the given listener. Its shortcut is
 * Shift plus the platform shortcut key plus Z.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemZoom extends JCheckBoxMenuItem {
public MenuItemZoom(ActionListener listener) {
super("Zoom");
this.setName("zoom");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
