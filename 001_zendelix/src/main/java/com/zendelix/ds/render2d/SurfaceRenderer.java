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
 * Default {@link D2DRenderer} implementation that paints a dark background and
 * either a centered branding image or, if that image could not be loaded, a
 * centered status message.
 *
 * <p>The status message defaults to the application name and can be changed
 * with {@link #setStatus(String)}.
 */
public class SurfaceRenderer implements D2DRenderer
{
    private Font font;
    private Color fg;
    private Color bg;
    private Darkstar ds;
    /**
     * Starts empty so render always has a string to draw, even when no Application is given.
     */
    private String status = "";
    private Image img;
    private ImageObserver observer;

    /**
     * Create a new {@code SurfaceRenderer} with no name.
     */
    public SurfaceRenderer()
    {
        this(null);
    }

    /**
     * Create a new {@code SurfaceRenderer} given a display name.
     *
     * @param surface An {@link Application} instance to use as a <em>display name</em> source.
     */
    public SurfaceRenderer(Application surface)
    {
        // A null surface keeps the empty status; the no-argument constructor relies on this.
        if (surface != null)
            status = surface.getApplicationName();
        font = new Font("Arial", Font.BOLD, 16);
        try
        {
            observer = null;
            // If loading throws, img stays null and render falls back to drawing the status text.
            img = MediaManager.prepareImage(getClass(), "/images/zendelix_branding.png");
        }
        catch (Exception e)
        {
        }
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Stores the parent and sets fixed colors; the given colors are ignored.
     *
     * @see D2DRenderer#initialize(com.zendelix.ds.render2d.Darkstar, java.awt.Color, java.awt.Color)
     */
    public void initialize(Darkstar parent, Color fg, Color bg)
    {
        ds = parent;
        // fg and bg are set only here, so initialize must run before the first render.
        this.bg = Darkstar.ZENDELIX_DEFAULT_BACKGROUND;
        this.fg = Color.WHITE;
    }

    /**
     * Clear the surface and draw the branding image centered, or the status text if no image is available.
     *
     * @see D2DRenderer#render(java.awt.Graphics2D, java.awt.Dimension)
     */
    public void render(Graphics2D g, Dimension size)
    {
        g.setColor(bg);
        g.fillRect(0, 0, size.width, size.height);
        g.setFont(font);
        g.setColor(fg);
        int offset = 0;
        if (img != null)
        {
            // Centers the image on the surface: for a 640x480 surface and a 200x100 image the
            // top-left corner is (220, 190).
            g.drawImage(img, size.width / 2 - (img.getWidth(observer) / 2), size.height / 2 - (img.getHeight(observer) / 2), img.getWidth(observer), img.getHeight(observer), null);
        }
        else
        {
            // Horizontally centered by the measured text width; the baseline sits half the font
            // size below the middle, e.g. 240 + 8 = 248 for a 480-high surface and the 16-point
            // font. offset is always 0 here.
            g.drawString(status, (size.width / 2) - (RenderTools.stringWidth(status, g) / 2), (size.height / 2) + ((font.getSize() / 2) - offset));
        }    	
    }
    
    /**
     * This implementation performs no actions when called.
     *
     * @see D2DRenderer#destroy()
     */
    public void destroy()
    {
    }
}
