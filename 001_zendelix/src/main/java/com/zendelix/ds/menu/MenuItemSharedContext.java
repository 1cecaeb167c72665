/*
 * Checkbox that switches the script manager between a shared and a separate context and stores the
 * choice in State. The saved value is read while the item is being constructed, before any runtime
 * exists. It is then applied by a background thread that polls until setRuntime supplies one.
 * Clicks toggle the manager's own flag directly and save it.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.script.ManagerRuntime;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemSharedContext extends JCheckBoxMenuItem implements ActionListener, Runnable {
/**
 * State key for the saved shared-context flag.
 */
public static String DS_SHARED_CONTEXT = "shared-context";
private MenuItemWithState state;
private Application app;
private ManagerRuntime runtime;
/**
 * Saved value waiting to be applied once the runtime arrives.
 */
private boolean s;
private Thread hack;
/**
 * Number of one-second polls the background thread makes before giving up.
 */
private int attempts = 10;

public MenuItemSharedContext(Application application) {
super("Shared Context");
this.setName("shared-context");
this.setMnemonic ('s');
this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
this.addActionListener (this);
// Starts checked, so it shows checked when no value is saved; load() may overwrite this.
this.setSelected (true);

app = application;
hack = new Thread (this);
// load() calls saveEvent only when "true" or "false" is stored. Only in that case is the value
// held and the polling thread started.
state = new MenuItemWithState(application, DS_SHARED_CONTEXT, this, new MenuItemWithState.binder() {
public void saveEvent (boolean state) {
s = state;
hack.start();
}
});
state.load();
}

// waits up to ten seconds for the script runtime, then applies the stored setting
public void run() {
// The thread sleeps first and then counts down. If the runtime appears after 3 s, the fourth poll
// finds it with attempts at 6 and applies the value. If the runtime is still null after the tenth
// sleep, attempts reaches 0 and the thread stops without applying anything.
while (true) {
try {
Thread.sleep (1000);
attempts--;
} catch (Exception e) {
Console.warn (this, e);
}
if (attempts <= 0) {
Console.warn (this, "script system down, tried for ten seconds");
break;
} else if (attempts > 0 && runtime == null) {
Console.warn (this, "script system not online yet");
} else {
hackIt();
break;
}
}
}

/**
 * Called only from run() once runtime is non-null; it syncs the manager, the log and the checkbox
 * to the saved value.
 */
private void hackIt() {
runtime.getManager().setUsingSharedContext (s);
Console.warn (this, DS_SHARED_CONTEXT + "=" + s);	
setSelected (s);
}

public void actionPerformed(ActionEvent e) {
// The new value comes from flipping the manager's current flag, not from reading the checkbox, and
// the result is then persisted. setRuntime must have been called before the first click.
runtime.getManager().setUsingSharedContext (! runtime.getManager().isUsingSharedContext());
state.save (runtime.getManager().isUsingSharedContext());
}

public void setRuntime(ManagerRuntime runtime) {
this.runtime = runtime;
}
}
