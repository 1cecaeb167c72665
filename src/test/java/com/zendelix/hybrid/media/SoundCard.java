package com.zendelix.hybrid.media;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test fixture: a sound card for machines without one (a build server). Its
 * lines take the sound at the pace it plays, and throw it away; the last line
 * opened is kept to read its volume. Registered for the tests in
 * META-INF/services.
 */
public class SoundCard extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("Test sound card", "Zendelix tests", "plays nothing, in time", "1") { };

	static final int ANY = AudioSystem.NOT_SPECIFIED;

	static final DataLine.Info LINE = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, ANY, ANY, ANY, ANY, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, ANY, ANY, ANY, ANY, true),
			new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, ANY, ANY, ANY, ANY, false) }, ANY, ANY);

	static volatile Output last;

	/** A WAV file of that many seconds of silence (8 kHz, 16 bit, mono). */
	static File wav(double seconds) throws IOException {
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		int frames = (int) (8000 * seconds);
		File file = Files.createTempFile("media", ".wav").toFile();
		file.deleteOnExit();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2]), format, frames),
				AudioFileFormat.Type.WAVE, file);
		return file;
	}

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		return new Card();
	}

	static class Card implements Mixer {
		List<Line> open = new ArrayList<Line>();

		public Mixer.Info getMixerInfo() { return INFO; }
		public Line.Info[] getSourceLineInfo() { return new Line.Info[] { LINE }; }
		public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
		public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : getTargetLineInfo(); }
		public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
		public boolean isLineSupported(Line.Info info) { return info.matches(LINE); }
		public Line getLine(Line.Info info) { return new Output(this); }
		public int getMaxLines(Line.Info info) { return ANY; }
		public Line[] getSourceLines() { return open.toArray(new Line[0]); }
		public Line[] getTargetLines() { return new Line[0]; }
		public void synchronize(Line[] lines, boolean maintainSync) { }
		public void unsynchronize(Line[] lines) { }
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
		public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
		public void open() { }
		public void close() { }
		public boolean isOpen() { return true; }
		public Control[] getControls() { return new Control[0]; }
		public boolean isControlSupported(Control.Type control) { return false; }
		public Control getControl(Control.Type control) { throw new IllegalArgumentException("no " + control); }
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}

	/** Plays (discards) the frames written at the format's frame rate. */
	static class Output implements SourceDataLine {
		final Card card;
		AudioFormat format;
		int bufferFrames;
		long written, played, since;
		boolean running, opened;
		final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.1f, 0, 0f, "dB") { };
		final BooleanControl mute = new BooleanControl(BooleanControl.Type.MUTE, false) { };

		Output(Card card) { this.card = card; }

		public synchronized void open(AudioFormat format, int bufferSize) {
			this.format = format;
			bufferFrames = bufferSize > 0 ? bufferSize / format.getFrameSize() : (int) format.getFrameRate() / 2;
			written = played = 0;
			opened = true;
			card.open.add(this);
			last = this;
		}
		public void open(AudioFormat format) { open(format, ANY); }
		public void open() { open(new AudioFormat(44100, 16, 2, true, false)); }
		public synchronized void close() { opened = running = false; card.open.remove(this); notifyAll(); }
		public boolean isOpen() { return opened; }

		/** The frames played by now. */
		synchronized long position() {
			long now = played;
			if (running) now += (long) ((System.nanoTime() - since) / 1e9 * format.getFrameRate());
			return Math.min(now, written);
		}
		public synchronized void start() { if (!running) { since = System.nanoTime(); running = true; } }
		public synchronized void stop() { played = position(); running = false; notifyAll(); }
		public synchronized void flush() { played = written = position(); notifyAll(); }
		public void drain() {
			while (running && position() < written) pause();
		}

		public int write(byte[] b, int off, int len) {
			int frames = len / format.getFrameSize(), done = 0;
			while (done < frames && opened) {
				int room = (int) Math.min(frames - done, bufferFrames - (written - position()));
				if (room > 0) {
					synchronized (this) { written += room; }
					done += room;
				} else if (!running) {
					break;
				} else {
					pause();
				}
			}
			return done * format.getFrameSize();
		}
		void pause() {
			try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}

		public int available() { return (int) (bufferFrames - (written - position())) * format.getFrameSize(); }
		public int getBufferSize() { return bufferFrames * format.getFrameSize(); }
		public AudioFormat getFormat() { return format; }
		public int getFramePosition() { return (int) position(); }
		public long getLongFramePosition() { return position(); }
		public long getMicrosecondPosition() { return (long) (position() * 1e6 / format.getFrameRate()); }
		public float getLevel() { return ANY; }
		public boolean isRunning() { return running; }
		public boolean isActive() { return running && position() < written; }

		public Line.Info getLineInfo() { return LINE; }
		public Control[] getControls() { return new Control[] { gain, mute }; }
		public boolean isControlSupported(Control.Type type) { return getControl0(type) != null; }
		public Control getControl(Control.Type type) {
			Control c = getControl0(type);
			if (c == null) throw new IllegalArgumentException("no " + type);
			return c;
		}
		Control getControl0(Control.Type type) {
			return type == FloatControl.Type.MASTER_GAIN ? gain : type == BooleanControl.Type.MUTE ? mute : null;
		}
		public void addLineListener(LineListener listener) { }
		public void removeLineListener(LineListener listener) { }
	}
}
