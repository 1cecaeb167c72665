/*
 * Menu item labelled Rotate Clockwise that forwards clicks to the supplied listener. Its shortcut
 * is the platform shortcut key plus the right arrow.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemRotateClockwise extends JMenuItem {
public MenuItemRotateClockwise(ActionListener listener) {
super("Rotate Clockwise");
this.setName("rotate-clockwise");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
