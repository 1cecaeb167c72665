/*
 * Checkbox item that controls whether the Darkstar renderer paints its background, storing the
 * choice under paint-background. At construction, a saved "true" or "false" is applied to both the
 * checkbox and the renderer and followed by a repaint. A missing or unrecognised value only
 * selects the checkbox and leaves the renderer untouched. Each click copies the selection to the
 * renderer, saves it as "true" or "false" and repaints.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class MenuItemPaintBackground extends JCheckBoxMenuItem implements ActionListener
{

  private Application application; // Talking to State.
  private Darkstar ds; // Talking to (the repaint).
  public static String DS_PAINTBACKGROUND = "paint-background";

  public MenuItemPaintBackground(Application application, Darkstar ds)
  {
    super("Paint Background");
    this.application = application;
    this.ds = ds;
    setName("paint-background");
    setMnemonic('P');
    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.SHIFT_DOWN_MASK | Toolkit.getDefaultToolkit()
      .getMenuShortcutKeyMask()));
    addActionListener(this);
    String init = State.load(application).getProperty(DS_PAINTBACKGROUND);
    // Null and unrecognised values take the same path: selected, with no call to the renderer.
    if (init == null)
    {
      setSelected(true);
    }
    else if (init.equals("true"))
    {
      setSelected(true);
      ds.setPaintingBackground(true);
      ds.repaint();
    }
    else if (init.equals("false"))
    {
      setSelected(false);
      ds.setPaintingBackground(false);
      ds.repaint();
    }
    else
    {
      setSelected(true);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    // Unlike the clipping and loader items, this reads the checkbox selection instead of inverting
    // the renderer's flag.
    if (isSelected())
    {
      ds.setPaintingBackground(true);
      State.saveState(application, DS_PAINTBACKGROUND, "true");
    }
    else
    {
      ds.setPaintingBackground(false);
      State.saveState(application, DS_PAINTBACKGROUND, "false");
    }
    ds.repaint();
  }
}
