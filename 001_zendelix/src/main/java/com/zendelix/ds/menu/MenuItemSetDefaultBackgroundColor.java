/*
 * Resets the renderer viewport to Darkstar's built-in default background. It also stores that
 * colour as the saved background, so the reset lasts past a restart.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemSetDefaultBackgroundColor extends JMenuItem implements ActionListener {
private Application application;
private Darkstar ds;

public MenuItemSetDefaultBackgroundColor(Application application, Darkstar ds) {
super("Set Default Background Color"); //$NON-NLS-1$
this.application = application;
this.ds = ds;
this.setName("set-default-background-color"); //$NON-NLS-1$
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.setMnemonic('C');
this.addActionListener (this);
}

public void actionPerformed(ActionEvent e) {
// No dialog is shown; the constant is applied, repainted and logged right away.
ds.setViewportBackground (Darkstar.ZENDELIX_DEFAULT_BACKGROUND);
ds.repaint();
Console.info (this, View.colorAsHex (Darkstar.ZENDELIX_DEFAULT_BACKGROUND));
// Writes under MenuItemSetBackgroundColor's key. As a result, the colour that item restores at
// startup becomes the default one.
State.saveState (application, MenuItemSetBackgroundColor.DS_PAINTCOLOR, View.colorAsHex (Darkstar.ZENDELIX_DEFAULT_BACKGROUND));
}
}
