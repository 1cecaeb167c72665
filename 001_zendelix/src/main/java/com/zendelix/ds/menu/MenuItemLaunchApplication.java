/*
 * Menu item labelled Launch Relayer Server that passes the class given at construction to
 * Application.launch on every click. The item is its own listener, so the stored class is its only
 * input, and its accelerator is L with the platform menu mask.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemLaunchApplication extends JMenuItem implements ActionListener
{
  /**
   * Raw Class; whatever was passed, including null, goes unchanged to Application.launch.
   */
  private Class app;

  public MenuItemLaunchApplication(Class app)
  {
    super("Launch Relayer Server");
    this.app = app;
    setName("launch");
    setMnemonic('l');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    Application.launch(app);
  }
}
