/*
 * A D2DRenderer that paints a title line and a description line, taken from the parent's data
 * table, in the colors given at initialization.
 */
package com.zendelix.ds.render2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Hashtable;

public class DarkstarDemo implements D2DRenderer {

   String title; 
   String about;  

   Font titleFont = new Font("Arial", Font.PLAIN, 26);
   Font aboutFont = new Font("Arial", Font.BOLD, 16);

   Color foreground;
   Color background;

   /**
    * parent.getData() must already be set and should hold "title" and "about" String entries. A
    * DarkstarExtended parent is switched to a fixed 800 by 800 preferred size.
    */
   public void initialize(Darkstar parent, Color foreground, Color background) {
      this.foreground = foreground;
      this.background = background;
      Hashtable data = parent.getData();
      this.title = (String)data.get("title");
      this.about = (String)data.get("about");
      if (parent instanceof DarkstarExtended) {
          DarkstarExtended wrap = (DarkstarExtended)parent;
          wrap.setUsingFixedSize(true);
          wrap.setPreferredSize(800, 800);
      }
   }

   public void render(Graphics2D g, Dimension size) {
      g.setColor(background);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(foreground);
      g.setFont(titleFont);
      g.drawString(title, 20, 40);
      // The about line is drawn two brightness steps above the foreground.
      g.setColor(foreground.brighter().brighter());
      g.setFont(aboutFont);
      g.drawString(about, 20, 60);
   }

   public void destroy() {
   }
 
}
