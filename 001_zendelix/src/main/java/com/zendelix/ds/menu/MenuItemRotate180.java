/*
 * Menu item labelled Rotate 180 that forwards clicks to the given listener. Its shortcut is the
 * platform shortcut key plus Backspace.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemRotate180 extends JMenuItem {
	public MenuItemRotate180(ActionListener listener) {
		super("Rotate 180");
		this.setName("rotate-180");
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.addActionListener(listener);		
	}
}
