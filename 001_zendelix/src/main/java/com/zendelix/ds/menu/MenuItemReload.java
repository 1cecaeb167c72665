/*
 * Menu item labelled Reload with mnemonic R and the platform shortcut key plus R as its
 * accelerator. The supplied listener handles every click.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemReload extends JMenuItem {
public MenuItemReload(ActionListener listener) {
super("Reload");
this.setName("reload");
this.setMnemonic('r');
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}

}
