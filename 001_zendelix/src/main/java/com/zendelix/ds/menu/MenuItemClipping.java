/*
 * Checkbox item that toggles clipping on a Darkstar renderer and keeps the setting through
 * MenuItemWithState under the clipping key. The anonymous saveEvent callback forwards a boolean to
 * setClippingEnabled, and state.load runs at the end of the constructor. A click flips the
 * renderer's clipping flag, saves the new value and repaints the renderer, the frame and its menu
 * bar.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemClipping extends JCheckBoxMenuItem implements ActionListener
{
  public static String DS_CLIPPING = "clipping";
  private MenuItemWithState state;
  private Application app;
  private Darkstar ds;

  public MenuItemClipping(Application application, Darkstar darkstar)
  {
    super("Clipping");
    setName("clipping");
    setMnemonic('c');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(this);
    this.app = application;
    this.ds = darkstar;
    // ds is assigned first because the callback reads that field whenever it is invoked.
    this.state =
      new MenuItemWithState(application, DS_CLIPPING, this,
        new MenuItemWithState.binder()
        {
          public void saveEvent(boolean state)
          {
            ds.setClippingEnabled(state);
          }
        });
    state.load();
  }

  public void actionPerformed(ActionEvent e)
  {
    // The new value comes from inverting the renderer's own flag, and that same flag is then
    // saved.
    ds.setClippingEnabled(!ds.isClippingEnabled());
    state.save(ds.isClippingEnabled());
    ds.repaint();
    app.getApplicationFrame().repaint();
    app.getApplicationFrame().getJMenuBar().repaint();
  }
}
