package com.zendelix.ds.relay.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.Swing;
import com.zendelix.ds.relay.Listener;
import com.zendelix.ds.relay.RelayServer;

import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ErraticTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	void erraticTalksThroughTheRelayAndKeepsItsNickAndHost() throws Exception {
		int port = Listener.freePort();
		RelayServer server = new RelayServer(port);
		Listener peer = Listener.join(port);
		Erratic erratic = new Erratic(new String[0]);
		try {
			ErraticPane pane = erratic.getPane();
			pane.connect("127.0.0.1", "" + port);
			peer.next("has joined!");
			type(pane, "/nick tester");
			peer.next("is now known as tester");
			type(pane, "hello peer");
			assertEquals("tester: hello peer", peer.next("hello peer"));
			peer.send("hi tester");
			assertTrue(Swing.waitFor(() -> pane.getText().getText().contains(": hi tester"), 10000));

			JList users = Swing.find(pane, JList.class, null);
			assertTrue(Swing.waitFor(() -> nicks(users.getModel()).contains("tester"), 10000));

			Properties state = State.load(erratic);
			assertEquals("tester", state.get("erratic.nick"));
			assertEquals("127.0.0.1", state.get("erratic.host"));

			type(pane, "/clear");
			assertTrue(Swing.waitFor(() -> pane.getText().getText().isEmpty(), 10000));
		} finally {
			server.shutdown(true);
			Application.exit(erratic);
		}
	}

	private static void type(ErraticPane pane, String line) throws Exception {
		Swing.onEDT(() -> {
			pane.getInput().setText(line);
			pane.getInput().postActionEvent();
			return null;
		});
	}

	private static String nicks(ListModel model) {
		String nicks = "";
		for (int i = 0; i < model.getSize(); i++) {
			Object user = model.getElementAt(i);
			nicks += (user instanceof ErraticUser ? ((ErraticUser) user).getNick() : user) + ",";
		}
		return nicks;
	}
}
