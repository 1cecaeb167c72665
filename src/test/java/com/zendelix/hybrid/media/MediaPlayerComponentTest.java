package com.zendelix.hybrid.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** MediaPlayerComponent's main: the media area and its control bar. */
class MediaPlayerComponentTest {
	List<Window> before;
	MediaPlayerComponent player;
	JLabel timer;

	@BeforeEach
	void open() throws Exception {
		before = Arrays.asList(Window.getWindows());
		Swing.onEDT(() -> { MediaPlayerComponent.main(new String[0]); return null; });
		for (Window w : Window.getWindows())
			if (!before.contains(w) && player == null) player = Swing.find(w, MediaPlayerComponent.class, null);
		assertNotNull(player);
		timer = (JLabel) player.assembly.getComponentById("timer");
	}

	@AfterEach
	void close() throws Exception {
		player.media.stop();
		Swing.onEDT(() -> {
			for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
			return null;
		});
	}

	@Test
	@Timeout(60)
	void ctrlLOpensAUrlThatPlaysWithItsTimerPauseVolumeAndMute() throws Exception {
		File file = SoundCard.wav(5);
		KeyStroke ctrlL = KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		Object key = player.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ctrlL);
		javax.swing.SwingUtilities.invokeLater(() -> player.getActionMap().get(key).actionPerformed(null));

		JDialog[] dialog = new JDialog[1];
		assertTrue(Swing.waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog[0] = (JDialog) w;
			return dialog[0] != null;
		}, 5000));
		Swing.onEDT(() -> {
			JTextField url = Swing.find(dialog[0], JTextField.class, null);
			url.setText(file.toURI().toURL().toString());
			dialog[0].getRootPane().getDefaultButton().doClick();
			return null;
		});

		assertTrue(Swing.waitFor(() -> timer.getText().startsWith("<html>00:00:01"), 10000), timer.getText());
		assertTrue(timer.getText().contains("00:00:05"));
		assertTrue(player.progressSlider.getValue() > 0);
		assertEquals("Pause", player.getPlayPauseText());

		// the volume 0..9 of the spinner, 9 the media's own loudness, and mute reach the sound
		assertEquals(0f, SoundCard.last.gain.getValue(), 0.01f);
		Swing.onEDT(() -> { ((JSpinner) player.assembly.getComponentById("volume")).setValue(4); return null; });
		assertEquals(20 * Math.log10(0.45), SoundCard.last.gain.getValue(), 0.1);
		Swing.onEDT(() -> { ((JToggleButton) player.assembly.getComponentById("mute")).doClick(); return null; });
		assertTrue(SoundCard.last.mute.getValue());

		Swing.onEDT(() -> { player.playPause.doClick(); return null; });
		assertEquals("Play", player.getPlayPauseText());
		assertFalse(player.media.isPlaying());
		double paused = player.media.getMediaTime();
		Thread.sleep(600);
		assertEquals(paused, player.media.getMediaTime(), 0.05);
	}

	@Test
	@Timeout(60)
	void aDroppedFilePlaysInPlaceOfTheOneBefore() throws Exception {
		Swing.onEDT(() -> drop(SoundCard.wav(6)));
		assertTrue(Swing.waitFor(() -> player.media.getMediaTime() > 0.3, 10000));
		assertTrue(Swing.waitFor(() -> timer.getText().endsWith("00:00:06</font>"), 5000), timer.getText());

		File second = SoundCard.wav(2);
		Swing.onEDT(() -> drop(second));
		assertTrue(Swing.waitFor(() -> timer.getText().endsWith("00:00:02</font>"), 10000), timer.getText());
		assertTrue(Swing.waitFor(() -> player.media.isPlaying() && player.media.getMediaTime() > 0.3, 5000));
		assertEquals(second.toURI(), player.media.getSource());
	}

	@Test
	@Timeout(60)
	void aFileOpenedAfterTheOneBeforeEndedPlaysAtOnceAndTheOldOneStaysSilent() throws Exception {
		player.play(SoundCard.wav(1).toURI());
		assertTrue(Swing.waitFor(() -> player.media.isPlaying(), 10000));
		assertTrue(Swing.waitFor(() -> !player.media.isPlaying(), 10000));
		assertTrue(player.progressSlider.getValue() > 0);

		File second = SoundCard.wav(3);
		assertFalse(Swing.onEDT(() -> { player.play(second.toURI()); return player.media.isPlaying(); }));
		assertTrue(Swing.waitFor(() -> second.toURI().equals(player.media.getSource()) && player.media.isPlaying(), 10000));
	}

	@Test
	@Timeout(60)
	void theSliderMovedWhilePlayingSeeksAndThenFollowsThePlayAgain() throws Exception {
		player.play(SoundCard.wav(10).toURI());
		assertTrue(Swing.waitFor(() -> player.media.isPlaying() && player.progressSlider.getValue() > 0, 10000));
		Swing.onEDT(() -> { player.progressSlider.setValue(600); return null; });
		assertTrue(player.media.getMediaTime() > 5.9, "at " + player.media.getMediaTime());
		assertTrue(Swing.waitFor(() -> player.progressSlider.getValue() > 620, 5000), "slider at " + player.progressSlider.getValue());
	}

	@Test
	@Timeout(60)
	void aRebootConfirmedAfterAStuckLoaderShowsTheNewMedia() throws Exception {
		MediaPluginArchitecture old = player.media;
		Thread stuck = new Thread(() -> {
			try { Thread.sleep(60000); } catch (InterruptedException e) { }
		});
		stuck.start();
		player.loader = stuck;
		URI next = SoundCard.wav(1).toURI();
		EventQueue.invokeLater(() -> player.setSourceOnLoaderThreadAndPlay(next));

		JDialog[] dialog = new JDialog[1];
		assertTrue(Swing.waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog[0] = (JDialog) w;
			return dialog[0] != null;
		}, 5000));
		Swing.onEDT(() -> { Swing.find(dialog[0], JButton.class, "OptionPane.button").doClick(); return null; });
		assertTrue(Swing.waitFor(() -> !stuck.isAlive(), 5000));
		Swing.onEDT(() -> null);
		assertTrue(player.media != old && player.media.getParent() == player && old.getParent() == null);
	}

	boolean drop(File file) {
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
			public Object getTransferData(DataFlavor f) { return List.of(file); }
		};
		return player.getTransferHandler().importData(new TransferHandler.TransferSupport(player, files));
	}
}
