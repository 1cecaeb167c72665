package com.zendelix.ds.relay.client;

import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Tool bar fixed in place (not floatable) with a single "Server" button.
 */
public class ErraticToolbar extends JToolBar implements KeyListener, ActionListener {
  private Icon iLeft; // Left icon
  private Icon iRight; // Right icon
  private Icon iLeftOn; // Left icon On
  private Icon iRightOn; // Right icon On
  private JToggleButton doc; // To select document window 
  private JToggleButton frg; // To select fragment search
  private JToggleButton usr; // To select user search
  private JLabel query;
  private JLabel server;
  
  public ErraticToolbar() {
    setFloatable(false);
    add(new JButton("Server"));
    Do.actionListener(this, this);
  } // ErraticToolbar()
  
  public void keyPressed(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}
  
  public void actionPerformed(ActionEvent e) {
    if ((e.getSource().equals(doc)) ||
        (e.getSource().equals(frg)) ||
        (e.getSource().equals(usr))) {
      
    } else {
      System.out.println(e);
    }
    
    // TODO: Communicate with JTabbedPane
  } // actionPerformed()
  
} // class ErraticToolbar
