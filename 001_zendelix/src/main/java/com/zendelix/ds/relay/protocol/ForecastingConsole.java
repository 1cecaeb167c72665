/*
 * Interactive terminal client: it connects, starts a ping thread, then forwards each line typed on
 * standard input to the server until input ends. Lines from the server are printed with a prompt
 * after them, and losing the connection exits the process.
 */
package com.zendelix.ds.relay.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;

public class ForecastingConsole implements Receiver {

	private boolean reconnectOnServerDisconnect;
	private int maxLoginAttemptsPerHour = 3;
	private ForecastingClient client;
	
	public ForecastingConsole(String host, int port) {
		try {
			client = new ForecastingClient(this);
			client.connect(host, port);
			
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

			Thread pp = new Thread(new PingPong(client));
			pp.setName("Platespiller - Ping Pong");
			pp.start();
			
			String line;
			while ((line = stdin.readLine()) != null) consoleAction(line);
		}
		catch (ConnectException ce) {
			System.out.println("Unable to connect to host=" + host + ", port=" + port);
			System.out.println("Reason: " + ce.getMessage());
		}
		catch (IOException e) { e.printStackTrace(); }					
	}
	
	private void consoleAction(String input) {
		try { client.send(input + "\n");
			}
		catch (Exception e) { System.out.println("error: " + e.toString()); }
	}

	public void event(String event) { System.out.print(event + "\n> "); }
	public void disconnect() { 
		System.out.println("Lost server connection!"); 
		// Runs on the client's reader thread, so the exit also stops the stdin loop and the ping
		// thread.
		System.exit(0);
	}
		
	public static void main(String [] args) {
		boolean hasArgs = false;
		boolean hasHost = false;
		boolean hasPort = false;

		String ip = "";
		int port = 40000;
		
		for(int i=0; i < args.length; i++) {			
			// A flag seen at the previous index makes this argument its value; for example, -host
			// h -port 5000 sets ip to h and port to 5000.
			if(hasArgs && hasHost || hasPort) { 
				if(hasHost) {
					ip = args[i];
					hasHost = false;
					System.out.println("ip = " + ip);
				}
				if(hasPort) {
					port = Integer.parseInt(args[i]);
					hasPort = false;
					System.out.println("port = " + port);
				}
			}
			
			if (args[i].equalsIgnoreCase("-host") && i+1 <= args.length) { hasArgs = true; hasHost = true; }
			else if (args[i].equalsIgnoreCase("-port") && i+1 <= args.length) { hasArgs = true; hasPort = true; }
		}

// With no flags, the first argument is taken as the host and the port stays 40000.
if (!hasArgs && args.length > 0) ip = args[0];
new ForecastingConsole(ip, port);
	}		
}
