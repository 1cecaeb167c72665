/*
 * Swing text action that changes letter case. With a selection, it replaces the selected text in
 * upper or lower case and reselects the same range. With none, it converts the single character at
 * the caret. The two nested subclasses fix the direction and its key binding, while
 * lowercaseSelection does the work for both directions, chosen by its flag.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Take the current selected text and switch it to lower-case or upper-case.
 * 
 */
@SuppressWarnings( { "unused", "serial" })
public class TextCaseAction extends TextAction {
   boolean lowerCase;

   // The accelerator is the platform menu shortcut plus L for lower case, or plus U for upper
   // case.
   public TextCaseAction(String name, boolean lowerCase) {
      super(name);
      this.lowerCase = lowerCase;

      if (lowerCase) {
         putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
               KeyEvent.VK_L, Toolkit.getDefaultToolkit()
                     .getMenuShortcutKeyMask()));
      } else {
         putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
               KeyEvent.VK_U, Toolkit.getDefaultToolkit()
                     .getMenuShortcutKeyMask()));
      }

   }

   static public class UpperCaseAction extends TextCaseAction {
      public UpperCaseAction() {
         super("upper-case", false);
      }
   }

   static public class LowerCaseAction extends TextCaseAction {
      public LowerCaseAction() {
         super("lower-case", true);
      }
   }

   public void actionPerformed(ActionEvent e) {
      JTextComponent text = getTextComponent(e);
      // getTextComponent gives the focused or source text component, or null, in which case
      // nothing happens.
      if (text != null) {
         lowercaseSelection(text, lowerCase);
         text.requestFocusInWindow();
      }
   }

   // Cached Class object used only as the logging tag; it is loaded on first use.
   static Class c;
   
   public static void lowercaseSelection(JTextComponent comp, boolean lowerCase) {
      int p0 = comp.getSelectionStart();
      int p1 = comp.getSelectionEnd();
      if (p0 == p1) {
         // With no selection and the caret at the very end, there is no character to convert, so
         // nothing happens; for example, the caret before "a" in "abc" with upper case gives
         // "Abc".
         if (comp.getCaretPosition() < comp.getDocument().getLength()) {
            if (c == null) {
               try {
                  c = Class.forName("com.zendelix.ds.TextCaseAction");
               } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
               }
            }
            Console.info(c, "lowercaseSelection");
            try {
               int pos = comp.getCaretPosition();
               Document doc = comp.getDocument();
               String str;
               if (lowerCase) {
                  str = doc.getText(pos, 1).toLowerCase();
               } else {
                  str = doc.getText(pos, 1).toUpperCase();
               }
               // The character is swapped by removing it and inserting the converted one; a
               // BadLocationException from the document is swallowed.
               doc.remove(pos, 1);
               doc.insertString(pos, str, null);
               // Leaves the caret just after the converted character.
               comp.moveCaretPosition(pos + 1);
            } catch (BadLocationException e) {
            }
         }
      } else {
         int s = comp.getSelectionStart();
         int e = comp.getSelectionEnd();
         if (lowerCase) {
            comp.replaceSelection(comp.getSelectedText().toLowerCase());
         } else {
            comp.replaceSelection(comp.getSelectedText().toUpperCase());
         }
         // Restores the original selection range so the converted text stays selected; conversion
         // uses the default locale.
         comp.select(s, e);
      }
   }
}
