/*
 * Runnable that sets a text component's text when run, so it can be queued onto the event thread
 * as Hybrid.text does. A null component is logged instead, against owner, which is TextSetter's
 * own class unless the three-argument constructor names another.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;

import javax.swing.text.JTextComponent;

public class TextSetter implements Runnable {

  Class owner = this.getClass();
  
  JTextComponent component;
  String value;

  public TextSetter(JTextComponent component, String value) {
    this.component = component;
    this.value = value;
  }

  public TextSetter(Class owner, JTextComponent component, String value) {
    this.owner = owner;
    this.component = component;
    this.value = value;
  }

  public void run() {
    if(component != null) {
      component.setText(value);
    } else {
      Console.warn(owner, "Null component, setText ignored");
    }
  }
}
