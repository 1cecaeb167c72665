/*
 * Checkbox menu item that toggles on each click and forwards the click to the given listener. Its
 * shortcut is Shift plus the platform shortcut key plus R.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemRenderNode extends JCheckBoxMenuItem {
public MenuItemRenderNode(ActionListener listener) {
// The label is not fixed text; it is looked up in Content under "render-node".
super(Content.getString ("render-node")); //$NON-NLS-1$
this.setName("render-node"); //$NON-NLS-1$
this.setMnemonic('n');
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener(listener);
}
}
