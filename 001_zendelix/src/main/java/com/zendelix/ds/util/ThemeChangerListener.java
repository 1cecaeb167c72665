/*
 * Refreshes a component tree after the look and feel changes: on a "lookAndFeel" property event it
 * reinstalls the UI delegates under root, lays the tree out again and repaints it.
 */
package com.zendelix.ds.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ThemeChangerListener implements PropertyChangeListener {    
  private JComponent root;
  
  public ThemeChangerListener(JComponent root) {
      this.root = root;
  }
    
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name.equals("lookAndFeel")) {
            System.out.println("ThemeChangerListener propertyChange");
            SwingUtilities.updateComponentTreeUI(root);
            // New delegates can change preferred sizes, so the tree is invalidated and validated
            // before repainting.
            root.invalidate();
            root.validate();
            root.repaint();
        }
    }
}
