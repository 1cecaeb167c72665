package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.render2d.D2DFilter;
import com.zendelix.ds.render2d.D2DRenderer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Remote interface definition for a 2D Rendering Engine. 
 * Composite methods require a Darkstar reference in the implementation (RenderEngineImpl.ds)
 * Connected clients use this interface to request composite rendering.
 */
public interface RenderEngine extends Remote {
	/**
	 * Registry name that the server binds and clients look up.
	 */
	public static final String NAME = "Darkstar2D";
	
	/**
	 * Reads and writes the data table of the server's Darkstar.
	 */
	public void setData(Hashtable data) throws RemoteException;

	public Hashtable getData() throws RemoteException;
	
	/**
	 * Registers a renderer under a name for compositePrepared(). Reusing a name replaces the
	 * earlier entry.
	 */
	public abstract void prepare(String name, String renderer) throws RemoteException;

	public abstract void prepare(String name, Class renderer) throws RemoteException;

	public abstract void prepare(String name, D2DRenderer renderer)  throws RemoteException;

	public abstract void remove(String name) throws RemoteException;

	/**
	 * Composites a renderer previously registered with prepare()
	 * at the requested size.
	 * 
	 * @param name
	 * @param width
	 * @param height
	 */
	public abstract RawRGBPixelArray compositePrepared(String name, int width, int height) throws RemoteException;

	/**
	 * Each composite call renders at width x height and returns the pixels. The filter, if given,
	 * is applied once after rendering.
	 */
	public abstract RawRGBPixelArray composite(String renderer, int width, int height) throws RemoteException;

	public abstract RawRGBPixelArray composite(String renderer, int width, int height, String filter) throws RemoteException;
	
	public abstract RawRGBPixelArray composite(Class renderer, int width, int height) throws RemoteException;

	public abstract RawRGBPixelArray composite(Class renderer, int width, int height, Class filter) throws RemoteException;

	public abstract RawRGBPixelArray composite(D2DRenderer renderer, int width, int height) throws RemoteException;

	public abstract RawRGBPixelArray composite(D2DRenderer renderer, int width, int height, D2DFilter filter) throws RemoteException;
}
