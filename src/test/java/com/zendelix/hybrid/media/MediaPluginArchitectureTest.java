package com.zendelix.hybrid.media;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The media area on JMF: time, pause, seek, the end of the media, and a source it cannot play. */
class MediaPluginArchitectureTest {
	MediaPluginArchitecture media = new MediaPluginArchitecture();

	@AfterEach
	void stop() {
		media.stop();
	}

	@Test
	@Timeout(30)
	void aFileSetAsSourcePlaysAndPauseAndSeekMoveItsTime() throws Exception {
		media.setAutoPlay(false);
		media.setSource(SoundCard.wav(4).toURI());
		assertEquals(4.0, media.getDuration(), 0.01);
		assertFalse(media.isPlaying());

		media.play();
		assertTrue(media.isPlaying());
		assertTrue(Swing.waitFor(() -> media.getMediaTime() > 0.5, 5000));

		media.pause();
		assertFalse(media.isPlaying());
		double paused = media.getMediaTime();
		Thread.sleep(400);
		assertEquals(paused, media.getMediaTime(), 0.05);

		media.seek(2.5);
		assertEquals(2.5, media.getMediaTime(), 0.01);
		media.play();
		assertTrue(Swing.waitFor(() -> media.getMediaTime() > 2.8, 5000));

		media.stop();
		assertEquals(0, media.getMediaTime(), 0.01);
	}

	@Test
	@Timeout(30)
	void atTheEndItRepeatsWhenAskedAndOtherwisePlayStartsItOver() throws Exception {
		media.setAutoPlay(true);
		media.setSource(SoundCard.wav(1).toURI());
		assertTrue(Swing.waitFor(() -> !media.isPlaying(), 5000));
		assertEquals(1.0, media.getMediaTime(), 0.05);

		media.play();
		assertTrue(Swing.waitFor(() -> media.isPlaying() && media.getMediaTime() < 0.9, 2000));

		media.setRepeating(true);
		double[] latest = { 0 };
		boolean[] wrapped = { false };
		assertTrue(Swing.waitFor(() -> {
			double t = media.getMediaTime();
			wrapped[0] |= t < latest[0] - 0.3;
			latest[0] = t;
			return wrapped[0];
		}, 5000));
		assertTrue(Swing.waitFor(() -> media.isPlaying() && media.getMediaTime() > 0.2, 2000));
	}

	@Test
	void aSourceItCannotPlayIsReportedAndNothingPlaysAndEnginesAreLookedFor() throws Exception {
		File text = Files.writeString(Files.createTempFile("media", ".txt"), "not media").toFile();
		text.deleteOnExit();
		List<Object> errors = new ArrayList<Object>();
		media.addPropertyChangeListener("error", e -> errors.add(e.getNewValue()));

		media.setSource(text.toURI());
		media.play();
		assertFalse(media.isPlaying());
		assertEquals(0, media.getDuration());
		assertEquals(1, errors.size());
		assertTrue(media.checkInstallation("JMF"));
		assertFalse(media.checkInstallation("JMC"));
	}
}
