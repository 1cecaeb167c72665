/*
 * Draws a small square icon in one color, in a style picked by the type string. COLORICON gives a
 * filled swatch, PaintAction.SPLIT gives an outlined square halved by a vertical line, and
 * PaintAction.GRADIENT gives a plain outline. Any other type draws nothing.
 */
package com.zendelix.colorspace.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class ColorIcon extends ImageIcon {

    public static String COLORICON = "colorIcon";

    String type;
    Color color;
    int size=10;
    public ColorIcon(Color color) {
        this(color,ColorIcon.COLORICON);
    }

    public ColorIcon(String type) {
        this(new JMenuItem().getForeground(), type);
        // The size is set after the chained constructor, so type-only icons are 18 pixels and use
        // the look and feel's menu text color, while color-only icons keep 10.
        size = 18;
    }
    public ColorIcon(Color color, String type) {
        super();
        this.color = color;
        this.type = type;
    }


    public int getIconHeight() {
        return size;
    }

    public int getIconWidth() {
        return size;
    }

    public synchronized void paintIcon(Component c, Graphics g, int insetsx, int insetsy) {


        g.setColor(color);
        if(type.equals(COLORICON)) {
            g.fillRect(insetsx, insetsy, size, size);

        } else if(type.equals(PaintAction.SPLIT)) {
            // drawRect spans size+1 pixels, one more than fillRect and the reported icon size. The
            // split line sits at size/2, which is x+5 for a 10-pixel icon.
            g.drawRect(insetsx, insetsy, size, size);

            g.drawLine(insetsx+(size/2), insetsy, insetsx+(size/2), insetsy+size);
        } else if(type.equals(PaintAction.GRADIENT)) {
            new GradientPaint(0f,0f,Color.WHITE, size, size, Color.BLACK);

            g.drawRect(insetsx,insetsy,size,size);
        }

    }
}
