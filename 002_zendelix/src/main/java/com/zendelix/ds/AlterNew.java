package com.zendelix.ds;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Test binding of a "New" action on a text area.
 */
public class AlterNew{

  /** Binds control N on the text area to add a tab to the given pane. */
  public static void test(JTextArea text, final JTabbedPane tabs){
    // Control N maps to the action key "New", which the action map below resolves. Both entries
    // must use the same key string.
    text.getInputMap().put(KeyStroke.getKeyStroke("control N"), "New");
    text.getActionMap().put("New", new AbstractAction("New"){

      public void actionPerformed(ActionEvent evt){
        tabs.addTab("BOOM", new JLabel("boom"));
      }
    });
    
  }
  
}
