/*
 * Provides one of four direction menu items, chosen by the name passed in. The name is the Content
 * key for the label and also the component name, and it picks the arrow key and mnemonic. Clicks
 * go to the listener the caller supplies.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Moves up, down, left or right,
 *
 */

public class MenuItemMove extends JMenuItem {
    /**
     * Names matched by value in the constructor; they also serve as Content keys for the labels.
     */
    public static String UP = "move-up";
    public static String DOWN = "move-down";
    public static String LEFT = "move-left";
    public static String RIGHT = "move-right";
    char mnemonic;
    int key = 0;

    /**
     * For DOWN the item gets the Down arrow key and mnemonic 'd', with Alt plus the platform menu
     * shortcut plus Down as accelerator. A name other than the four leaves key at 0 and mnemonic
     * at the char default.
     */
    public MenuItemMove(String name, ActionListener listener) {
        super(Content.getString(name));
        this.setName(name);
        if (name.equals(UP)) {
            key = KeyEvent.VK_UP;
            mnemonic = 'u';
        } else if (name.equals(DOWN)) {
            key = KeyEvent.VK_DOWN;
            mnemonic = 'd';
        } else if (name.equals(RIGHT)) {
            key = KeyEvent.VK_RIGHT;
            mnemonic = 'r';
        } else if (name.equals(LEFT)) {
            key = KeyEvent.VK_LEFT;
            mnemonic = 'l';
        }
        this.setMnemonic(mnemonic);
        this.setAccelerator(KeyStroke.getKeyStroke(key,
                                                  InputEvent.ALT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.addActionListener(listener);
    }

    public void setEnabled(boolean newValue) {
        super.setEnabled(newValue);
    }
}
