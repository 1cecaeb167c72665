package com.zendelix.ds.relay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.DSTable;
import com.zendelix.ds.Swing;

import java.awt.Component;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RelayTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	void theWindowStartsItsServerAndItsChatJoins() throws Exception {
		int port = Listener.freePort();
		Relay relay = new Relay(new String[0]);
		try {
			RelayPane pane = Swing.find(relay.getApplicationFrame().getContentPane(), RelayPane.class, null);
			DSTable table = Swing.find(pane, DSTable.class, "agenttable");
			JMenu server = relay.getApplicationFrame().getJMenuBar().getMenu(3);
			assertEquals("server", server.getName());
			Component connect = server.getMenuComponent(0);
			Swing.onEDT(() -> {
				for (Component c : Swing.find(pane, JButton.class, "start").getParent().getComponents()) {
					if (c instanceof JTextField && ((JTextField) c).getText().equals("40000")) ((JTextField) c).setText("" + port);
				}
				Swing.find(pane, JButton.class, "start").doClick();
				return null;
			});
			assertTrue(Swing.waitFor(() -> table.getRowCount() == 1, 10000));
			assertTrue(Swing.waitFor(() -> relay.getErratic().getText().getText().contains("has joined!"), 10000));
			assertTrue(Swing.waitFor(() -> !connect.isEnabled(), 10000));

			Swing.onEDT(() -> { Swing.find(pane, JButton.class, "stop").doClick(); return null; });
			assertTrue(Swing.waitFor(() -> table.getRowCount() == 0, 10000));
			assertTrue(Swing.waitFor(connect::isEnabled, 10000));
		} finally {
			Application.exit(relay);
		}
	}
}
