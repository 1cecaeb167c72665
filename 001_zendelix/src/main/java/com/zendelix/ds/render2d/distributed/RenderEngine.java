package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.render2d.D2DFilter;
import com.zendelix.ds.render2d.D2DRenderer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * RenderEngine interface
 */
public interface RenderEngine extends Remote
{
	/** Static Name for use in RMI lookups */
	public static final String NAME = "Darkstar2D";
	
	/**
	 * Set data
	 * @param data
	 */
	public void setData(Hashtable data) throws RemoteException;	
	
	/**
	 * Get data
	 * @return Hashtable
	 */
	public Hashtable getData() throws RemoteException;	

	/**
	 * Prepare renderer string for later render.
	 * @param rendererId
	 * @param renderer - D2DRenderer
	 */
	public void prepare(String rendererId, String renderer) throws RemoteException;	
	
	/**
	 * Prepare renderer class for later render.
	 * @param rendererId
	 * @param renderer - D2DRenderer
	 */
	public void prepare(String rendererId, Class renderer) throws RemoteException;	
	
	/**
	 * Prepare renderer instance for later render.
	 * @param rendererId
	 * @param renderer
	 * @throws RemoteException
	 */
	public void prepare(String rendererId, D2DRenderer renderer) throws RemoteException;	
	
	/**
	 * Remove renderer
	 * @param rendererId
	 * @throws RemoteException
	 */
	public void remove(String rendererId) throws RemoteException;
	
	/**
	 * Serialized composite - previously prepared
	 * @throws RemoteException
	 */
	public SerializedImage compositePrepared(String rendererId, int rendererWidth, int rendererHeight) throws RemoteException;	
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @throws RemoteException
	 */
	public SerializedImage composite(String renderer, int rendererWidth, int rendererHeight) throws RemoteException;	
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @param filter - D2DFilter
	 * @throws RemoteException
	 */
	public SerializedImage composite(String renderer, int rendererWidth, int rendererHeight, String filter) throws RemoteException;		
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @throws RemoteException
	 */
	public SerializedImage composite(Class renderer, int rendererWidth, int rendererHeight) throws RemoteException;	
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @param filter - D2DFilter
	 * @throws RemoteException
	 */
	public SerializedImage composite(Class renderer, int rendererWidth, int rendererHeight, Class filter) throws RemoteException;		
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @throws RemoteException
	 */
	public SerializedImage composite(D2DRenderer renderer, int rendererWidth, int rendererHeight) throws RemoteException;	
	
	/**
	 * Serialized composite
	 * @param renderer - D2DRenderer
	 * @param rendererWidth
	 * @param rendererHeight
	 * @param filter - D2DFilter
	 * @throws RemoteException
	 */
	public SerializedImage composite(D2DRenderer renderer, int rendererWidth, int rendererHeight, D2DFilter filter) throws RemoteException;	
}
