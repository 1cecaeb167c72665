/*
 * Connects to the renderer registry on this host, looks up the remote "SSG" object, asks it to
 * convert a local URL to png and prints the Job that comes back.
 */
package com.zendelix.ds.render2d.management;

import java.net.InetAddress;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Renderer Client for testing.
 *
 */
public class Client {

	/**
	 * Default Port
	 */
	private static final int PORT = 2019;

	public Client() {
	}

	public static void main(String[] args) {
		try {
			// The port and the SSL client socket factory must match those Server passes to
			// createRegistry, or the connection fails.
			Registry registry = LocateRegistry.getRegistry(InetAddress.getLocalHost().getHostName(), PORT, new RMISSLClientSocketFactory());
			SSG obj = (SSG) registry.lookup("SSG");
			Job job = obj.convert(new URL("http://localhost"), "png");
			System.out.println(job + "\n");
		} catch (Exception e) {
			System.out.println("HelloClient exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
