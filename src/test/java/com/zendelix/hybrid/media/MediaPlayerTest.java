package com.zendelix.hybrid.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.Swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The "Zendelix Media Player" window. */
class MediaPlayerTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("media").toString());
	}

	static int players(Container c) {
		int n = 0;
		for (Component child : c.getComponents())
			n += child instanceof MediaPlayerComponent ? 1 : child instanceof Container ? players((Container) child) : 0;
		return n;
	}

	static void close(MediaPlayer app) throws Exception {
		app.mediaComponent.media.stop();
		Application.exit(app);
		Swing.onEDT(() -> { app.getApplicationFrame().dispose(); return null; });
	}

	@Test
	@Timeout(60)
	void theWindowOpensAndCtrlOPlaysTheChosenFile() throws Exception {
		File file = SoundCard.wav(4);
		MediaPlayer app = new MediaPlayer(new String[0]);
		try {
			JFrame frame = app.getApplicationFrame();
			assertTrue(Swing.waitFor(frame::isShowing, 10000));
			assertEquals("Zendelix Media Player", frame.getTitle());
			assertNotNull(Swing.find(frame.getContentPane(), StatusBar.class, null));
			assertEquals(1, players(frame.getContentPane()));

			KeyStroke ctrlO = KeyStroke.getKeyStroke('O', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			Object key = app.mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ctrlO);
			SwingUtilities.invokeLater(() -> app.mediaComponent.getActionMap().get(key).actionPerformed(null));
			JFileChooser[] chooser = new JFileChooser[1];
			assertTrue(Swing.waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w.getOwner() == frame && chooser[0] == null) chooser[0] = Swing.find(w, JFileChooser.class, null);
				return chooser[0] != null;
			}, 5000));
			Swing.onEDT(() -> { chooser[0].setSelectedFile(file); chooser[0].approveSelection(); return null; });

			MediaPluginArchitecture media = app.mediaComponent.media;
			assertTrue(Swing.waitFor(() -> media.isPlaying() && media.getMediaTime() > 0.3, 10000));
			assertEquals(file.toURI(), media.getSource());
			assertEquals(4.0, media.getDuration(), 0.01);
		} finally {
			close(app);
		}
	}

	@Test
	@Timeout(60)
	void fourPlayersStandInAGrid() throws Exception {
		MediaPlayer app = new MediaPlayer(new String[] { "-players", "4" });
		try {
			assertTrue(Swing.waitFor(app.getApplicationFrame()::isShowing, 10000));
			assertEquals(4, players(app.getApplicationFrame().getContentPane()));
		} finally {
			close(app);
		}
	}
}
