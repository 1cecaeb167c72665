/*
 * Draws a plain status screen: it fills the whole area with the background color, then draws a
 * title and a centered line giving the area's size in pixels and the screen's color depth, with
 * the words taken from Content. The constructor loads the logo and reads the colors, the color
 * depth and the font once. Each render call first stores the size it is given, because
 * background() fills the rectangle that size describes.
 */
package com.zendelix.ds.render2d;

import alpha.Firewire;

import com.zendelix.ds.content.Content;
import com.zendelix.ds.render2d.compositing.CompositeLayer;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class RenderBackground implements D2DRenderer {

    private RenderThread[] threads;
    private RenderTools procs;
    private CompositeLayer[] layers;
    private RenderState state;
    private Darkstar darkstar;
    private alpha.Firewire firewire;
    private Dimension currentSize;

    private double degrees = 120;
    private double degrees2 = 120;
    private int tic = 100;

    private int colorbits;
    private Color background;
    private Color foreground;
    private Color line;
    private Color sphereColor = Color.RED;
    private Image logo;
    private Font nice;

    public RenderBackground() {
        try {
            // If the resource is absent, the catch below reports it and logo stays null, so
            // getLogo can return null.
            logo = new ImageIcon(getClass().getResource("/images/zendelix_branding.png")).getImage();
        }
        catch (NullPointerException e) {
            System.out.println("RenderEngine: no logo");
        }
        foreground = View.FOREGROUND;
        background = View.BACKGROUND;
        line = UIManager.getColor("text");
        try {
            // Bits per pixel of the default color model, for example 24 or 32; if the query fails,
            // the status line reads "0 bit.".
            colorbits = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
        }
        catch (Exception e) {
            colorbits = 0;
        }
        nice = new Font("Arial", Font.BOLD, 16);
    }

    private void background(Graphics2D g) {
        g.setColor(background);
        // Precondition: currentSize must already be set by render, or this dereferences null.
        g.fillRect(0, 0, currentSize.width, currentSize.height);
        g.setColor(line);
    }

    /**
     * Only the parent is kept; fg and bg are not used, since the colors come from the constructor.
     */
    public void initialize(Darkstar parent, Color fg, Color bg) {
        darkstar = parent;
    }

    public void destroy() {
    }

    public void render(Graphics2D g, Dimension size) {
        currentSize = size;
        background(g);
        g.setFont(nice);
        g.setColor(foreground);
        g.drawString("Darkstar 2D", 20, 30);
        String data = new StringBuffer(String.valueOf(Content.getString("visual-area"))).append(": ")
                .append(currentSize.width).append(" ").append(Content.getString("by")).append(" ")
                .append(currentSize.height).append(" ").append(Content.getString("pixels")).append(" - ")
                .append(Content.getString("colors")).append(": ").append(colorbits).append(" bit.")
                .toString();
        // Centered text with its baseline half a font size below the middle: width 800, text 300
        // wide and height 600 give x 250 and y 308.
        g.drawString(data, size.width / 2 - RenderTools.stringWidth(data, g) / 2, size.height / 2 + nice.getSize() / 2);
        // Leaves an italic form of the font set on g after the call returns.
        g.setFont(nice.deriveFont(Font.ITALIC));
    }

    public Image getLogo() {
        return logo;
    }
}
