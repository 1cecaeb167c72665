/*
 * Paints a full-window background and centres either a logo image loaded once at construction or,
 * when that load yields no image, a status string. The owner is expected to call initialize before
 * render, since render reads the colours set there, and may change the text at any time through
 * setStatus.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.Application;
import com.zendelix.ds.MediaManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Renders the application logo, or the status text when no logo is available.
 */
public class Effects2DRenderer 
implements D2DRenderer {

    /** Fonts */
    private Font font;

    /** Foreground and background color. */
    private Color fg, bg;

    /** Window manager. */
    private Darkstar ds;

    /** Status message. */
    private String status = "";

    /** The application logo */
    private java.awt.Image img;
    
    /** Observer for the image. */
    private ImageObserver observer;

    public Effects2DRenderer() {
        this(null);
    }

    public Effects2DRenderer(Application surface) {
        if ( surface != null ) {
            // Without an Application the status stays the empty string, so the text fallback draws
            // nothing visible.
            this.status = surface.getApplicationName();
        }
        this.font = new Font("Arial", Font.BOLD, 16);
        try {
            observer = null;
            // Any exception while loading is swallowed and leaves img null, which switches render
            // to the text branch.
            img = MediaManager.prepareImage(this.getClass(), "/images/Zendelix-HybridLogoSmall2.png");

        } catch ( Exception e ) { }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void initialize(Darkstar parent, Color fg, Color bg) {
        ds = parent;

        // render fills with bg and draws with fg, so both stay null until this runs.
        this.bg = Darkstar.ZENDELIX_DEFAULT_BACKGROUND;
        this.fg = Color.WHITE;
    }

    public void render(Graphics2D g, Dimension size) {

        g.setColor(bg);
        g.fillRect(0, 0, size.width, size.height);
        g.setFont(font);
        g.setColor(fg);
        int offset = 0;
        if ( img != null ) {
            // Centres the logo at its natural size: a 100x50 logo in a 400x300 area is drawn at
            // (150,125).
            g.drawImage(img, 
                        size.width / 2 - img.getWidth(observer) / 2,
                        size.height / 2 - img.getHeight(observer) / 2,
                        img.getWidth(observer),
                        img.getHeight(observer),                      
                        null);
        } else {

            // Centres horizontally and puts the baseline half the font size below the middle, e.g.
            // y = 150 + 8 for a 300-pixel height and a 16-point font.
            g.drawString(status, 
                         size.width / 2 - RenderTools.stringWidth(status, g) / 2, 
                         size.height / 2 + (font.getSize() / 2 - offset)); 
        }
    }

    public void destroy() {
    }
}
