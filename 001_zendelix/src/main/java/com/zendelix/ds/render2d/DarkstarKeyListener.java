/*
 * Reacts only to key releases, printing a message for Alt+Enter or Ctrl+Enter; pressed and typed
 * events are ignored.
 */
package com.zendelix.ds.render2d;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class DarkstarKeyListener implements KeyListener {

  public void keyPressed(KeyEvent event) {
    
  }

  public void keyReleased(KeyEvent event) {
    // Modifiers are compared with ==, so Enter with any extra modifier, such as Ctrl+Alt, matches
    // neither branch.
    if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getModifiers() ==  KeyEvent.ALT_MASK)
     System.out.println("FULLSCREEN SIGNAL");
    else if (event.getKeyCode() == KeyEvent.VK_ENTER && event.getModifiers() ==  KeyEvent.CTRL_MASK)
      System.out.println("NEXTITEM SIGNAL");
  }

  public void keyTyped(KeyEvent event) {
    
  }



}
