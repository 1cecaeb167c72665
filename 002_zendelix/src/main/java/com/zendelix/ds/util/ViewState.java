/*
 * Packs one deferred UI action (repaint, validate or set text) together with its target component
 * into a Runnable that performs it whenever run is called.
 */
package com.zendelix.ds.util;

import com.zendelix.ds.console.Console;

import java.awt.Component;
import java.awt.TextComponent;

public class ViewState implements Runnable {
  
  public static final short REPAINT  = 1;
  public static final short VALIDATE = 2;
  public static final short TEXT     = 3;
  
  private short id;
  private Object value;
  private Component component;
  
  public ViewState(Component component, short id) {
    this(component, id, null);
  }
  
  public ViewState(Component component, short id, Object value) {
    this.component = component;
    this.id = id;
    this.value = value;
  }
  
  public void run() {
    switch (id) {
    case REPAINT:
      component.repaint();
      break;
    case VALIDATE:
      component.validate();
      break;
    // TEXT needs an AWT TextComponent target and a String or null value, or the casts throw
    // ClassCastException; any unknown id does nothing.
    case TEXT:
      ((TextComponent)component).setText((String) value);
      break;
    default:
      break;
    }

  }
  
  protected void finalize() throws Throwable{
    Console.finalizeEvent(this);
  }
  
}
