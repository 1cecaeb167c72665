/*
 * Renderer served over RMI: each operation ignores its arguments and returns a new Job named after
 * the operation, and the reported load is fixed at zero.
 */
package com.zendelix.ds.render2d.management;

import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Renderer Implementation
 *
 */
public class SSGImpl extends UnicastRemoteObject implements SSG {

	/**
	 * The implicit super() exports this object through UnicastRemoteObject, which is why the
	 * constructor can throw RemoteException.
	 */
	public SSGImpl() throws RemoteException {
	}

	public Job archive(URL file) throws RemoteException {
		return createJob("archive");
	}

	public Job convert(URL file, String format) throws RemoteException {
		return createJob("convert");
	}

	public Job rename(URL file, String name) throws RemoteException {
		return createJob("rename");
	}

	public Job scale(URL file, int width, int height, int dpi) throws RemoteException {
		return createJob("scale");
	}

	private Job createJob(String name) {
		return new Job(name, "");
	}
	
	public double getRequestsPerSecond() {
		return 0;
	}

}
