/*
 * Implements the remote render service: it turns a renderer given by class name, Class or instance
 * into an image that can be sent back to the caller. The name overloads load the class without
 * initializing it and check its type, then pass it to the Class overloads. Those create an
 * instance through the no-argument constructor and pass it to the instance overload. That overload
 * builds a CompositeLayer around the single shared Darkstar and wraps the resulting image for the
 * return trip. The prepare overloads store renderers by id for later compositePrepared calls, and
 * setData and getData go straight through to the shared Darkstar.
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
 * Extending UnicastRemoteObject exports each instance when it is constructed, so every client of
 * one bound engine shares the renderers table and the Darkstar.
 */
public class RenderEngineImpl extends UnicastRemoteObject implements RenderEngine, Serializable
{	
	/** D2DRenderers */
	Hashtable renderers = new Hashtable(); 
	
	/** Darkstar2D */
	Darkstar ds = new Darkstar();
	
	/**
	 * Declares RemoteException because the superclass constructor performs the export, and that
	 * export can fail.
	 */
	public RenderEngineImpl() throws RemoteException
	{
	}
	
	// implements RenderEngine
	public void setData(Hashtable data)
	{
		// Data goes onto the one Darkstar that every composite call hands to its CompositeLayer,
		// not to a per-client copy.
		ds.setData(data);
	}
	
	// implements RenderEngine
	public Hashtable getData()
	{
		return ds.getData();
	}
	
	// implements RenderEngine
	public void prepare(String rendererId, String renderer) throws RemoteException
	{	
		try
		{
			// Passing false loads the class without running its static initializers until the type
			// check passes; it is resolved through this class's loader, not the caller's.
			Class renderer2d = Class.forName(renderer, false, RenderEngineImpl.class.getClassLoader());
			if (!D2DRenderer.class.isAssignableFrom(renderer2d))
				throw new RemoteException("Renderer not of type D2DRenderer");
			prepare(rendererId, renderer2d);
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
			// Wrapping the lookup failure with its cause lets the RMI client see why the name
			// could not be resolved.
			throw new RemoteException(e.getMessage(), e);
		}
	}	
	
	// implements RenderEngine
	public void prepare(String rendererId, Class renderer) throws RemoteException
	{
		try
		{
			// Requires an accessible no-argument constructor; the type check runs after
			// construction, so any class's constructor runs before it can be rejected.
			Object renderer2d = renderer.newInstance();
			if (renderer2d instanceof D2DRenderer == false)
				throw new RemoteException("Renderer not of type D2DRenderer");
			prepare(rendererId, (D2DRenderer) renderer2d);
		} catch (IllegalAccessException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		} catch (InstantiationException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
	}		
	
	// implements RenderEngine
	public void prepare(String rendererId, D2DRenderer renderer) throws RemoteException
	{
		// just store it - composite will do all the work
		renderers.put(rendererId, renderer);
	}
	
	// implements RenderEngine
	public void remove(String rendererId) throws RemoteException
	{
		// Removing an id that was never prepared leaves the table unchanged.
		renderers.remove(rendererId);
	}	
	
	// implements RenderEngine
	public SerializedImage compositePrepared(String rendererId, int rendererWidth, int rendererHeight) throws RemoteException
	{
		// An id that was never prepared, or has been removed, yields null here, and that null is
		// passed on as the renderer.
		D2DRenderer renderer = (D2DRenderer) renderers.get(rendererId);
		return composite(renderer, rendererWidth, rendererHeight);
	} 	
	
	// implements RenderEngine
	public SerializedImage composite(String renderer, int rendererWidth, int rendererHeight) throws RemoteException
	{
		return this.composite(renderer, rendererWidth, rendererHeight, null);
	}	
	
	// implements RenderEngine
	public SerializedImage composite(String renderer, int rendererWidth, int rendererHeight, String filter) throws RemoteException
	{
		Class renderer2d;
		// Stays null when no filter name is given, so the later overloads skip adding a filter.
		Class filter2d = null;
		
		try
		{
			renderer2d = Class.forName(renderer, false, RenderEngineImpl.class.getClassLoader());
			if (!D2DRenderer.class.isAssignableFrom(renderer2d))
				throw new RemoteException("Renderer not of type D2DRenderer");
			if (filter != null)
			{
				filter2d = Class.forName(filter, false, RenderEngineImpl.class.getClassLoader());
				if (!D2DFilter.class.isAssignableFrom(filter2d))
					throw new RemoteException("Filter not of type D2DFilter");
			}
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
		
		return this.composite(renderer2d, rendererWidth, rendererHeight, filter2d);
	}	
	
	// implements RenderEngine
	public SerializedImage composite(Class renderer, int rendererWidth, int rendererHeight) throws RemoteException
	{
		return this.composite(renderer, rendererWidth, rendererHeight, null);
	}		
	
	// implements RenderEngine
	public SerializedImage composite(Class renderer, int rendererWidth, int rendererHeight, Class filter) throws RemoteException
	{
		// Only renderers reached by name or Class log here; callers that pass an instance bypass
		// this line.
		Console.info(this, "composite - "+new Date());
		Object renderer2d;
		Object filter2d = null;
		
		try
		{
			renderer2d = renderer.newInstance();
			if (renderer2d instanceof D2DRenderer == false)
				throw new RemoteException("Renderer not of type D2DRenderer");
			
			if (filter != null)
			{	
				filter2d = filter.newInstance();
				if (filter2d instanceof D2DFilter == false)
					throw new RemoteException("Filter not of type D2DFilter");
			}
		} catch (IllegalAccessException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		} catch (InstantiationException e) {
			Console.warn(this, e);
			throw new RemoteException(e.getMessage(), e);
		}
		
		return this.composite((D2DRenderer) renderer2d, rendererWidth, rendererHeight, (D2DFilter) filter2d);
	}		
	
	// implements RenderEngine
	public SerializedImage composite(D2DRenderer renderer, int rendererWidth, int rendererHeight) throws RemoteException
	{
		return this.composite(renderer, rendererWidth, rendererHeight, null);
	}		
	
	// implements RenderEngine
	public SerializedImage composite(D2DRenderer renderer, int rendererWidth, int rendererHeight, D2DFilter filter) throws RemoteException
	{
		// A new layer is built for every call at the requested size, for example 400 by 400 from
		// RenderClient, so no rendered state is kept between composites.
		CompositeLayer compositeLayer = new CompositeLayer("RenderEngineImpl", ds, new Dimension(rendererWidth, rendererHeight), renderer, true);
		if (filter != null)
			compositeLayer.addFilter(filter);
		
		// now convert the composite image
		BufferedImage image = (BufferedImage) compositeLayer.composite();
		
		// then wrap it for serialization
		return new SerializedImage(image);
	}
}
