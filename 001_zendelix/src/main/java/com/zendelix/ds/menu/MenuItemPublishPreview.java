/*
 * Menu item labelled Publish Preview whose clicks are handled only by the listener passed in. Its
 * shortcut is Alt plus the platform menu shortcut key plus U.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemPublishPreview extends JMenuItem {
public MenuItemPublishPreview(ActionListener listener) {
super("Publish Preview");
this.setName("publish-preview");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.ALT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}

}
