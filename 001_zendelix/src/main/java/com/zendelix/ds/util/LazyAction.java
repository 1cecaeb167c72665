package com.zendelix.ds.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/*
	<b>Usage Example</b>
	<pre>
        String     name  = "Next";
        Icon       icon  = null;
        Action     next  = new LazyAction(aListener, name,icon);

        JButton aButton  = new JButton(next);
	</pre>
 */
public class LazyAction extends AbstractAction {

  /**
   * Every event goes here; the name and icon are kept by AbstractAction.
   */
  private ActionListener listener;

  public LazyAction (ActionListener al, String arg0) {
    super (arg0);
    listener = al;
  } //LazyAction

  public LazyAction (ActionListener al, String arg0, Icon arg1) {
    super (arg0, arg1);
    listener = al;
  } //LazyAction

  /**
   * A null listener given at construction fails only here, when the action fires.
   */
  public void actionPerformed (ActionEvent e) {
    listener.actionPerformed (e);
  } //actionPerformed
}
