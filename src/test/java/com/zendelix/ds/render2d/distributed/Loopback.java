package com.zendelix.ds.render2d.distributed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;

/**
 * Test helper: an RMI registry on a free 127.0.0.1 port; every RMI server socket of this VM listens on 127.0.0.1.
 */
public class Loopback {
	public static int port;

	public static synchronized Registry registry() throws IOException {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		if (RMISocketFactory.getSocketFactory() == null) {
			RMISocketFactory.setSocketFactory(new RMISocketFactory() {
				public Socket createSocket(String host, int port) throws IOException {
					return new Socket(host, port);
				}

				public ServerSocket createServerSocket(int port) throws IOException {
					return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
				}
			});
		}
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		return LocateRegistry.createRegistry(port);
	}
}
