package com.zendelix.sparks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class SparksTest {

	@Test
	void theActivationRequestGoesToTheWebsiteAndARefusalFailsIt() throws Exception {
		AtomicReference<String> received = new AtomicReference<String>();
		HttpServer licenceServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		licenceServer.createContext("/sparks/", exchange -> {
			received.set(exchange.getRequestMethod() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(403, -1); // the licence server refuses every activation
			exchange.close();
		});
		licenceServer.start();
		try {
			String website = "http://127.0.0.1:" + licenceServer.getAddress().getPort();
			assertFalse(new Sparks().activateUserProfile(website, "name-hash", "serial-hash"));
			assertTrue(received.get().startsWith("POST data1=name-hash&data2=serial-hash&arch="), received.get());
		} finally {
			licenceServer.stop(0);
		}
	}
}
