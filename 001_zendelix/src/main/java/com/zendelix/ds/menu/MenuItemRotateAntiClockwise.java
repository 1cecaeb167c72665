/*
 * Menu item labelled Rotate Anti Clockwise that forwards clicks to the supplied listener. Its
 * shortcut is the platform shortcut key plus the left arrow.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemRotateAntiClockwise extends JMenuItem {
public MenuItemRotateAntiClockwise(ActionListener listener) {
super("Rotate Anti Clockwise");
this.setName("rotate-anticlockwise");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
