/*
 * Menu item labelled View Source that forwards clicks to the given listener. It also offers a
 * helper that builds a source viewer frame.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.massive.ViewSource;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemViewSource extends JMenuItem {
public MenuItemViewSource (ActionListener listener) {
super ("View Source");
this.setName("view-source");
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener (listener);
}

/**
 * Passes the code, the file name and the application name to ViewSource.create, along with the two
 * nulls and false as given.
 */
public JFrame createFrame (Application app, String filename, String code) {
return ViewSource.create (code, null, null, filename, app.getApplicationName(), false);   
}

}
