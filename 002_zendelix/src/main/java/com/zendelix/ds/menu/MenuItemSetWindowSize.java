/*
 * Provides a menu item that resizes the application frame from text typed as "width height". The
 * prompt is prefilled with the current size. Input with other than exactly two space-separated
 * integers shows a wrong-format message and leaves the frame as it was.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

/**
 * Sets the application window size,
 *
 */

public class MenuItemSetWindowSize extends JMenuItem implements ActionListener {
  private Application application;
  private JPanel input;
  private JSpinner one;
  private JSpinner two;

  public MenuItemSetWindowSize(Application application) {
    super("Set Window Size...");
    this.application = application;
    this.setName("set-window-size");
    this.setMnemonic('w');
    this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                                               InputEvent.SHIFT_DOWN_MASK |
                                               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    // The item itself handles its clicks.
    this.addActionListener(this);
    input = new JPanel();
    input.add(one = new JSpinner());
    input.add(two = new JSpinner());
  }

  public void setEnabled(boolean newValue) {
    super.setEnabled(newValue);
  }

  public void actionPerformed(ActionEvent e) {
    // Prefills the current size, e.g. "800 600" for an 800 by 600 frame.
    String value = JOptionPane.showInputDialog(application.getApplicationFrame(), Content.getString("size"),
        "" + application.getApplicationFrame().getWidth() + " " +
        application.getApplicationFrame().getHeight());
    // Cancel or blank input leaves the frame unchanged.
    if (value == null || value.trim().length() == 0) {}
    else {
      // Splits on each single space, so "800  600" with two spaces gives three parts and "800x600"
      // gives one, and both are rejected.
      String[] split = value.split(" ");
      if (split.length != 2) {
        JOptionPane.showMessageDialog(application.getApplicationFrame(), Content.getString("wrong-format"));
        return;
      }
      int width;
      int height;
      // Non-integer parts such as "800 abc" show the wrong-format message and return.
      try {
        width = Integer.parseInt(split[0]);
        height = Integer.parseInt(split[1]);
      } catch (NumberFormatException x) {
        JOptionPane.showMessageDialog(application.getApplicationFrame(), Content.getString("wrong-format"));
        return;
      }
      // The two parsed values are passed to setSize as typed.
      application.getApplicationFrame().setSize(width, height);
    }
  }
}
