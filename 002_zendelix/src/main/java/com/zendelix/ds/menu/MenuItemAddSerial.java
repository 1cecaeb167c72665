/*
 * Provides a standalone Add Serial menu item that follows the same flow as the Help menu's serial
 * entry. The constructor runs sparks2 and calls the binder's unlock when the match passes. A click
 * prefills a prompt from the stored license, checks the entry through sparks1 and, on a pass,
 * persists it, marks the application state invalid and unlocks. Results go to Console as info
 * messages rather than to a status bar.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * For adding serial,
 *
 */

public class MenuItemAddSerial extends JMenuItem implements ActionListener {
  Application application;
  /**
   * Its own nested binder type, separate from MenuHelp.binder; may be null.
   */
  binder binder;

  public interface binder {
    public void unlock();
  }

  public MenuItemAddSerial(Application application, binder binder) {
    super("Add Serial...", KeyEvent.VK_S);
    this.application = application;
    this.binder = binder;
    this.setName("add-serial");
    // Alt plus the platform menu shortcut modifier plus A, unlike the Shift variant in the Help
    // menu.
    this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                               InputEvent.ALT_DOWN_MASK |
                                               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    this.addActionListener(this);

    Application.Match m = application.sparks2();
    if (m.alpha == application.SPARK_OK && m.beta == 4) {
      if (binder != null) binder.unlock();
    }

  }

  public void actionPerformed(ActionEvent e) {
    /* send serial */
    String value = State.load(application).getProperty("darkstar-license");
    if (value == null) value = "";
    JCheckBox include = new JCheckBox();
    include.setText(Content.getString("submit-jvm-info-to") + " " + application.getCompany());
    include.setSelected(true);
    // This overload uses the default title and message type, shows the checkbox as the message,
    // starts from the stored serial, and returns null on cancel.
    value = JOptionPane.showInputDialog(application.getApplicationFrame(), new Object[]{include}, value);
    // Cancel or blank input does nothing.
    if (value == null || value.trim().length() == 0) {}
    else {
      Application.Match match = application.sparks1(value, include.isSelected());
      if (match.alpha == application.SPARK_OK && match.beta == 4) {
        State.saveState(application, "darkstar-license", value);
        application.setStateInvalid(true);
        if (binder != null) binder.unlock();
        else Console.warn(this, "null binder");
        Console.info(this, Content.getString("serial-ok"));
      } else {
        Console.info(this, Content.getString("serial-not-valid"));
      }
    }
  }

}
