package com.zendelix.ds.util;

import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class MovableGlassPane extends JComponent {//just here to draw stuff in pane

    Point point;

    //need to override paint method to draw the debugging stuff
    public void paint (Graphics g) {
        // Darkstar.customRenderer is applied to g before anything is drawn.
        Darkstar.customRenderer (g);
        // Nothing is drawn until setPoint gives a non-null point.
        if (point != null) {
            g.setColor (Color.DARK_GRAY);
            // A 20-pixel disc inside a 40-pixel ring, both centred on point; for (50,50) the
            // ring's box starts at (30,30).
            g.fillOval (point.x-10, point.y-10, 20, 20);
            g.setColor (Color.GRAY);
            g.drawOval (point.x-10*2, point.y-10*2, 20*2, 20*2);
        }
    } //paint

    /**
     * Does not repaint; callers must trigger the repaint.
     */
    public void setPoint (Point p) {
        point = p;
    }

    //mouse events are handled by a CBListener
    public MovableGlassPane (AbstractButton aButton, Container contentPane) {
        // One listener gets both click and drag events.
        CBListener listener = new CBListener (aButton, this, contentPane);
        addMouseListener (listener);
        addMouseMotionListener (listener);
        setCursor (new Cursor (Cursor.MOVE_CURSOR));
    } //MovableGlassPane
}
