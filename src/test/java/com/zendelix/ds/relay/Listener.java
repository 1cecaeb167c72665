package com.zendelix.ds.relay;

import com.zendelix.ds.relay.protocol.ForecastingClient;
import com.zendelix.ds.relay.protocol.Receiver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a relay client (the project's ForecastingClient) whose received lines wait in a queue.
 */
public class Listener implements Receiver {
	public final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	public final List<String> heard = new CopyOnWriteArrayList<String>();
	public final CountDownLatch gone = new CountDownLatch(1);
	private final ForecastingClient client = new ForecastingClient(this);

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	public static Listener connect(int port) throws IOException {
		Listener listener = new Listener();
		listener.client.connect("127.0.0.1", port);
		return listener;
	}

	/** Connects to the relay on the port and waits until it has announced this client. */
	public static Listener join(int port) throws Exception {
		Listener listener = connect(port);
		listener.next("has joined!");
		return listener;
	}

	public void send(String line) throws IOException {
		client.send(line + "\n");
	}

	/** The next line holding the text, skipping the others; fails after 10 s. */
	public String next(String text) throws InterruptedException {
		for (String line; (line = lines.poll(10, TimeUnit.SECONDS)) != null; ) {
			if (line.contains(text)) return line;
		}
		throw new AssertionError("no line with \"" + text + "\"");
	}

	public void event(String line) {
		heard.add(line);
		lines.add(line);
	}

	public void disconnect() {
		gone.countDown();
	}
}
