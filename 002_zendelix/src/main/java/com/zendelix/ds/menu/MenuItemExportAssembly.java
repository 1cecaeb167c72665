/*
 * Provides an "Export Assembly JXML" menu item with the Alt plus platform menu shortcut plus S
 * accelerator; all behaviour comes from the ActionListener the caller passes in.
 */
package com.zendelix.ds.menu;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Export assembly
 *
 */

public class MenuItemExportAssembly extends JMenuItem {
    public MenuItemExportAssembly(ActionListener listener) {
        super("Export Assembly JXML");
        this.setName("export-assembly-jxml");

        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                   InputEvent.ALT_DOWN_MASK |
                                                   Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.addActionListener(listener);
    }
}
