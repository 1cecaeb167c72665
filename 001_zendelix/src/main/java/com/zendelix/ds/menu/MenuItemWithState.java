/*
 * Links a checkbox menu item to a boolean stored as text in State. load() sets the checkbox and
 * notifies the binder, and save() only writes the text; neither calls the other.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;

import javax.swing.JCheckBoxMenuItem;

/**
 * Binds a check box menu item to a "true"/"false" value kept in the application state.
 */
public class MenuItemWithState {
private Application application;
private String key;
private JCheckBoxMenuItem menuitem;
binder binder;

public MenuItemWithState(Application application, String key, JCheckBoxMenuItem item, binder binder) {
this.application = application;
this.key = key;
this.menuitem = item;
this.binder = binder;
}

/**
 * "true" or "false" sets the checkbox and calls the binder with that value. Any other value,
 * including a missing one, only clears the checkbox and does not call the binder.
 */
public void load() {
String init = State.load(application).getProperty (key);
if (init != null && init.equals("true")) {
menuitem.setSelected (true); 
binder.saveEvent (true);
} else if (init != null && init.equals("false")) {
menuitem.setSelected (false);
binder.saveEvent (false);
} else {
menuitem.setSelected (false); 
}
}

/**
 * Writes only to State. The checkbox and binder are left for the caller to update.
 */
public void save (boolean state) {
if (state) {
State.saveState (application, key, "true");
} else {
State.saveState (application, key, "false");
}
}

/**
 * Callback that load() uses to push a restored value into whatever the checkbox controls.
 */
interface binder {
void saveEvent (boolean state);
}
}
