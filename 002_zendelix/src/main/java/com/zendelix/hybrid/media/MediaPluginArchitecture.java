package com.zendelix.hybrid.media;

import com.zendelix.ds.console.Console;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URI;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Controller;
import javax.media.Duration;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;
import javax.swing.JComponent;

/**
 * The media area of the player: plays a source through the media engine
 * that is installed and shows its picture. Times are in seconds.
 * 
 * The engine here is the Java Media Framework (javax.media): its own
 * parsers play WAV, AU, AIFF and GSM sound, and QuickTime and AVI files
 * with the codecs it carries.
 */
public class MediaPluginArchitecture extends JComponent implements
		ControllerListener {

	Player player;

	Component visual;

	URI source;

	float volume = 1f;

	boolean mute;

	boolean repeating;

	boolean autoPlay = true;

	boolean preserveAspectRatio = true;

	/** JMF's gain level of the media's own loudness (0 dB); 1 is +8 dB. */
	static final float UNITY_LEVEL = 0.4f;

	static {
		// a picture that lives in a Swing component
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
	}

	public MediaPluginArchitecture() {
		setLayout(null);
	}

	/** Is the engine of that name installed: "JMC" or "JMF". */
	public boolean checkInstallation(String engine) {
		String type = null;
		if ("JMC".equals(engine))
			type = "com.sun.media.jmc.MediaProvider";
		else if ("JMF".equals(engine))
			type = "javax.media.Manager";
		if (type == null)
			return false;

		try {
			Class.forName(type);
			return true;
		} catch (Throwable e) {
			Console.info(this, engine + " not installed");
			return false;
		}
	}

	/** JMF tells no media times: the time is asked for. */
	public boolean isNotificationTimeSupported() {
		return false;
	}

	public void setSource(URI uri) {
		URI old = source;
		close();
		source = uri;

		try {
			player = Manager.createRealizedPlayer(new MediaLocator(uri
					.toString()));
			player.addControllerListener(this);
			applyVolume();

			visual = player.getVisualComponent();
			if (visual != null)
				add(visual);
			revalidate();
			repaint();

			if (autoPlay)
				player.start();
			else
				player.prefetch();
		} catch (Exception e) {
			player = null;
			Console.warn(this, e);
			firePropertyChange("error", null, "Cannot play " + uri + ": "
					+ e.getMessage());
		}
		firePropertyChange("source", old, uri);
	}

	public URI getSource() {
		return source;
	}

	private void close() {
		if (player == null)
			return;

		player.removeControllerListener(this);
		player.close();
		if (visual != null)
			remove(visual);
		visual = null;
		player = null;
	}

	public void play() {
		if (player == null)
			return;

		// from the end of the media, play from its start
		double duration = getDuration();
		if (duration > 0 && getMediaTime() >= duration)
			seek(0);
		player.start();
	}

	public void pause() {
		if (player != null)
			player.stop();
	}

	public void stop() {
		if (player == null)
			return;

		player.stop();
		seek(0);
	}

	public void seek(double seconds) {
		if (player != null)
			player.setMediaTime(new Time(seconds));
	}

	/** The length in seconds, -1 when not known (a stream), 0 without media. */
	public double getDuration() {
		if (player == null)
			return 0;

		Time duration = player.getDuration();
		long nanos = duration.getNanoseconds();
		if (nanos == Duration.DURATION_UNKNOWN.getNanoseconds()
				|| nanos == Duration.DURATION_UNBOUNDED.getNanoseconds())
			return -1;
		return duration.getSeconds();
	}

	public double getMediaTime() {
		if (player == null)
			return 0;
		return player.getMediaTime().getSeconds();
	}

	public boolean isPlaying() {
		return player != null
				&& player.getTargetState() == Controller.Started;
	}

	/** 0 (silent) to 1 (the media's own loudness). */
	public void setVolume(float volume) {
		this.volume = Math.max(0f, Math.min(1f, volume));
		applyVolume();
	}

	public float getVolume() {
		return volume;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
		applyVolume();
	}

	public boolean isMute() {
		return mute;
	}

	private void applyVolume() {
		GainControl gain = player == null ? null : player.getGainControl();
		if (gain == null)
			return;

		gain.setLevel(volume * UNITY_LEVEL);
		gain.setMute(mute);
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setPreserveAspectRatio(boolean preserveAspectRatio) {
		this.preserveAspectRatio = preserveAspectRatio;
		revalidate();
	}

	public void controllerUpdate(ControllerEvent e) {
		if (e instanceof EndOfMediaEvent) {
			if (repeating) {
				seek(0);
				player.start();
			}
		} else if (e instanceof ControllerErrorEvent) {
			Console.warn(this, ((ControllerErrorEvent) e).getMessage());
			firePropertyChange("error", null,
					((ControllerErrorEvent) e).getMessage());
		}
	}

	/** The picture fills the area, or keeps its aspect ratio centred in it. */
	@Override
	public void doLayout() {
		if (visual == null)
			return;

		Dimension size = visual.getPreferredSize();
		int width = getWidth();
		int height = getHeight();
		if (!preserveAspectRatio || size.width <= 0 || size.height <= 0) {
			visual.setBounds(0, 0, width, height);
			return;
		}

		double scale = Math.min((double) width / size.width,
				(double) height / size.height);
		int w = (int) (size.width * scale);
		int h = (int) (size.height * scale);
		visual.setBounds((width - w) / 2, (height - h) / 2, w, h);
	}
}
