/*
 * Makes the given component focusable and sets its border whenever it gains or loses focus.
 */
package com.zendelix.ds.render2d;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class DarkstarFocusListener implements FocusListener {

  private final Border focusBorder = null;
  
  private final Border noFocusBorder = null;
  
  private JComponent parent;
  
  public DarkstarFocusListener(JComponent component) {
    parent = component;
    // Without this the component could not take focus, so neither handler would run.
    component.setFocusable(true);
  }

  
  public void focusGained(FocusEvent e) {
    parent.setBorder(focusBorder);
  }

  public void focusLost(FocusEvent e) {
    parent.setBorder(focusBorder);
  }

}
