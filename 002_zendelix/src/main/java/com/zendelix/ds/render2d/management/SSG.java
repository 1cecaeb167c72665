package com.zendelix.ds.render2d.management;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Renderer Server: Interface
 */
public interface SSG extends Remote {

	/**
	 * Every operation returns a Job right away instead of a finished result.
	 */
	public Job convert(URL file, String outputFormat) throws RemoteException;
	
	public Job scale(URL file, int width, int height, int mode) throws RemoteException;
	
	public Job rename(URL file, String pattern) throws RemoteException;
	
	public Job archive(URL file) throws RemoteException;
	
	/**
	 * Return a number to indicate how busy the JVM is.
	 * @return
	 */
	public double getRequestsPerSecond() throws RemoteException;
	
}
