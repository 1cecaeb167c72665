/*
 * Fills the area with the view background colour, then draws a fixed title at the top left and a
 * centred line of localized text giving the area size and the display's colour depth. The logo and
 * colour depth are read once in the constructor; the logo is only handed out through getLogo.
 * render stores the size it is given because background reads it.
 */
package com.zendelix.ds.render2d;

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

/**
 * Render a background.
 */
public class RenderBackground
implements D2DRenderer {

    /** Render threads. */
    private RenderThread[] threads;

    /** Used for drawing primitives. */
    private RenderTools procs;

    /** The layers. */
    private CompositeLayer[] layers;

    /** Render state. */
    private RenderState state;

    /** Application reference. */
    private Darkstar darkstar;

    /** Current size. */
    private Dimension currentSize;

    private double degrees = 120, degrees2 = 120;

    private int tic = 100;

    /** Diagnostics, display the color bits supported. */
    private int colorbits;

    /** Background. */
    private Color background;

    /** Foreground. */
    private Color foreground;

    /** Lines. */
    private Color line;

    /** Sphere. */
    private Color sphereColor = Color.RED;

    /** The application logo. */
    private java.awt.Image logo;

    /** The font used for diagnostics. */
    private Font nice;

    public RenderBackground() {
        try {
            // A missing resource makes the ImageIcon constructor throw NullPointerException, which
            // is caught and leaves logo null.
            logo = new ImageIcon(getClass().getResource("/images/zendelix_branding.png")).getImage();
        } catch ( NullPointerException e ) {
            System.out.println("RenderEngine: no logo");
        }
        foreground = View.FOREGROUND;
        background = View.BACKGROUND;
        line = UIManager.getColor("text");
        try {
            // The pixel size comes from the default toolkit's colour model, e.g. 24 or 32; any
            // failure, such as having no display, is shown as 0.
            colorbits = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
        } catch ( Exception e ) {
            colorbits = 0;
        }
        nice = new Font("Arial", Font.BOLD, 16);
    }

    private void background(Graphics2D g) {
        g.setColor(background);
        g.fillRect(0, 0, currentSize.width, currentSize.height);
        g.setColor(line);
    }

    @Override
    public void initialize(Darkstar parent, Color fg, Color bg) {
        darkstar = parent;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void render(Graphics2D g, Dimension size) {
        // Must be assigned before background runs, which sizes the fill from this field.
        currentSize = size;
        background(g);

        g.setFont(nice);
        g.setColor(foreground);

        g.drawString("Brightmoor 2D", 20, 30);

        // For an 800x600 area at 24 bits this reads as the visual-area label, 800, the by word,
        // 600, the pixels word and then the colors label with 24 bit.
        String data = Content.getString("visual-area") + ": " + currentSize.width + " " + Content.getString("by")
                + " " + currentSize.height + " " + Content.getString("pixels") + " - " + Content.getString("colors")
                + ": " + this.colorbits + " bit.";
        g.drawString(data, size.width / 2 - RenderTools.stringWidth(data, g) / 2, size.height / 2 + nice.getSize() / 2);
        // Leaves the italic variant set on g after drawing, for anything painted with the same
        // graphics afterwards.
        g.setFont(nice.deriveFont(Font.ITALIC));
    }

    public java.awt.Image getLogo() {
        return logo;
    }

}
