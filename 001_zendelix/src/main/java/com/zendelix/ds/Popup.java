/*
 * Mouse listener that shows the wrapped popup menu at the cursor when an event is the platform's
 * popup trigger.
 */
package com.zendelix.ds;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class Popup implements MouseListener {
  JPopupMenu menu;

  public Popup(JPopupMenu menu) {
    this.menu = menu;
  }
  
  public void updateUI() {
    SwingUtilities.updateComponentTreeUI(menu);
  }
  
  /**
   * An AccessControlException or any other exception raised while reading the language property is
   * only printed, so the menu still shows at the event point.
   */
  private void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      try {
        String current = System.getProperty("zendelix.language");
        if (current != null) {
          for (int i = 0; i < menu.getComponentCount(); i++) {
          }
        }
      }
      catch (AccessControlException x) {
        System.out.println("BrowserPopup: " + x.getMessage());
      }
      catch (Exception x) {
        x.printStackTrace();
      }
      
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  
  public void show(JComponent parent) {
    menu.show(parent, parent.getX(), parent.getY());
  }
  
  public void mouseClicked(MouseEvent e) {
  }
  
  public void mouseEntered(MouseEvent e) {
  }
  
  public void mouseExited(MouseEvent e) {
  }
  
  /**
   * Press and release both go through the trigger test, because platforms raise the popup trigger
   * on one or the other.
   */
  public void mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }
  
  public void mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }
}
