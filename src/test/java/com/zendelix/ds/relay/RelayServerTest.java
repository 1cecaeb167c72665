package com.zendelix.ds.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RelayServerTest {

	@Test
	void twoClientsExchangeALine() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		try {
			Listener alice = Listener.join(port);
			Listener bob = Listener.join(port);
			alice.send("hello bob, æøå");
			assertTrue(bob.next("hello bob").endsWith(": hello bob, æøå"));
		} finally {
			server.shutdown(true);
		}
	}

	@Test
	void commandsAreAnsweredToTheSenderAndUnknownOnesRefused() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		try {
			Listener alice = Listener.join(port);
			Listener bob = Listener.join(port);
			alice.send("/nick alice");
			assertTrue(bob.next("is now known as").endsWith(" is now known as alice"));
			bob.send("/who");
			assertTrue(bob.next("-> users: ").startsWith("-> users: alice, "));
			bob.send("/whois alice");
			assertTrue(bob.next("-> whois").startsWith("-> whois for [alice] is "));
			bob.send("/id");
			assertEquals("-> your ID is 1", bob.next("-> your ID"));
			bob.send("/dance");
			assertEquals("-> unknown command \"/dance\"", bob.next("unknown"));
			bob.send("/quit");
			assertEquals("-> user quit", bob.next("quit"));
			assertEquals("-> server stop", bob.next("stop"));
			assertTrue(alice.next("disconnected").endsWith(" disconnected"));
		} finally {
			server.shutdown(true);
		}
	}

	@Test
	void shutdownDisconnectsEveryClientAndFreesThePort() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		List<Listener> clients = new ArrayList<Listener>();
		for (int i = 0; i < 3; i++) clients.add(Listener.join(port));
		server.shutdown(true);
		for (Listener client : clients) {
			assertTrue(client.gone.await(10, TimeUnit.SECONDS));
			assertTrue(client.heard.contains("-> server stop"));
		}
		assertTrue(server.getClients().isEmpty());
		// each leave is told once: the last one hears the two others go
		assertEquals(2, clients.get(2).heard.stream().filter(l -> l.endsWith(" disconnected")).count());
		new RelayServer(port).shutdown(true);
	}

	@Test
	void aCallerOverTheLimitIsTurnedAwayUnannounced() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		try {
			server.setMaximumUsers(1);
			Listener first = Listener.join(port);
			Listener second = Listener.connect(port);
			assertEquals("# To many users connected", second.next("users"));
			assertTrue(second.gone.await(10, TimeUnit.SECONDS));
			first.send("/who");
			first.next("-> users: ");
			assertFalse(first.heard.stream().anyMatch(l -> l.contains("disconnected")), first.heard.toString());
		} finally {
			server.shutdown(true);
		}
	}

	@Test
	void anUntrustedCallerWithoutAnAccessEntryIsDenied() throws Exception {
		int port = Listener.freePort();
		System.setProperty("zendelix.relay.trustlocalhost", "false");
		RelayServer server;
		try {
			server = new RelayServer(port);
		} finally {
			System.clearProperty("zendelix.relay.trustlocalhost");
		}
		try {
			Listener caller = Listener.connect(port);
			assertEquals("-> Access Denied (IP)", caller.next("Denied"));
			assertTrue(caller.gone.await(10, TimeUnit.SECONDS));
			assertTrue(server.getClients().isEmpty());
		} finally {
			server.shutdown(true);
		}
	}
}
