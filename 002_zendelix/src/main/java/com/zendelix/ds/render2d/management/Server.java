/*
 * Starts the renderer service. It installs an RMI security manager when none is set, creates an
 * SSGImpl and registers it under "SSG", either in a dedicated SSL registry on PORT or through
 * Naming in the default registry.
 */
package com.zendelix.ds.render2d.management;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Renderer Server.
 *
 */
public class Server {

	/**
	 * Default Port
	 */
	private static final int PORT = 2019;
	
	/**
	 * Use SSL socket factories with a dedicated registry
	 */
	private static boolean secure = true;

	public static void main(String[] args) throws RemoteException, Exception {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		String serverName = "SSG";
		SSG ssg = new SSGImpl();
		if (secure) {
			Registry registry = LocateRegistry.createRegistry(PORT, new RMISSLClientSocketFactory(), new RMISSLServerSocketFactory());
			// Unlike rebind, bind throws if the name is already taken in this registry.
			registry.bind(serverName, ssg);
		} else {
			Naming.rebind(serverName, ssg);
		}
	}
	
}
