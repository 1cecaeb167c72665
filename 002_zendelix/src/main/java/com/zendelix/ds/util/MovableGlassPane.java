/*
 * Glass pane that shows a move cursor, sends its mouse and mouse-motion events to one CBListener
 * built from a button and a content pane, and paints a marker at the point last given to setPoint.
 */
package com.zendelix.ds.util;

import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class MovableGlassPane extends JComponent {

  Point point;

  @Override
  public void paint(Graphics g) {
    Darkstar.customRenderer(g);
    // For point (100, 50) the dot covers 90..110 by 40..60 and the ring 80..120 by 30..70; a null
    // point draws nothing.
    if (point != null) {
        g.setColor(Color.DARK_GRAY);
        g.fillOval(point.x - 10, point.y - 10, 20, 20);
        g.setColor(Color.GRAY);
        g.drawOval(point.x - 20, point.y - 20, 40, 40);
    }
  }
  public void setPoint(Point p) {
      point = p;
  }

  public MovableGlassPane(AbstractButton aButton, Container contentPane) {           
      CBListener listener = new CBListener(aButton, this, contentPane);
      this.addMouseListener(listener);
      this.addMouseMotionListener(listener);
      this.setCursor(new Cursor(Cursor.MOVE_CURSOR));           
  }
    
  
  
}
