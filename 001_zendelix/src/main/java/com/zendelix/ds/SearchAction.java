/*
 * Text action on the platform menu shortcut plus F. It calls View.find on the event's text
 * component and passes back the last search string, so each run starts from the previous term,
 * then returns focus to the text.
 */
package com.zendelix.ds;

import com.zendelix.ds.util.View;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Global search action. The view has to refer
 * implementation of find method.
 */
public class SearchAction extends TextAction {
  JComponent parent;	
  String rememberLast;
  
  public SearchAction() {
    super("Search");
    putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.
      getDefaultToolkit().getMenuShortcutKeyMask()));      
    parent = null;
    rememberLast = "";
  }
  
  public void actionPerformed(ActionEvent e) {
    JTextComponent text = getTextComponent(e);
    
    if (text != null) {
      Object source = e.getSource();
    
      // A source that is not a JComponent keeps the previous parent, which starts as null.
      if (source instanceof JComponent)
        parent = ((JComponent) source).getRootPane();
      
      rememberLast = View.find(parent, text, 0, rememberLast);
      text.requestFocusInWindow();
    }
  }
}
