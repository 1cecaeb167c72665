/*
 * Draws a renderer into an offscreen image of fixed size and passes the result through an ordered
 * chain of filters. composite() is the only drawing path: it clears to transparent, applies the
 * Darkstar's anti-aliasing and quality hints, calls the renderer, and then runs each filter on the
 * previous one's output. children, z, name and visible are only stored and returned here. main
 * draws two layers built from one renderer at offsets inside a Darkstar.
 */
package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.D2DFilter;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.render2d.OffscreenBuffer;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class CompositeLayer {
	private CompositeNode[] children;
	private D2DRenderer renderer;
	private Dimension size;
	private Darkstar darkstar;
	private OffscreenBuffer offscreen;
	private int z;
	private String name;
	private boolean visible;
	/**
	 * When true, composite() creates a new Graphics2D on each call and disposes it afterwards.
	 * When false, it draws through the buffer's own Graphics and does not dispose it.
	 */
	private boolean disposingGraphics;
	private Vector<D2DFilter> filters;
	
	public CompositeLayer(String name, Darkstar ds, Dimension size, D2DRenderer renderer, boolean visible) {
		this.name = name;
		this.renderer = renderer;
		this.darkstar = ds;
		this.size = size;
		this.visible = visible;
		this.disposingGraphics = true;
		this.filters = new Vector<D2DFilter>();
		offscreen = new OffscreenBuffer(ds, size.width, size.height);
	}
	
	public BufferedImage composite() {
		Graphics2D g = disposingGraphics ? offscreen.getImage().createGraphics() : offscreen.getGraphics();
		// clearRect fills with the background colour, so a fully transparent background makes each
		// frame start from clear pixels instead of keeping the previous drawing.
		g.setBackground(new Color(0, 0, 0, 0));
		g.clearRect(0, 0, size.width, size.height);
		if (darkstar.isUsingAntiAliasing())
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (darkstar.isUsingQualityRendering())
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		renderer.render(g, size);
		if (disposingGraphics) g.dispose();
		if (filters == null || filters.size() == 0) return offscreen.getImage();
		BufferedImage tmp = offscreen.getImage();
		for (int i = 0; i < filters.size(); i++) {
			D2DFilter filter = filters.get(i);
			// Each filter receives the previous filter's output, so with filters A then B the
			// result is B.apply(A.apply(image)). The order of addFilter calls decides this.
			tmp = filter.apply(tmp);
		}
		return tmp;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(CompositeNode[] children) {
		this.children = children;
	}

	/**
	 * @return the children
	 */
	public CompositeNode[] getChildren() {
		return children;
	}

	/**
	 * @param z the z to set
	 */
	public void setZ(int z) {
		this.z = z;
	}

	/**
	 * @return the z
	 */
	public int getZ() {
		return z;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param darkstar the darkstar to set
	 */
	public void setDarkstar(Darkstar darkstar) {
		this.darkstar = darkstar;
	}

	/**
	 * @return the darkstar
	 */
	public Darkstar getDarkstar() {
		return darkstar;
	}
	
	/**
	 * Add a filter. Filters are added to a vector, so the first added will be executed first etc.
	 * 
	 * @param filter
	 */
	public void addFilter(D2DFilter filter) {
		filters.add(filter);
	}
	
	public void removeFilter(D2DFilter filter) {
		// Removes only the first entry equal to the filter, so if the filter was added twice, one
		// copy stays in the chain.
		filters.remove(filter);
	}

	/**
	 * @param disposingGraphics the disposingGraphics to set
	 */
	public void setDisposingGraphics(boolean disposingGraphics) {
		this.disposingGraphics = disposingGraphics;
	}

	/**
	 * @return the disposingGraphics
	 */
	public boolean isDisposingGraphics() {
		return disposingGraphics;
	}
	
	static CompositeLayer layer;
	static CompositeLayer layer2;
	static D2DAdapter test;
	static D2DAdapter test2;
	static Darkstar ds;
	
	public static void main(String[] args) {
		ds = new Darkstar();
		test = new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				g.setColor(new Color(255, 0, 0, 170));
				g.fillRect(0,0,size.width-1, size.height-1);
				g.setColor(Color.BLACK);
				g.drawString("Hallo verden !", 20, 20);
				g.drawRect(0,0,size.width-1, size.height-1);
			}
		};
		layer = ds.createLayer("", new Dimension(100,100), test);
		layer2 = ds.createLayer("", new Dimension(100,100), test);
		test2 = new D2DAdapter() {
			public void render(Graphics2D g, Dimension size) {
				// layer is drawn at (10,10) and layer2 at (20,20), so the two 100x100 squares
				// overlap in a 90x90 area.
				ds.drawLayerAsImage(g, 10, 10, layer);
				ds.drawLayerAsImage(g, 20, 20, layer2);
			}
		};
		ds.setRenderer(test2);
		View.asApplication(Console.self(CompositeLayer.class), ds);
	}
}
