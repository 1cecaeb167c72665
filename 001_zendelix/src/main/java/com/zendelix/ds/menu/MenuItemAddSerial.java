/*
 * Standalone menu item that does what the Help menu's serial entry does: it checks for an existing
 * license at construction and lets the user enter a new serial. The constructor calls sparks2 and
 * calls the binder's unlock hook when the result is SPARK_OK with beta 0x04. Each click loads the
 * stored license into an input dialog, checks the entered text with sparks1 and, on the same
 * success pair, saves it under darkstar-license, marks the application state invalid and unlocks.
 * Results go to the console, not to a status bar.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class MenuItemAddSerial extends JMenuItem implements ActionListener
{
  public static interface binder
  {
    public void unlock();
  }

  Application application;
  binder binder;

  public MenuItemAddSerial(Application application, binder binder)
  {
    super("Add Serial...", KeyEvent.VK_S);
    this.application = application;
    this.binder = binder;
    setName("add-serial");
    // Like the Help menu entry it uses the A key, but ORs 0x200 instead of 0x40 into the platform
    // menu mask.
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0x200 | Toolkit
      .getDefaultToolkit().getMenuShortcutKeyMask()));
    addActionListener(this);

    // Unlock if a valid license is present:
    Application.Match m = application.sparks2();
    if (m.alpha == Application.SPARK_OK && m.beta == 0x04)
    {
      if (binder != null)
        binder.unlock();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    String currentSerial = State.load(application).getProperty("darkstar-license");
    if (currentSerial == null)
      currentSerial = "";

    JCheckBox notifyCompany = new JCheckBox();
    notifyCompany.setText(Content.getString("submit-jvm-info-to") + " " + application.getCompany());
    notifyCompany.setSelected(true);

    // The three-argument showInputDialog shows the checkbox as the message with the current serial
    // as the initial value, and returns null when cancelled.
    String serial =
      JOptionPane.showInputDialog(application.getApplicationFrame(), new Object[]
      {notifyCompany}, currentSerial);

    if (serial != null && serial.trim().length() != 0)
    {
      Application.Match m = application.sparks1(serial, notifyCompany.isSelected());

      if (m.alpha == Application.SPARK_OK && m.beta == 0x04)
      {
        State.saveState(application, "darkstar-license", serial);
        application.setStateInvalid(true);
        if (binder != null)
          binder.unlock();
        else
          Console.warn(this, "null binder");
        Console.info(this, Content.getString("serial-ok"));
      }
      else
      {
        Console.info(this, Content.getString("serial-not-valid"));
      }
    }
  }
}
