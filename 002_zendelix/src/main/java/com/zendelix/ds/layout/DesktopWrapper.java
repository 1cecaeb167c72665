/*
 * A JDesktopPane that writes its current UI delegate to the console on every getUI call and
 * otherwise behaves as the standard desktop pane.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;

import java.awt.Graphics;

import javax.swing.JDesktopPane;
import javax.swing.plaf.DesktopPaneUI;

public class DesktopWrapper extends JDesktopPane {

  public DesktopWrapper() {
  }
  
  @Override
  public DesktopPaneUI getUI() {
	  Console.info(this, super.getUI().toString());
	  return super.getUI();
  }

  @Override
  public void paintAll(Graphics g) {
    super.paintAll(g);
  }

}
