/*
 * Panel with an update button, a progress bar and a text log. The button's name doubles as its
 * state. Pressing it calls update, which flips between an "update" state and a "cancel" state by
 * swapping the name, label, mnemonic and progress mode, and writes a timestamped line to the log.
 * update changes only these components.
 */
package com.zendelix.ds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

/**
 * UpdatePanel shows an update button, a progress bar and a log of update requests
 * 
 */
@SuppressWarnings("serial")
public class UpdatePanel extends JPanel implements Runnable {
   private JProgressBar progress;
   private JScrollPane scroll;
   private JTextArea text;
   private JButton update;

   public UpdatePanel() {
      initComponents();
   }

   private void initComponents() {
      progress = new JProgressBar();
      update = new JButton();
      scroll = new JScrollPane();
      text = new JTextArea();

      progress.setToolTipText("Update progress");
      // Idle caption on the bar; update replaces it while connecting and restores it on cancel.
      progress.setString("installer.example");
      progress.setStringPainted(true);

      update.setMnemonic('U');
      update.setText("Update");
      update.setToolTipText("Update from remote server");
      // update reads this name to decide which way to toggle, so it must start as "update".
      update.setName("update");
      update.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            updateActionPerformed(evt);
         }
      });

      // 20 columns by 5 rows is only the area's preferred size; the scroll pane and layout let it
      // grow.
      text.setColumns(20);
      text.setRows(5);
      text.setToolTipText("Update information");
      scroll.setViewportView(text);

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      // Horizontally, the log spans the width between container gaps (396 by default). The bar
      // stretches from 289, and the button keeps a fixed width of 100, so the bar takes any extra
      // width.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(
                  layout.createSequentialGroup().addContainerGap().add(
                        layout
                              .createParallelGroup(GroupLayout.LEADING)
                              .add(
                                    scroll,
                                    GroupLayout.DEFAULT_SIZE,
                                    396,
                                    Short.MAX_VALUE)
                              .add(
                                    layout
                                          .createSequentialGroup()
                                          .add(
                                                progress,
                                                GroupLayout.DEFAULT_SIZE,
                                                289,
                                                Short.MAX_VALUE)
                                          .addPreferredGap(
                                                org.jdesktop.layout.LayoutStyle.RELATED)
                                          .add(
                                                update,
                                                GroupLayout.PREFERRED_SIZE,
                                                100,
                                                GroupLayout.PREFERRED_SIZE))).addContainerGap()));
      // Vertically, the button and the bar (fixed at 26 high) share the top row, and the log below
      // fills the remaining height from a base of 138.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(
                  layout.createSequentialGroup().addContainerGap().add(
                        layout.createParallelGroup(GroupLayout.LEADING).add(
                              update).add(
                              progress,
                              GroupLayout.PREFERRED_SIZE,
                              26,
                              GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(scroll,
                        GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                        .addContainerGap()));
   }

   /**
    * Switches between starting and cancelling an update
    */
   void update() {
      // Any name other than "update", normally "cancel", takes the cancelling branch.
      if (update.getName().equals("update")) {
         update.requestFocus();
         // Inserting at offset 0 keeps the newest entry at the top of the log.
         text.insert("Update " + new Date() + "\n", 0);
         update.setName("cancel");
         update.setText("Cancel");
         update.setMnemonic('C');
         // Indeterminate mode animates with no known end while connecting.
         progress.setIndeterminate(true);
         progress.setString("Connecting to installer.example..");
      } else {
         text.insert("Cancel " + new Date() + "\n", 0);
         update.setName("update");
         update.setText("Update");
         update.setMnemonic('U');
         progress.setIndeterminate(false);
         progress.setString("installer.example");
      }
   }

   public void run() {

   }

   /**
    * Enables or disables the update button
    */
   void enabled(boolean value) {
      // Disabling the button blocks both starting and cancelling through it.
      update.setEnabled(value);
   }

   private void updateActionPerformed(ActionEvent evt) {
      update();
   }
}
