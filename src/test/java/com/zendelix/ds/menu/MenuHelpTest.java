package com.zendelix.ds.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.Swing;
import com.zendelix.ds.content.Content;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Help › Add Serial… checks the serial with Sparks; a wrong one leaves the program locked. */
class MenuHelpTest {

	static final AtomicBoolean unlocked = new AtomicBoolean();

	public static class Locked extends Application {
		StatusBar status;
		MenuHelp help;

		public Locked(String[] args) {
			super("Licence Test", args, new Dimension(400, 300));
		}

		public void create() {
			JMenuBar bar = new JMenuBar();
			bar.add(help = new MenuHelp(this, () -> unlocked.set(true)));
			getApplicationFrame().setJMenuBar(bar);
			getApplicationFrame().getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);
		}

		public StatusBar getStatusbar() {
			return status;
		}
	}

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private static JOptionPane showingOptionPane() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = Swing.find(((JDialog) w).getContentPane(), JOptionPane.class, null);
				if (pane != null) return pane;
			}
		}
		return null;
	}

	@Test
	void aWrongSerialIsRefusedAndTheLockedItemsStayLocked() throws Exception {
		Locked app = new Locked(new String[0]);
		try {
			app.showApplication();
			JMenuItem addSerial = Swing.find(app.help.getPopupMenu(), JMenuItem.class, "add-serial");
			EventQueue.invokeLater(addSerial::doClick);
			assertTrue(Swing.waitFor(() -> showingOptionPane() != null, 5000), "no serial dialog");
			JOptionPane input = showingOptionPane();
			Swing.onEDT(() -> {
				Swing.find(input, JTextField.class, null).setText("tdl2V3JvbmcgU2VyaWFs");
				Swing.find(input, JButton.class, null).doClick(); // OK, the first button
				return null;
			});
			assertTrue(Swing.waitFor(() -> Content.getString("serial-not-valid").equals(app.status.getStatus()), 5000),
					app.status.getStatus());
			assertFalse(unlocked.get());
			assertNull(State.load(app).getProperty("darkstar-license"));
			assertNotEquals(Application.SPARK_OK, app.sparks2().alpha);

			// a locked item refuses to be enabled
			MenuItemCheckForUpdatesOnStartup check = Swing.onEDT(() -> new MenuItemCheckForUpdatesOnStartup(app));
			EventQueue.invokeLater(() -> check.setEnabled(true));
			assertTrue(Swing.waitFor(() -> showingOptionPane() != null, 5000), "no refusal shown");
			JOptionPane refusal = showingOptionPane();
			assertEquals("Nice try !", refusal.getMessage());
			Swing.onEDT(() -> { Swing.find(refusal, JButton.class, null).doClick(); return null; });
			assertTrue(Swing.waitFor(() -> showingOptionPane() == null, 5000));
			assertFalse(check.isEnabled());
		} finally {
			Application.exit(app);
		}
	}
}
