package com.zendelix.ds.relay.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.relay.Listener;
import com.zendelix.ds.relay.RelayServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.jupiter.api.Test;

@SuppressWarnings("removal")
class ErraticPaneAppletTest {

	@Test
	void theAppletConnectsToTheHostAndPortItIsGiven() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		try {
			Listener peer = Listener.join(port);
			ErraticPaneApplet applet = Swing.onEDT(ErraticPaneApplet::new);
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return null; }
				public URL getCodeBase() { return null; }
				public String getParameter(String name) { return name.equals("host") ? "127.0.0.1" : name.equals("port") ? "" + port : null; }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) {}
			});
			applet.init();
			peer.next("has joined!");
			peer.send("hello applet");
			ErraticPane pane = Swing.find(applet.getContentPane(), ErraticPane.class, null);
			assertTrue(Swing.waitFor(() -> pane.getText().getText().contains(": hello applet"), 10000));
		} finally {
			server.shutdown(true);
		}
	}
}
