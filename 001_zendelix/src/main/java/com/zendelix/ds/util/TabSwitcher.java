/*
 * Moves keyboard focus round a list of registered components on each TAB press, wrapping to the
 * first after the last, and consumes the key event. Enter with Alt or Ctrl only prints a message
 * on release.
 */
package com.zendelix.ds.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComponent;

public class TabSwitcher implements KeyListener {

    Vector items;
    int      index = 0;

    public TabSwitcher () {}

    public void addSwitch (JComponent c) {
        if (items == null) items = new Vector ();
        items.add (c);
    }

    public void keyPressed (KeyEvent event) {
        //detection of 'TAB'
        if (event.getKeyCode () == (KeyEvent.VK_TAB)) {
          if (items != null) {
            // The old index is compared before the increment. With three items and index 2, index
            // becomes 0 and the first item gets focus. From 0, index becomes 1 and item 1 gets
            // focus, so the first TAB skips item 0.
            if (index++ == items.size ()-1) index = 0;
            JComponent c = (JComponent)items.get (index);
            c.requestFocus ();
            event.consume ();
          }
        }
    }

    public void keyReleased (KeyEvent event) {
      // The equality test means no other modifier may be held along with Alt or Ctrl.
      if (event.getKeyCode () == (KeyEvent.VK_ENTER) && event.getModifiers () == KeyEvent.ALT_MASK) {
        System.out.println ("FULLSCREEN SIGNAL");
      } else if (event.getKeyCode () == (KeyEvent.VK_ENTER) && event.getModifiers () == KeyEvent.CTRL_MASK) {
        System.out.println ("NEXTITEM SIGNAL");
      } //keyRelease
    }

    public void keyTyped (KeyEvent event) {
    }
}
