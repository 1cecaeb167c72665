/*
 * Keeps one TCP text connection: connect opens the socket and starts a thread that reads UTF-8
 * lines and hands each one to the Receiver, while send writes from the caller's own thread. When
 * input ends or a read fails, the reader thread closes the socket and calls the receiver's
 * disconnect.
 */
package com.zendelix.ds.relay.protocol;

import com.zendelix.ds.console.Console;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;

public class ForecastingClient implements Runnable {		
	private Socket socket;
	private BufferedReader in;		
	private BufferedWriter out;
	private Thread self;

	private Receiver view;
	
	public ForecastingClient(Receiver v) { view = v; }

	private void init(String hostname, int port) throws IOException {		
		socket = new Socket(hostname, port);
		socket.setKeepAlive(true);  // keep my ass connected
		// Linger on with a zero timeout makes close return at once and drop any unsent data
		// instead of waiting for it.
		socket.setSoLinger(true, 0);  // my ass is leaving ... right now!
		// Zero means readLine in run blocks until a line, the end of the stream or an error
		// arrives.
		socket.setSoTimeout(0);  // no read timeout (ms)		
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF8"));
		out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));		
	}

	public void connect(String hostname, int port) throws IOException {
		Console.info(this, "host=" + hostname + ", port=" + port);
		init(hostname, port);
		self = new Thread(this);
		self.setName("Platespiller - " + Console.self(this));
		self.start();
	}
	
	public void send(String data) throws IOException {
		out.write(data);
		out.flush();
	}
	
	public void run() {
		String line;

		try {
			while (!java.lang.Thread.interrupted()) {
				if (!socket.isConnected()) Console.info(this, "isConnected==false");
				if (!socket.isBound()) Console.info(this, "isBound==false");
				if (socket.isClosed()) Console.info(this, "isClosed==true");

				// A null line means the server closed its side, so the receiver gets one final
				// notice and the loop ends.
				if ((line = in.readLine()) == null) {
					view.event("Data connection has no more data");
					break;
				}
				view.event(line);
			}
		}
		catch (SocketException se) {  Console.warn(this, se); }
		catch (IOException ex) { Console.warn(this, ex); }

		Console.info(this, "Client socket shutdown sequence starts");
		// If any step throws, the later steps are skipped, but the receiver is still told to
		// disconnect below.
		try {
			socket.shutdownInput();
			socket.shutdownOutput();
			socket.close();
			out.close();
			in.close();
		} 
		catch (Exception e) { Console.warn(this, e); }
		Console.info(this, "Client socket shutdown sequence completed");
		view.disconnect();
	}

	public Socket getSocket() { return socket; }
}
