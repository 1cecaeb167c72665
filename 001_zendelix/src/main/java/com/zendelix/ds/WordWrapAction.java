/*
 * Toggle action that turns word wrap on or off for the focused JTextArea, bound to the platform
 * menu shortcut plus Shift plus W.
 */
package com.zendelix.ds;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class WordWrapAction extends TextAction {
   JScrollPane scroll;

   public WordWrapAction() {
      super("Wordwrap");
      putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
            KeyEvent.VK_W, Toolkit.getDefaultToolkit()
                  .getMenuShortcutKeyMask()
                  | InputEvent.SHIFT_DOWN_MASK));
      scroll = null;
   }

   public void actionPerformed(ActionEvent e) {
      JTextComponent text = getTextComponent(e);
      if (text != null) {
         // Other text components have no line-wrap setting, so the action does nothing for them.
         if (!(text instanceof JTextArea)) {
            return;
         }
         JTextArea ta = (JTextArea)text;
         // Find out if the button is
         // now on or off (a menu item turns it over):
         boolean on = e.getSource() instanceof JToggleButton
               ? ((JToggleButton)e.getSource()).isSelected() : !ta.getLineWrap();
         // A JToggleButton source already holds the new state, while from any other source the
         // area's wrap setting is flipped; storing SELECTED_KEY lets components bound to this
         // action show the result.
         putValue(SELECTED_KEY, on);
         if (on) {
            ta.setLineWrap(true);
            // Word wrap style breaks lines at word boundaries rather than in mid-word.
            ta.setWrapStyleWord(true);
         } else {
            ta.setLineWrap(false);
            ta.setWrapStyleWord(false);
         }

         text.requestFocusInWindow();
      }
   }
}
