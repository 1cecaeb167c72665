/*
 * Checkbox item that toggles whether the Darkstar renderer uses its loader, keeping the setting
 * under the loader key through MenuItemWithState. The saveEvent callback forwards a boolean to
 * setUsingLoader. A click inverts the renderer's flag, saves that new value and repaints the
 * renderer.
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

public class MenuItemLoader extends JCheckBoxMenuItem implements ActionListener
{
  public static String DS_LOADER = "loader";
  private MenuItemWithState state;
  private Application app;
  private Darkstar ds;

  public MenuItemLoader(Application application, Darkstar darkstar)
  {
    super("Loader");
    setName("loader");
    setMnemonic('l');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    // Selected before state.load runs, so the loaded value can override this default.
    setSelected(true);
    addActionListener(this);
    this.app = application;
    this.ds = darkstar;
    this.state =
      new MenuItemWithState(application, DS_LOADER, this,
        new MenuItemWithState.binder()
        {
          public void saveEvent(boolean state)
          {
            ds.setUsingLoader(state);
          }
        });
    state.load();
  }

  public void actionPerformed(ActionEvent e)
  {
    // The new value comes from the renderer's flag, not from isSelected.
    ds.setUsingLoader(!ds.isUsingLoader());
    state.save(ds.isUsingLoader());
    ds.repaint();
  }
}
