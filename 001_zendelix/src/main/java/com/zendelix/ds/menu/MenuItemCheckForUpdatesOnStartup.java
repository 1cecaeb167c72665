/*
 * Checkbox item that stores, under the checkforupdates key, whether updates are checked at
 * startup, and passes the choice to the application. It starts selected and disabled. A saved
 * value other than "true" deselects it and stops auto update, while a missing value keeps the
 * default. setEnabled allows enabling only when sparks2 returns SPARK_OK with beta 0x04. Each
 * click saves the selection as "true" or "false" and updates the application.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

public class MenuItemCheckForUpdatesOnStartup extends JCheckBoxMenuItem implements ActionListener
{

  public static final String CHECKFORUPDATES = "checkforupdates";

  private Application application;

  public MenuItemCheckForUpdatesOnStartup(Application application)
  {
    super("Check for updates on startup");
    setName("checkforupdatedonstartup");

    // Assigned before any call to setEnabled(true), since the override reads this field when
    // enabling.
    this.application = application;
    setSelected(true);
    setEnabled(false);
    addActionListener(this);
    String check = (String) State.load(application).get(CHECKFORUPDATES);
    Console.info(this, check);
    if (check != null && !check.equals("true"))
    {
      setSelected(false);
      application.setRunningAutoUpdate(false);
    }
  }

  /**
   * Enabling is only allowed with a valid license.
   */
  public void setEnabled(boolean newValue)
  {
    // A failed check shows a message dialog and leaves the enabled state as it was.
    if (newValue)
    {
      Application.Match m = this.application.sparks2();
      if (m.alpha == Application.SPARK_OK && m.beta == 0x04)
        super.setEnabled(newValue);
      else
        JOptionPane.showMessageDialog(this.application.getApplicationFrame(), "Nice try !");
    }
    else
    {
      super.setEnabled(false);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (isSelected())
    {
      State.saveState(application, CHECKFORUPDATES, "true");
      application.setRunningAutoUpdate(true);
    }
    else
    {
      State.saveState(application, CHECKFORUPDATES, "false");
      application.setRunningAutoUpdate(false);
    }
  }
}
