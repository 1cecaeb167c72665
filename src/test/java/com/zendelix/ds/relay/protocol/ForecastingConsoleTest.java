package com.zendelix.ds.relay.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.relay.Listener;
import com.zendelix.ds.relay.RelayServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class ForecastingConsoleTest {

	@Test
	void typedLinesGoOutAndEventsArePrinted() throws Exception {
		int port = Listener.freePort();
		// left running: the console ends the VM when it loses its server
		new RelayServer(port);
		Listener peer = Listener.join(port);
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream("/nick console\nhello from the console\n".getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// returns once its input has ended
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> { new ForecastingConsole("127.0.0.1", port); });
			assertEquals("console: hello from the console", peer.next("from the console"));
			peer.send("hi console");
			assertTrue(Swing.waitFor(() -> printed.toString().contains(": hi console\n> "), 10000));
			peer.send("/who");
			assertTrue(peer.next("-> users: ").contains("console"));
			assertTrue(peer.heard.stream().noneMatch(l -> l.endsWith(": null")), peer.heard.toString());
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
	}
}
