/*
 * Provides a checkbox that controls whether the script manager uses a shared context, with the
 * choice kept through MenuItemWithState under "shared-context". It starts selected and loads the
 * stored state at construction. When the state helper calls saveEvent, the value is recorded and a
 * worker thread polls once a second for the runtime that setRuntime supplies, then applies the
 * value to the manager and to the checkbox. Clicking flips the manager's flag and saves the new
 * value.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.script.ManagerRuntime;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * Toggles the shared script context,
 *
 */

public class MenuItemSharedContext  extends JCheckBoxMenuItem  implements ActionListener, Runnable {
  public static String DS_SHARED_CONTEXT = "shared-context";
  private MenuItemWithState state;
  private Application app;
  private ManagerRuntime runtime;
  private boolean sharedContext;
  private Thread hack;
  /**
   * Counts down one per one-second sleep; the wait gives up when it reaches zero.
   */
  private int attempts = 10;

  public MenuItemSharedContext(Application a) {
    super("Shared Context");
    this.setName("shared-context");
    this.setMnemonic('s');
    this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                                               InputEvent.SHIFT_DOWN_MASK |
                                               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    this.addActionListener(this);
    this.setSelected(true);
    this.app =  a;
    hack = new Thread(this);

    // saveEvent records the value before starting the worker, so run sees it when it applies it.
    state = new MenuItemWithState(a, DS_SHARED_CONTEXT, this, new MenuItemWithState.binder() {
      public void saveEvent(boolean state) {
        sharedContext = state;
        hack.start();
      }
    }
    );
    state.load();

  }

  /**
   * Each pass sleeps a second, decrements, then checks attempts before runtime: after the tenth
   * sleep attempts is 0 and it returns without looking, so runtime is checked at most nine times.
   */
  public void run() {
    // wait for the script runtime to come online
    while (true) {
      try {
        Thread.sleep(1000);
        attempts--;
      } catch (Exception e) {
        Console.warn(this, e);
      }
      if (attempts <= 0) {
        Console.warn(this, "script system down, tried for ten seconds");
        return;
      }
      if (runtime != null) break;
      Console.warn(this, "script system not online yet");
    }
    this.hackIt();
  }

  /**
   * Runs on the worker thread once runtime is set, pushing the recorded value to the manager and
   * into the checkbox selection.
   */
  private void hackIt() {
    runtime.getManager().setUsingSharedContext(sharedContext);
    Console.warn(this, DS_SHARED_CONTEXT + "=" + sharedContext);
    this.setSelected(sharedContext);
  }

  /**
   * Flips the manager's current flag rather than reading the checkbox, then saves the manager's
   * new value; runtime must have been set through setRuntime before the first click.
   */
  public void actionPerformed(ActionEvent e) {
    runtime.getManager().setUsingSharedContext(!runtime.getManager().isUsingSharedContext());
    this.state.save(runtime.getManager().isUsingSharedContext());
  }

   /**
    * The worker thread in run polls this field until it is set.
    */
   public void setRuntime(ManagerRuntime runtime) {
    this.runtime = runtime;
  }

}
