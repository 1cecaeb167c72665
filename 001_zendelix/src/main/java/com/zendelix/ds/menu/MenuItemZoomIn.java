/*
 * Menu item labelled Zoom In that forwards clicks to the given listener. Its shortcut is the
 * platform shortcut key plus the up arrow.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemZoomIn extends JMenuItem {
public MenuItemZoomIn(ActionListener listener) {
super("Zoom In");
this.setName("zoom-in");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
