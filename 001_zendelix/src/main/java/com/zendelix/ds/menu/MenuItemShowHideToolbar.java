/*
 * Shows or hides the first JToolBar in the application frame's content pane and stores that choice
 * in State. The menu text and name switch between show-toolbar and hide-toolbar to match. sync()
 * reapplies the saved value; it runs from the constructor, so the toolbar must already be in the
 * frame.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Hide / Show toolbar
 */
public class MenuItemShowHideToolbar extends JMenuItem implements ActionListener {
/**
 * State key holding "true" or "false" for toolbar visibility.
 */
public static String DS_SHOWTOOLBAR = "application-toolbar";
private MenuItemWithState state;
private Application app;
/**
 * Toolbar found by setToolbarVisible. actionPerformed relies on it, so a click before a toolbar
 * has been found has nothing to toggle.
 */
private JToolBar t;

public MenuItemShowHideToolbar(Application app) {
super("Hide Toolbar");
this.app = app;
this.setName("hide-toolbar");
this.setMnemonic ('t');
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener (this);
sync();
}

public void sync () {
// Anything other than an exact "true" or "false", including a missing key, makes the toolbar
// visible.
String init = State.load(app).getProperty (DS_SHOWTOOLBAR);
if (init != null && init.equals("true")) {
setToolbarVisible (true);
} else if (init != null && init.equals("false")) {
setToolbarVisible (false);
} else {
setToolbarVisible (true);
}
}

public void setToolbarVisible (boolean state) {
Container pane = app.getApplicationFrame().getContentPane();
// Only the first JToolBar directly in the content pane is handled; the loop stops there.
for (int i = 0; i < pane.getComponents().length; i++) {
if (pane.getComponent (i) instanceof JToolBar) {
t = (JToolBar) pane.getComponent (i);
fix (t, state);
break;
}
}
}

private void fix (JToolBar toolbar, boolean state) {
toolbar.setVisible (state);
// The text is chosen by reading visibility back after setting it, so the label always offers the
// opposite action.
if (! toolbar.isVisible()) {
this.setText (Content.getString ("show-toolbar"));
this.setName ("show-toolbar");
} else {
this.setText (Content.getString ("hide-toolbar"));
this.setName ("hide-toolbar");
}
}

public void actionPerformed(ActionEvent e) {
fix (t, ! t.isVisible());
// Concatenating the boolean with "" stores "true" or "false", which are the two exact strings
// sync() recognises.
State.saveState (app, DS_SHOWTOOLBAR, t.isVisible() + "");
}
}
