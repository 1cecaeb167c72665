/*
 * Text action that, when fired, remembers the source's root pane as dialog parent and the target
 * text component, runs its own run method on a new thread and hands focus back to the text. When
 * no text component is found, it shows a message dialog instead.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class StorageAction extends TextAction implements Runnable {
   JComponent parent = null;
   JTextComponent text;

   public StorageAction() {
      super("Storage");
   }

   public void run() {

   }

   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      Console.info(this, e);
      if (source instanceof JComponent) {
         parent = ((JComponent)source).getRootPane();
      }
      // getTextComponent yields a JTextComponent or null, so the instanceof test also covers the
      // null case.
      Object test = getTextComponent(e);
      if (test instanceof JTextComponent) {
         this.text = (JTextComponent)test;
         Console.info(this, "new thread");
         new Thread(this).start();
         text.requestFocusInWindow();
      } else {
         JOptionPane.showMessageDialog(parent, "No focused text area");
      }
   }

   public static void main(String[] args) {
   }
}
