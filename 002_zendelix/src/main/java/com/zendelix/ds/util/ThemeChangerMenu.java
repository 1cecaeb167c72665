/*
 * Menu that lists every installed look and feel as a radio item in one button group; choosing an
 * item switches the UIManager look and feel and refreshes the component trees up the containment
 * chain from this menu. The current look and feel is registered before the list is read, so it is
 * offered too.
 */
package com.zendelix.ds.util;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ThemeChangerMenu extends JMenu implements ActionListener {

  private JRadioButtonMenuItem[] looks;
  private ButtonGroup looksGroup;
  private UIManager.LookAndFeelInfo[] info;
  boolean verbose;

  public ThemeChangerMenu() {
    super("ThemeChangerMenu");
    verbose = false;
    System.out.println("ThemeChangerMenu <INIT>");
    looksGroup = new ButtonGroup();
    JComponent c = (JComponent) this.getParent();
    new ThemeChangerListener(c);
    // Registers the active look and feel under its own name, so it appears in the installed list
    // read next even if it was set without being installed.
    UIManager.installLookAndFeel(UIManager.getLookAndFeel().getName(), UIManager.getLookAndFeel().getClass().getName()) ;
    info = UIManager.getInstalledLookAndFeels();
    looks = new JRadioButtonMenuItem[info.length];
    for (int i = 0; i < info.length; i++) {
      looks[i] = new JRadioButtonMenuItem(info[i].getName());
      add(looks[i]);
      looksGroup.add(looks[i]);
      looks[i].addActionListener(this);
    }
    
  }

  public void actionPerformed(ActionEvent e) {
    // A radio item's action command defaults to its text, which is the look and feel name, so the
    // items are matched by name.
    String command = e.getActionCommand();
    for (int i = 0; i < info.length; i++) {
      if (command.equals(info[i].getName())) {
        if(verbose) System.out.println(info[i].getName());
        if(verbose) System.out.println(info[i].getClassName());
        try {
          if(verbose) System.out.println("set "+info[i].getClassName());
          UIManager.setLookAndFeel(info[i].getClassName());
          Container c = this.getParent();
          // Refreshes each ancestor from the menu's parent up to the top; at a frame it also
          // refreshes that frame's menu bar, and the loop ends once getParent returns null.
          do {
             SwingUtilities.updateComponentTreeUI(c);
             c = c.getParent();      
             if(c instanceof JFrame) {
               SwingUtilities.updateComponentTreeUI(((JFrame) c).getJMenuBar());
             }
          }
          while((c != null));
          break;
        } catch (Exception x) { x.printStackTrace(); }
      }
    }
  }

}
