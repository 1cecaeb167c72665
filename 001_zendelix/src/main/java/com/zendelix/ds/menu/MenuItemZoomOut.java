/*
 * Menu item labelled Zoom Out that forwards clicks to the given listener. Its shortcut is the
 * platform shortcut key plus the down arrow.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemZoomOut extends JMenuItem {
public MenuItemZoomOut(ActionListener listener) {
super("Zoom Out");
this.setName("zoom-out");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
