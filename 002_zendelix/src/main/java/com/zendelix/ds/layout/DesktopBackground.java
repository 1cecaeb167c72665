/*
 * A JPanel that paints through the standard panel painting only while it is visible; a shared
 * ImageIcon is built once at class load from a file path, and a NullPointerException there is
 * logged instead of propagated.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DesktopBackground extends JPanel {

  static ImageIcon background;
  static {
    try {
      background = new ImageIcon("/images/background.jpg");
    } catch (NullPointerException n) {
      Console.info(DesktopBackground.class, n.getMessage());
    }
  }

  public DesktopBackground() {
  }

  /**
   * Paints the background only while the panel is visible.
   */
  @Override
  protected void paintComponent(Graphics g) {
    if (isVisible()) {
      super.paintComponent(g);
    }
  }
}
