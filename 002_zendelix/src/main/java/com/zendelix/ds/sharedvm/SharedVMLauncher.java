package com.zendelix.ds.sharedvm;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.relay.RelayServer;
import com.zendelix.ds.relay.protocol.ForecastingClient;
import com.zendelix.ds.relay.protocol.Receiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.AccessControlException;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Listens on the relay and starts a SharedVM for each "#launch" message.
 */
public class SharedVMLauncher implements Receiver {
	private RelayServer server;
	private ForecastingClient client;
	
	public static final String ZENDELIX_SHAREDVM_ONLINE = "zendelix.sharedvm-online";
	
	public SharedVMLauncher() {
		// Starts its own relay server on port 40000 and connects to it on localhost.
		this(true, "localhost", 40000, null);
	}
	
	/**
	 * Connect to an existing relay server at <tt>args[0]</tt>, port <tt>args[1]</tt>.
	 */
	public SharedVMLauncher(String[] args) {
		// Needs at least two elements, with args[1] a number; otherwise this throws.
		this(false, args[0], Integer.parseInt(args[1]), args);
	}
	
	public SharedVMLauncher(boolean setupServer, String domain, int port, String[] args) {
		Console.splash(Console.self(this) + " started at " + new Date());
		
		try {
			// enable launch
			System.setProperty(ZENDELIX_SHAREDVM_ONLINE, "true");
			
			// print user
			String username = System.getProperty("user.name");
			Console.info(this, "user=" + username);
			
			// print user home
			String userhome = System.getProperty("user.home");
			Console.info(this, "home=" + userhome);
		}
		catch (AccessControlException e) {
			Console.warn(this, e);
		}
		
		try {
			// A server that fails to start is only logged; the client still tries to connect.
			if (setupServer) this.server = new RelayServer(port);
		}
		catch (IOException e) { Console.warn(this, e); }
		
		this.client = new ForecastingClient(this);
		try {
			client.connect(domain, port);
			client.send("/nick " + Console.self(this) + "\n");
		}
		catch (IOException e) { Console.warn(this, e); }
	}
	
	public void event(String line) {
		// Used when a launch message carries no arguments.
		String[] args = new String[] { "-offset" };
		
		if (line == null) return;
		
		// strip the sender marker
		int separator = line.indexOf(": ");
		
		if (separator != -1)
			line = line.substring(separator + 2, line.length());
		else {
			Console.info(this, line);
			return;
		}
		
		if (!line.startsWith("#launch")) {
			Console.info(this, line);
			return;
		}
		else
			line = line.substring(8);
		
		// launch
		Console.info(this, "launching " + line);
		// process arguments
		if (line.indexOf(" ") != -1) {
			// Split on single spaces, so two spaces in a row give an empty argument.
			args = line.substring(line.indexOf(" ") + 1, line.length()).split(" ");
			line = line.substring(0, line.indexOf(" "));
		}
		(new SharedVM(line, args)).start();
	}
	
	public void disconnect() {
		Console.warn(this, "connection to server lost, launching no longer possible");
		// Sets the flag back to "false" after the constructor set it to "true".
		System.setProperty(ZENDELIX_SHAREDVM_ONLINE, "false");
		JOptionPane.showMessageDialog(null, "Launch server down", Console.self(getClass()),
				JOptionPane.WARNING_MESSAGE);
	}
	
	public void launchFromStdin() {
		BufferedReader buffer = new BufferedReader(new InputStreamReader(System.in));
		String line;
		
		try {
			while ((line = buffer.readLine()) != null) {
				// strip everything up to and including the first ":"
				int separator = line.indexOf(":");
				// With no ":", indexOf gives -1 and the whole line is kept, as in "a.B"; "n: a.B"
				// gives " a.B", trimmed below.
				line = line.substring(separator + 1, line.length());
				
				Console.warn(this, "launching " + line);
				(new SharedVM(line.trim(), new String[] { "-offset" })).start();
			}
		}
		catch (IOException e) {
			Console.warn(this, e);
		}
	}
	
	public static void main(String[] args) {		
		Console.info(SharedVMLauncher.class, args);
		
		// Exactly two arguments connect to an existing server; any other count starts the default
		// local setup.
		if (args.length == 2)
			new SharedVMLauncher(args);
		else
			new SharedVMLauncher();
	}
}
