/*
 * Builds a package form: an upper table of available packages and a lower table of installed ones,
 * each in a scroll pane, with Add package, Remove and Disable buttons between them. initComponents
 * creates every component and gives both tables a four-by-four model of empty cells. It routes
 * each button to a private handler method and arranges everything with the swing-layout
 * GroupLayout.
 */
package com.zendelix.ds;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Handles extra packages
 */
public class PackagePanel extends JPanel {
	
  /** Creates new form */
  public PackagePanel() {
    initComponents();
  }
  
  private void initComponents() {
    scroll2 = new JScrollPane();
    packages = new DSTable();
    scroll3 = new JScrollPane();
    newpackages = new DSTable();
    addpackage = new JButton();
    remove = new JButton();
    disable = new JButton();
    
    scroll2.setToolTipText("Available packages");
    // DefaultTableModel with four rows of four null cells under the headings Title 1 to Title 4;
    // its cells are editable by default, and a later setModel call with real data replaces it.
    packages.setModel(new DefaultTableModel(new Object [][] {
      {null, null, null, null},
      {null, null, null, null},
      {null, null, null, null},
      {null, null, null, null}
    }, new String [] {
      "Title 1", "Title 2", "Title 3", "Title 4"
    }));
    scroll2.setViewportView(packages);

    newpackages.setModel(new DefaultTableModel(new Object [][] {
      {null, null, null, null},
      {null, null, null, null},
      {null, null, null, null},
      {null, null, null, null}
    }, new String [] {
      "Title 1", "Title 2", "Title 3", "Title 4"
    }));
    newpackages.setToolTipText("Installed packages");
    scroll3.setViewportView(newpackages);

    addpackage.setMnemonic('A');
    addpackage.setText("Add package");
    addpackage.setToolTipText("Adds a package to be downloaded");
    // Each listener only forwards to a private handler below, which keeps the button wiring apart
    // from the behaviour.
    addpackage.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addpackageActionPerformed(evt);
      }
    });

    remove.setMnemonic('R');
    remove.setText("Remove");
    remove.setToolTipText("Removes a package");
    remove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeActionPerformed(evt);
      }
    });

    disable.setMnemonic('D');
    disable.setText("Disable");
    disable.setToolTipText("Disable package");
    disable.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        disableActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, both scroll panes prefer 419 pixels and may stretch without limit between the
    // container gaps, while the buttons sit in a row separated by related gaps.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(GroupLayout.TRAILING)
          .add(GroupLayout.LEADING, scroll3, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
          .add(GroupLayout.LEADING, scroll2, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
          .add(GroupLayout.LEADING, layout.createSequentialGroup()
            .add(addpackage)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(remove)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(disable)))
        .addContainerGap())
    );

    // Gives the three buttons one width, that of the widest label.
    layout.linkSize(new Component[] {addpackage, disable, remove}, GroupLayout.HORIZONTAL);

    // Vertically, the upper pane is fixed at 152 pixels because its minimum and maximum equal its
    // preferred size. The buttons share a baseline, and the lower pane starts at 152 pixels but
    // takes any extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(scroll2, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(layout.createParallelGroup(GroupLayout.BASELINE)
          .add(addpackage)
          .add(remove)
          .add(disable))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(scroll3, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

  private void disableActionPerformed(ActionEvent evt) {

  }

  private void removeActionPerformed(ActionEvent evt) {

  }

  private void addpackageActionPerformed(ActionEvent evt) {

  }

  /**
   * Declared after the methods but assigned in initComponents, which the constructor calls first.
   */
  private JButton addpackage;
  private JButton disable;
  private JTable newpackages;
  private JTable packages;
  private JButton remove;
  private JScrollPane scroll2;
  private JScrollPane scroll3;

}
