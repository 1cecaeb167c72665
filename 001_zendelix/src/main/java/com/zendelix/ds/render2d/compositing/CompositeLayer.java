/*
 * One named layer: a D2DRenderer paints into an Offscreen buffer sized at construction, and
 * composite applies the Darkstar's rendering hints, renders, optionally disposes the graphics,
 * then runs any filters. The other members are plain accessors for z order, name, visibility,
 * children and filter list. The static fields are set and read by main, where two layers from
 * Darkstar.createLayer are drawn by a third renderer through drawLayerAsImage.
 */
package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.D2DFilter;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.render2d.Offscreen;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A named layer that renders a {@link D2DRenderer} into its own offscreen
 * buffer, optionally passing the result through a list of filters.
 */
public class CompositeLayer
{
    private CompositeNode[] children;
    private D2DRenderer renderer;
    private Dimension size;
    private Darkstar darkstar;
    private Offscreen offscreen;
    private int z;
    private String name;
    private boolean visible;
    private boolean disposingGraphics;
    private Vector filters;
    static CompositeLayer layer;
    static CompositeLayer layer2;
    static D2DAdapter test;
    static D2DAdapter test2;
    static Darkstar ds;

    public CompositeLayer(String name, Darkstar ds, Dimension size, D2DRenderer renderer, boolean visible)
    {
        this.name = name;
        this.renderer = renderer;
        darkstar = ds;
        this.size = size;
        this.visible = visible;
        // Defaults to true, so every composite call disposes the offscreen graphics unless
        // setDisposingGraphics(false) is called.
        disposingGraphics = true;
        filters = new Vector();
        // The buffer takes its dimensions from size once; composite passes this same Dimension to
        // the renderer.
        offscreen = new Offscreen(ds, size.width, size.height);
    }

    /**
     * Render the layer into its offscreen buffer and return the result; if filters
     * are present, the result of the last filter applied to the buffer is returned.
     */
    public Image composite()
    {
        // Hints are read from the Darkstar on each call, so toggling anti-aliasing or quality
        // there takes effect on the next composite.
        if (darkstar.isUsingAntiAliasing())
            offscreen.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (darkstar.isUsingQualityRendering())
            offscreen.getGraphics().setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderer.render(offscreen.getGraphics(), size);
        // Disposal happens after rendering and before any filter reads the image.
        if (disposingGraphics)
            offscreen.getGraphics().dispose();
        if (filters != null && filters.size() != 0)
        {
            BufferedImage tmp = null;
            // Each filter gets the unfiltered offscreen image, not the previous filter's output,
            // so with filters A then B the result is B applied to the buffer.
            for (int i = 0; i < filters.size(); i++)
            {
                D2DFilter filter = (D2DFilter) filters.get(i);
                tmp = filter.apply(offscreen.getImage());
            }
            // Holds whatever the last filter returned, passed back unchanged.
            return tmp;
        }
        return offscreen.getImage();
    }

    public CompositeNode[] getChildren()
    {
        return children;
    }

    public void setChildren(CompositeNode[] children)
    {
        this.children = children;
    }

    public int getZ()
    {
        return z;
    }

    public void setZ(int z)
    {
        this.z = z;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setDarkstar(Darkstar darkstar)
    {
        this.darkstar = darkstar;
    }

    public Darkstar getDarkstar()
    {
        return darkstar;
    }

    public void addFilter(D2DFilter filter)
    {
        // Filters run in insertion order; adding one twice makes it run twice, and removeFilter
        // drops only the first equal entry.
        filters.add(filter);
    }

    public void removeFilter(D2DFilter filter)
    {
        filters.remove(filter);
    }

    public void setDisposingGraphics(boolean disposingGraphics)
    {
        this.disposingGraphics = disposingGraphics;
    }

    public boolean isDisposingGraphics()
    {
        return disposingGraphics;
    }

    /**
     * Demo: draws two overlapping layers onto a Darkstar surface.
     */
    public static void main(String[] args)
    {
        ds = new Darkstar();
        // The demo renderer fills with red at alpha 170 so overlapping layers show through each
        // other, then outlines the layer's edge.
        test = new D2DAdapter()
        {
            public void render(Graphics2D g, Dimension size)
            {
                g.setColor(new Color(255, 0, 0, 170));
                g.fillRect(0, 0, size.width - 1, size.height - 1);
                g.setColor(Color.BLACK);
                g.drawString("Hallo verden !", 20, 20);
                g.drawRect(0, 0, size.width - 1, size.height - 1);
            }
        };
        layer = ds.createLayer("", new Dimension(100, 100), test);
        layer2 = ds.createLayer("", new Dimension(100, 100), test);
        test2 = new D2DAdapter()
        {
            public void render(Graphics2D g, Dimension size)
            {
                // Layers are 100x100 and drawn at offsets 10 and 20, so the second covers a 90x90
                // area of the first.
                CompositeLayer.ds.drawLayerAsImage(g, 10, 10, CompositeLayer.layer);
                CompositeLayer.ds.drawLayerAsImage(g, 20, 20, CompositeLayer.layer2);
            }
        };
        ds.setRenderer(test2);
        View.asApplication(Console.self(CompositeLayer.class), ds);
    }
}
