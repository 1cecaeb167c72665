/*
 * A remote render service. Each request is narrowed step by step from a class name to a Class to a
 * fresh instance, and ends in composite(D2DRenderer, ..., D2DFilter). That method draws into a new
 * CompositeLayer and packs the pixels into a RawRGBPixelArray. prepare() keeps renderers under a
 * name for compositePrepared(). A single Darkstar is shared by all calls: it supplies the layers'
 * rendering hints and holds the data set through setData.
 */
package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DFilter;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.render2d.compositing.CompositeLayer;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Hashtable;

/**
 * Implementation of RenderEngine interface over RMI. prepare() registers
 * renderers here by name; composites are drawn into layers of the Darkstar instance.
 */
public class RenderEngineImpl extends UnicastRemoteObject implements RenderEngine, Serializable {
	/**
	 * A name-to-renderer table, filled by prepare() and emptied one entry at a time by remove().
	 * Preparing a name again replaces the earlier renderer.
	 */
	Hashtable<String, D2DRenderer> renderers = new Hashtable<String, D2DRenderer>();
	Darkstar ds = new Darkstar();

	public RenderEngineImpl() throws RemoteException {
		super();
	}
	
	public void setData(Hashtable data) {
		ds.setData(data);
	}
	
	public Hashtable getData() {
		return ds.getData();
	}

	public void prepare(String name, String renderer) throws RemoteException {
		try {
			// Passing false as the initialize argument loads the class without running its static
			// initialisers; they run later, when an instance is created. A missing class reaches
			// the client as a RemoteException.
			prepare(name, Class.forName(renderer, false, RenderEngineImpl.class.getClassLoader()));
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void prepare(String name, Class renderer) throws RemoteException {
		try {
			if (!D2DRenderer.class.isAssignableFrom(renderer)) 
				throw new RemoteException("Renderer not of type D2DRenderer");
			// A class that is abstract or lacks an accessible no-argument constructor ends up as a
			// RemoteException below.
			Object r = renderer.newInstance();
			prepare(name, (D2DRenderer) r);
		} catch (IllegalAccessException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		} catch (InstantiationException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
	}
	
	public void prepare(String name, D2DRenderer renderer)  throws RemoteException {
		renderers.put(name, renderer);
	}
	
	public void remove(String name) throws RemoteException {
		renderers.remove(name);
	}
	
	/**
	 * Composites a renderer previously registered with prepare().
	 * 
	 * @param name
	 */
	public RawRGBPixelArray compositePrepared(String name, int width, int height) throws RemoteException {
		D2DRenderer r = renderers.get(name);
		return composite(r, width, height);
	}

	public RawRGBPixelArray composite(String renderer, int width, int height) throws RemoteException {
		return composite(renderer, width, height, null);
	}
	
	public RawRGBPixelArray composite(String renderer, int width, int height, String filter) throws RemoteException {
		Class c, f = null;
		try {
			c = Class.forName(renderer, false, RenderEngineImpl.class.getClassLoader());
			// The filter class is looked up only when a name is given. A null filter passes
			// through as null, and then no filter is added to the layer.
			if (filter != null) f = Class.forName(filter, false, RenderEngineImpl.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
		return composite(c, width, height, f);
	}
		
	public RawRGBPixelArray composite(Class renderer, int width, int height)  throws RemoteException {
		return composite(renderer, width, height, null);
	}
	
	public RawRGBPixelArray composite(Class renderer, int width, int height, Class filter) throws RemoteException {
		Console.info(this, "composite - " + new Date());
		Object r, f = null;
		try {
			if (!D2DRenderer.class.isAssignableFrom(renderer)) 
				throw new RemoteException("Renderer not of type D2DRenderer");
			// Both types are checked before anything is instantiated, so a filter of the wrong
			// type fails without creating the renderer.
			if (filter != null && !D2DFilter.class.isAssignableFrom(filter))
				throw new RemoteException("Filter not of type D2DFilter");
			r = renderer.newInstance();
			if (filter != null) {
				f = filter.newInstance();
			}
		} catch (IllegalAccessException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		} catch (InstantiationException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
		return composite((D2DRenderer) r, width, height, (D2DFilter) f);
	}
	
	public RawRGBPixelArray composite(D2DRenderer renderer, int width, int height)  throws RemoteException {
		return composite(renderer, width, height, null);
	}
	
	public RawRGBPixelArray composite(D2DRenderer renderer, int width, int height, D2DFilter filter) throws RemoteException {
		// A new layer is made for each request, sized to the caller's width and height, so no
		// pixels carry over between calls; only the shared Darkstar's settings do.
		CompositeLayer c = new CompositeLayer("RenderEngineImpl", ds, new Dimension(width, height), renderer, true);
		if (filter != null) c.addFilter(filter);
		BufferedImage b = c.composite();
		return new RawRGBPixelArray(b);
	}
}
