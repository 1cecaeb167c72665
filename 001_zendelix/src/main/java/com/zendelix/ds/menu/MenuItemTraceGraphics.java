/*
 * Checkbox that turns the Darkstar renderer's debug mode on or off and stores the setting in State
 * through MenuItemWithState. A saved value is applied to the renderer during construction.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemTraceGraphics extends JCheckBoxMenuItem implements ActionListener {
public static String DS_TRACE = "trace-graphics";
private MenuItemWithState state; 
private Application app;
private Darkstar ds;

public MenuItemTraceGraphics(Application application, Darkstar darkstar) {
super ("Trace Operations");
this.setName ("trace-operations");
this.setMnemonic ('T');
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener (this);
app = application;
ds = darkstar;
// load() calls this only when "true" or "false" is stored, so the renderer's debug mode is set
// straight from the saved value.
state = new MenuItemWithState(application, DS_TRACE, this, new MenuItemWithState.binder() {
public void saveEvent (boolean state) {
ds.setDebugModeEnabled (state);
}});
state.load();
}

public void actionPerformed(ActionEvent e) {
// Toggles from the renderer's own flag rather than the checkbox state, then saves the result.
ds.setDebugModeEnabled (! ds.isDebugModeEnabled());
state.save (ds.isDebugModeEnabled());
ds.repaint();
// The frame and menu bar are repainted as well as the renderer itself.
app.getApplicationFrame().repaint();
app.getApplicationFrame().getJMenuBar().repaint();
}
}
