/*
 * Checkbox item that turns console stack-trace output on or off and saves the choice under
 * console-stacktrace. At construction, a saved "true" selects the item and switches debug mode on
 * at once. A saved "false" only deselects it, and a missing or unrecognised value falls back to
 * the zendelix.debug system property. Each click applies the selection through debugConsoleMode,
 * which sets zendelix.debug and the console flag, and then saves it. When debug is true, a
 * throwaway exception is logged before and after the change so its stack trace appears in the
 * console.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.security.AccessControlException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemConsoleStacktrace extends JCheckBoxMenuItem implements ActionListener
{

  private Application application;
  public static String DS_STACKTRACE = "console-stacktrace";
  boolean debug = false;

  public MenuItemConsoleStacktrace(Application application)
  {
    super("Stack Trace");
    this.application = application;
    setName("stack-trace");
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK | Toolkit
      .getDefaultToolkit().getMenuShortcutKeyMask()));
    addActionListener(this);
    String init = State.load(application).getProperty(DS_STACKTRACE);
    if (init == null)
    {
      try
      {
        // Only the exact string "true" selects the item, and an unreadable property counts as
        // false. This path sets the checkbox only and does not call debugConsoleMode.
        if (parseBoolean(System.getProperty("zendelix.debug")))
          setSelected(true);
        else
          setSelected(false);
      }
      catch (AccessControlException x)
      {
        setSelected(false);
      }
    }
    else if (init.equals("true"))
    {
      setSelected(true);
      // Without this explicit call the saved setting would show in the checkbox but not take
      // effect in the console.
      debugConsoleMode(true); // Selection doesn't generate an action event.
    }
    else if (init.equals("false"))
    {
      setSelected(false); // Selection doesn't generate an action event.
    }
    else
    {
      try
      {
        if (parseBoolean(System.getProperty("zendelix.debug")))
          setSelected(true);
        else
          setSelected(false);
      }
      catch (AccessControlException x)
      {
        setSelected(false);
      }
    }
  }

  /**
   * Case-sensitive, unlike Boolean.parseBoolean: "TRUE" gives false here.
   */
  private boolean parseBoolean(String s)
  {
    if (s == null)
      return false;
    if (s.equals("true"))
      return true;
    return false;
  }

  /**
   * Both calls share one try, so a denied setProperty also skips Console.setStacktrace.
   */
  private void debugConsoleMode(boolean value)
  {
    try
    {
      System.setProperty("zendelix.debug", Boolean.toString(value));
      Console.setStacktrace(value);
    }
    catch (AccessControlException x)
    {
      Console.warn(this, x);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (debug)
        throw new Exception("STACK TRACE BEFORE");
    }
    catch (Exception x)
    {
      Console.warn(this, x);
    }
    if (isSelected())
    {
      debugConsoleMode(true);
      State.saveState(application, DS_STACKTRACE, "true");
    }
    else
    {
      debugConsoleMode(false);
      State.saveState(application, DS_STACKTRACE, "false");
    }
    try
    {
      if (debug)
        throw new Exception("STACK TRACE AFTER");
    }
    catch (Exception x)
    {
      Console.warn(this, x);
    }
  }
}
