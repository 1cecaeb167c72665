package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ProxySetupTest {

	private static JOptionPane proxyDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "Proxy".equals(((JDialog) w).getTitle()))
				return Swing.find(((JDialog) w).getContentPane(), JOptionPane.class, null);
		return null;
	}

	private static void fields(Container c, List<JTextField> into) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) into.add((JTextField) child);
			else if (child instanceof Container) fields((Container) child, into);
		}
	}

	@Test
	void theProxyGivenInTheDialogIsSetForTheVM() throws Exception {
		Thread setup = new Thread(() -> ProxySetup.main(new String[0]));
		setup.start();
		try {
			assertTrue(Swing.waitFor(() -> proxyDialog() != null, 5000), "no proxy dialog");
			JOptionPane pane = proxyDialog();
			Swing.onEDT(() -> {
				List<JTextField> fields = new ArrayList<JTextField>();
				fields(pane, fields);
				fields.get(0).setText("proxy.test");
				fields.get(1).setText("3128");
				Swing.find(pane, JButton.class, null).doClick(); // OK, the first button
				return null;
			});
			setup.join(5000);
			assertEquals("proxy.test", System.getProperty("proxyHost"));
			assertEquals("3128", System.getProperty("proxyPort"));
			assertEquals("proxy.test,3128,HTTP", System.getProperty("zendelix.proxy"));
		} finally {
			for (String key : new String[] {"proxySet", "proxyHost", "proxyPort", "zendelix.proxy",
					"zendelix.proxy-authorization", "zendelix.proxy-savepassword"}) System.clearProperty(key);
		}
	}
}
