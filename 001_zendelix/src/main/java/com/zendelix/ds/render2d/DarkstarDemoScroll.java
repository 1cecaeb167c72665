/*
 * A scroll pane whose viewport is transparent, set against a red background.
 */
package com.zendelix.ds.render2d;

import java.awt.Color;

import javax.swing.JScrollPane;

public class DarkstarDemoScroll extends JScrollPane {

   public DarkstarDemoScroll() {
      viewport.setOpaque(false);
      setBackground(Color.RED);
   }

}
