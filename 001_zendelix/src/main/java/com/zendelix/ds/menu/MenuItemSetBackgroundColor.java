/*
 * Lets the user pick the renderer viewport's background colour and keeps that choice across runs.
 * The constructor reads the saved colour from State and applies it to the Darkstar renderer. Each
 * pick from the chooser is applied, repainted, logged and written back to State under the same
 * key.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemSetBackgroundColor extends JMenuItem implements ActionListener {
private Application application;
private Darkstar ds;
/**
 * State key for the saved background colour; MenuItemSetDefaultBackgroundColor also writes under
 * this key.
 */
public static String DS_PAINTCOLOR = "paint-background-color";

public MenuItemSetBackgroundColor(Application application, Darkstar ds) {
super("Set Background Color..."); //$NON-NLS-1$
this.application = application;
this.ds = ds;
this.setName("set-background-color"); //$NON-NLS-1$
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.setMnemonic('S');
this.addActionListener(this);

// Restoring happens in the constructor, so the renderer must already exist when this item is
// built. A missing or blank value leaves the renderer's current background unchanged.
String init = State.load(application).getProperty (MenuItemSetBackgroundColor.DS_PAINTCOLOR);
if (init != null && init.trim().length() != 0) {
try {
// Color.decode takes text such as "#FF0000" or "0xFF0000". An unparsable value is only logged, and
// the background stays as it was.
Color bg = Color.decode(init);
ds.setViewportBackground (bg);
ds.repaint();
} catch (NumberFormatException e) {
Console.warn (this, e);
}
}
}

public void setEnabled(boolean enabled) {
super.setEnabled(enabled);
}

public void actionPerformed(ActionEvent e) {
View.optionPaneContentSync();
// Returns null when the dialog is cancelled, so nothing changes or is saved. Red is only the
// initial selection.
Color bg = JColorChooser.showDialog (application.getApplicationFrame(), Content.getString ("color"), Color.RED);
if (bg != null) {
ds.setViewportBackground (bg);
ds.repaint();
Console.info (this, View.colorAsHex (bg));
// Saved as the hex text from View.colorAsHex, which the constructor reads back through
// Color.decode on the next start.
State.saveState (application, DS_PAINTCOLOR, View.colorAsHex (bg));
}
}
}
