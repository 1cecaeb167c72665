/*
 * Builds a Swing media player panel: a media component fills the center and a control bar loaded
 * from a layout description sits below it. The bar's play/pause, rewind, mute, volume, progress
 * slider and option check boxes are wired to the media component. A source is loaded on a separate
 * loader thread, which sets it on the event thread and may start playback. Each start of playback
 * spawns a polling thread that moves the slider and time label every half second. The slider
 * listener and the poller share the polling flag, so slider changes made by the poller are not
 * treated as user seeks. Fullscreen, help mode, always-on-top, mute, status and icon are bound
 * properties that the hosting window can act on.
 */
package com.zendelix.hybrid.media;

import com.zendelix.ds.AdaptiveLayout;
import com.zendelix.ds.DragAndDrop;
import com.zendelix.ds.FrameMover;
import com.zendelix.ds.Popup;
import com.zendelix.ds.SliderWheelListener;
import com.zendelix.ds.SpinnerWheelListener;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.explodingpixels.TuneSlider;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Serves as the action listener for the play/pause and mute buttons, and as the loader thread's
 * Runnable, whose run sets the pending source.
 */
public class MediaPlayerComponent extends JPanel
		implements ActionListener, java.lang.Runnable {

	/**
	 * Media component shown in the center; reboot swaps in a new instance, and the listeners read
	 * this field each time they fire rather than holding the old object.
	 */
	MediaPluginArchitecture media;

	/**
	 * The constructor sets its range to 0..1000, so a value is thousandths of the media duration.
	 */
	JSlider progressSlider;
	
	JButton playPause;

	JButton fullscreenButton;

	JButton backward;

	JToggleButton mute;

	JLabel time;

	JSpinner volume;
	
	JCheckBox preserveaspectratio;

	JCheckBox repeating;

	JCheckBox always;

	JPopupMenu popup;

	JComboBox primaryscreen;

	JToggleButton layoutcontrols;

	SpinnerNumberModel volumeModel;

	boolean autoPlay;
	
	boolean fullscreen;
	
	boolean overrideOpaque = true;
	
	/**
	 * When true, the loader thread starts playback after setting a source; when false, it only
	 * relabels the button to Play.
	 */
	boolean playOnDrop = true;
	
	boolean helpmode = false;
	
	boolean alwaysOnTop;
	
	/**
	 * Holds the last value passed to setMuted; toggling the mute button goes through mute() and
	 * leaves this flag as it was.
	 */
	boolean muted;
	
	// set while the poller moves the slider
	boolean polling;
	
	/**
	 * Duration read right after the last source was set; the seek listener shows it as the total
	 * in the time label.
	 */
	double currentDurationValue = 0;
	
	String status;

	/**
	 * Repeating one-millisecond timer that drives SliderSync.
	 */
	Timer timer;

	Assembly assembly;

	JPanel panel;

	AbstractAction openurl;

	AbstractAction fullscreenAction;

	ImageIcon componentIcon = null;

	/**
	 * Lets anonymous inner actions pass this panel as the dialog parent and call play on it.
	 */
	MediaPlayerComponent self;

	SliderSync sync;

	String DEMO = "http://";

	/**
	 * Default text of the Open URL dialog; each URL the user confirms replaces it.
	 */
	String lastURLString = DEMO;

	/**
	 * Converts a time in milliseconds to a slider position by whole-second division: 42500 gives
	 * 42.
	 */
	class SliderSync implements ActionListener {
		int time = 0;

		public void setTime(int time) {
			this.time = time;
		}

		public void actionPerformed(ActionEvent e) {
			progressSlider.setValue(time / 1000);
		}
	}

	/**
	 * Builds the control bar, binds keys and listeners, then creates the media component; the
	 * listeners read media and progressSlider only when they fire, so both fields just need to be
	 * set before the first event.
	 */
	public MediaPlayerComponent() {
		super(new BorderLayout());
		self = this;
		overrideOpaque = true;
		setOpaque(overrideOpaque);

		{
			View.removeWatermark(this);
			putClientProperty("substancelaf.colorizationFactor", new Double(1));
		}

		setBackground(Color.BLACK);

		setFocusable(false);

		autoPlay = false;

		// A double click toggles play/pause; every click hands focus back to the media component,
		// a child of this panel, so bindings registered WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keep
		// firing.
		addMouseListener(new MouseAdapter() {
			public void mouseWheelMoved(MouseWheelEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					playButton();
				media.requestFocusInWindow();
			}
		});

		// Menu-shortcut L (Ctrl or Cmd, depending on the platform) opens the URL dialog from
		// anywhere in the window, not only when focus is inside this panel.
		getInputMap(WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_L,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
						"OpenURL");

		getActionMap().put("OpenURL", openurl = new AbstractAction("Open URL") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is not offered in fullscreen mode.
				if (isFullscreen())
					return;

				String url = (String) JOptionPane.showInputDialog(self,
						"Open URL", "Examplesoft Media Player",
						JOptionPane.QUESTION_MESSAGE, componentIcon, null,
						lastURLString);

				// Cancel yields null and leaves both the remembered URL and the current media
				// untouched.
				if (url != null) {
					lastURLString = url;
					self.play(url);
				}
			}
		});

		// Menu-shortcut Enter toggles fullscreen; this and the ancestor bindings below need focus
		// inside this panel, for example on the media component.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
						"FS_ENTER");

		getActionMap().put("FS_ENTER",
				fullscreenAction = new AbstractAction("FS_ENTER") {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (!isFullscreen()) {
							setFullscreen(true);
						} else {
							setFullscreen(false);
						}
					}
				});

		// Escape only leaves fullscreen; outside fullscreen it does nothing.
		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (isFullscreen())
					setFullscreen(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				playButton();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_K,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_J,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Up and Down step the volume spinner by one, within 0..9.
		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changeVolume(1);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changeVolume(-1);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_END, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// The popup's Open URL item shares the openurl action, so it also refuses to open the
		// dialog in fullscreen.
		JMenuItem item = new JMenuItem(openurl);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		popup = new JPopupMenu();
		popup.add(item);
		addMouseListener(new Popup(popup));

		// Loads the control bar layout tied to this class and looks its parts up by id; each id
		// used below must exist in that layout with the type it is cast to.
		assembly = Importer.decode(getClass());
		panel = assembly.getPanel();

		assembly.getComponentById("movie").setVisible(false);
		assembly.getComponentById("east").setOpaque(true);
		assembly.getComponentById("west").setOpaque(true);

		JPanel controls = (JPanel) assembly.getComponentById("controls");
		controls.setVisible(false);

		layoutcontrols = (JToggleButton) assembly
				.getComponentById("layout-controls");
		layoutcontrols.setSelected(true);

		preserveaspectratio = (JCheckBox) assembly.getComponentById("preserveaspectratio");
		preserveaspectratio.setSelected(true);
		// Check box changes are forwarded straight to the media component; no copy of the state is
		// kept here.
		preserveaspectratio.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				media.setPreserveAspectRatio(preserveaspectratio.isSelected());
			}
		});

		repeating = (JCheckBox) assembly.getComponentById("repeating");
		repeating.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				media.setRepeating(repeating.isSelected());
			}
		});

		always = (JCheckBox) assembly.getComponentById("alwaysontop");
		// Unlike the two check boxes above, this one only fires the alwaysOnTop property; applying
		// it is left to property listeners.
		always.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setAlwaysOnTop(always.isSelected());
			}
		});

		// Offers two fixed screen choices; the prototype value sizes the box without measuring its
		// items.
		primaryscreen = (JComboBox) assembly.getComponentById("primaryscreen");
		primaryscreen.setEnabled(true);
		primaryscreen.setPrototypeDisplayValue("Screen 1");
		primaryscreen.addItem("Screen 1");
		primaryscreen.addItem("Screen 2");

		FlowLayout layout = (FlowLayout) assembly.getComponentById("west")
				.getLayout();

		fullscreenButton = (JButton) assembly.getComponentById("fullscreen");
		// setAction copies the action's name and tooltip onto the button, so the layout's tooltip
		// is saved and restored and the text is cleared to leave only the icon.
		String toolTipText = fullscreenButton.getToolTipText();
		fullscreenButton.setAction(fullscreenAction);
		fullscreenButton.setToolTipText(toolTipText);
		fullscreenButton.setText("");
		attatchIcon(fullscreenButton,
				"/16x16/actions_mod/view-fullscreen.png");

		backward = (JButton) assembly.getComponentById("backward");
		backward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Setting the slider to 0 also runs the slider listener, which may already seek
				// and resume; seek(0) then seeks even when that listener returned early.
				progressSlider.setValue(0);
				media.seek(0);
			}
		});
		attatchIcon(backward,
				"/16x16/actions_mod/media-skip-backward.png");

		final JToggleButton helpButton = ((JToggleButton) assembly.getComponentById("help"));
		helpButton.setToolTipText("Latest help information");
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setHelpmode(!isHelpmode());
			}
		});

		
		panel.setBackground(Color.BLUE);
		assembly.getComponentById("background").setBackground(Color.magenta);

		timer = new Timer(1, sync = new SliderSync());
		timer.setRepeats(true);

		media = new MediaPluginArchitecture();
		media.setAutoPlay(false);
		media.setBackground(Color.RED);
		View.removeWatermark(media);
		media.putClientProperty("substancelaf.colorizationFactor", new
		  Double(1));
		// Every property change of the media component is logged.
		media.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Console.info(this, e);
			}
		});

		// A dropped file resets the slider through invokeLater, so that Swing call runs on the
		// event thread, and is then loaded through the loader thread.
		setTransferHandler(new DragAndDrop(new DragAndDrop.DropHost() {
			public void readFile(final URI uri) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						progressSlider.setValue(0);
					}
				});

				setSourceOnLoaderThreadAndPlay(uri);
			}
		}));

		media.isNotificationTimeSupported();

		add(media, BorderLayout.CENTER);

		media.requestFocus();
		media.requestFocusInWindow();
		media.requestFocus(true);

		progressSlider = (JSlider) assembly.getComponentById("progress");
		progressSlider.setMinimum(0);
		progressSlider.setMajorTickSpacing(1);
		progressSlider.setMinorTickSpacing(1);
		progressSlider.setMaximum(1000);
		progressSlider.setValue(0);
		progressSlider.setToolTipText(null);

		// If the custom slider UI fails to install, the exception is dropped and the default look
		// stays.
		try {
			TuneSlider tuneSlider = new TuneSlider(progressSlider);
			progressSlider.setUI(tuneSlider);
			tuneSlider.setBackground(new JPanel().getBackground());
		} catch (Exception ignore) {
		}

		SliderWheelListener listener = new SliderWheelListener(progressSlider);
		listener.setOffset(50);
		progressSlider.addMouseWheelListener(listener);

		// Turns a user's slider move into a seek.
		progressSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// A negative duration marks media without a known length; the move is reported in
				// the status and ignored.
				if (media.getDuration() < 0) {
					setStatus("Unseekable media");
					return;
				}

				// the poller's update, a drag not yet let go, or a new media loading: not the user's seek
				if (polling || progressSlider.getValueIsAdjusting() || (loader != null && loader.isAlive())) {
					return;
				}

				// The slider's 0..1000 range maps linearly onto the duration: a duration of 120.0
				// and a slider value of 250 give 30.0, which the label shows as 00:00:30.
				double value = (media.getDuration() / 1000.0)
						* progressSlider.getValue();
				// Pausing before the seek and playing after it also starts a fresh poller through
				// playMediaNow.
				media.pause();
				media.seek(value);

				playMediaNow();

				setSeekValue(value, currentDurationValue);

				// If play did not take effect, playButton tries again and also sets the icon and
				// text to the pause state.
				if (!media.isPlaying())
					playButton();
			}
		});

		time = (JLabel) assembly.getComponentById("timer");
		time.setText("<html>00:00:00 <font color=darker>/ 00:00:00</font>");

		playPause = (JButton) assembly.getComponentById("play");
		playPause.addActionListener(this);
		attatchIcon(playPause,
				"/16x16/actions_mod/media-playback-start.png");

		mute = (JToggleButton) assembly.getComponentById("mute");
		mute.addActionListener(this);

		volume = (JSpinner) assembly.getComponentById("volume");
		volume.addMouseWheelListener(new SpinnerWheelListener(volume, 0, 9));
		// setValue(9) runs before the listener below is added, so it changes only the spinner and
		// not the media volume.
		volume.setModel(volumeModel = new SpinnerNumberModel(1, 0, 9, 1));
		volume.setValue(new Integer(9));
		volume.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				SpinnerNumberModel m = (SpinnerNumberModel) volume.getModel();
				// Maps steps 0..9 onto 0..1: 5 gives 0.55 + 0.01 = 0.56, 9 gives 1.0, and 0 stays
				// at 0 without the 0.01 offset.
				float newVolume = m.getNumber().intValue() * 0.11f;
				if (newVolume != 0)
					newVolume += 0.01f;
				media.setVolume(newVolume);
			}
		});

		// Logs any height mismatch now, and once more when the panel is first shown.
		checkHeights(false);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				checkHeights(true);
			}
		});

		attatchIcon((JToggleButton) assembly
				.getComponentById("layout-controls"),
				"/16x16/zendelix-mediaplayer-tango04_08.png");

		new AdaptiveLayout(controls.getParent(),
				new Component[] { fullscreenButton, mute },
				false);

		add(panel, BorderLayout.SOUTH);

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
			}
		});
	}

	/**
	 * Limits ppiAdjustments to a single run.
	 */
	boolean once = false;

	/**
	 * Copies play/pause's current height onto the other bar buttons and the volume spinner. It
	 * reads getSize, which is zero before layout, so it should run after the bar is laid out. The
	 * flag is set even when this throws, so a failed attempt is not retried.
	 */
	public void ppiAdjustments() {
		if (once)
			return;

		try {
			Dimension normal = playPause.getSize();

			Console.info(this, normal.height);
			volume.setPreferredSize(new Dimension(volume.getSize().width,
					normal.height));
			backward.setPreferredSize(new Dimension(backward.getSize().width,
					normal.height));
			fullscreenButton.setPreferredSize(new Dimension(
					fullscreenButton.getSize().width, normal.height));
			layoutcontrols.setPreferredSize(new Dimension(layoutcontrols
					.getSize().width, normal.height));
			mute.setPreferredSize(new Dimension(mute.getSize().width,
					normal.height));

			volume.revalidate();
			backward.revalidate();
			fullscreenButton.revalidate();
			layoutcontrols.revalidate();
			mute.revalidate();
		} catch (Throwable e) {
			Console.warn(this, e);
		}

		once = true;
	}

	public boolean checkInstallation(String engine) {
		return media.checkInstallation(engine);
	}

	/**
	 * Set by the first shown check, so checkHeights logs at most once after the panel becomes
	 * visible; uri holds the source last passed to setSource and is read by setPrivateSource.
	 */
	boolean done = false;
	URI uri;

	/**
	 * Only logs and changes no sizes; calls with shown false never set done, so the check made
	 * during construction does not block the later one.
	 */
	private void checkHeights(boolean shown) {
		if (done)
			return;
		if (shown)
			done = true;

		try {
			if (mute.getHeight() != backward.getHeight())
				Console.info(
						this,
						"Wrong height relative to mute button: backward@"
								+ shown);
			if (mute.getHeight() != playPause.getHeight())
				Console.info(
						this,
						"Wrong height relative to mute button: playPause@"
								+ shown);
		} catch (Throwable e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Steps outside 0..9 are dropped rather than clamped: at 9, +1 does nothing.
	 */
	private void changeVolume(int delta) {
		int newValue = volumeModel.getNumber().intValue() + delta;
		if (newValue <= 9 && newValue >= 0)
			volume.setValue(newValue);
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds: 3725 gives 1 h with 125 s left, which
	 * is 2 min and 5 s, so 01:02:05; hours are not capped at 24.
	 */
	private String formatSeconds(long timeInSeconds) {
		long hours = timeInSeconds / 3600;
		long secondsLeft = timeInSeconds % 3600;
		long minutes = secondsLeft / 60;
		long seconds = secondsLeft % 60;

		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Rounds both times to whole seconds; a negative value or total sets a status message and
	 * leaves the label as it was.
	 */
	private void setSeekValue(double value, double total) {
		if (value < 0 || total < 0) {
			setStatus("Invalid time data");
			return;
		}

		time.setText("<html>" + formatSeconds(Math.round(value))
				+ "<font color=darker>  / " + formatSeconds(Math.round(total))
				+ "</font>");
	}

	/**
	 * Paths with a leading slash resolve from the classpath root; a missing resource or any other
	 * failure is logged, and the button keeps its current icon.
	 */
	private void attatchIcon(Object target, String iconpath) {
		try {
			// search icon in classpath
			URL ico = getClass().getResource(iconpath);

			if (ico != null) {
				ImageIcon icon = new ImageIcon(ico);

				// attach it to specified component
				if (target instanceof JButton) {
					((JButton) target).setIcon(icon);
				} else if (target instanceof JToggleButton) {
					((JToggleButton) target).setIcon(icon);
				}
			} else {
				Console.warn(this, "Not found " + iconpath);
			}
		} catch (Exception e) {
			Console.warn(this, e);
		}
	}

	/**
	 * The string is parsed as a URL first, so text without a known protocol fails with
	 * MalformedURLException and is only logged.
	 */
	public void play(String url) {
		try {
			URI uri = new URL(url).toURI();
			play(uri);
		} catch (MalformedURLException e) {
			Console.warn(this, e);
		} catch (URISyntaxException e) {
			Console.warn(this, e);
		}
	}

	public void play(URL url) {
		try {
			play(url.toURI());
		} catch (URISyntaxException e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Starts loading, then resets the slider; if the loader thread is still alive, the slider
	 * listener ignores that reset and does not seek.
	 */
	public void play(URI uri) {
		setSourceOnLoaderThreadAndPlay(uri);

		progressSlider.setValue(0);
	}

	private void createMediaPane() {

	}

	/**
	 * Decides by the media's own playing state, not by the button text, and switches the icon and
	 * label to the opposite action.
	 */
	public void playButton() {
		if (!media.isPlaying()) {
			media.requestFocusInWindow();

			attatchIcon(playPause,
					"/16x16/actions_mod/media-playback-pause.png");
			playPause.setText("Pause");

			playMediaNow();
		} else {
			attatchIcon(playPause,
					"/16x16/actions_mod/media-playback-start.png");
			playPause.setText("Play");

			media.pause();
		}
	}

	/**
	 * Each call starts a new polling thread, which ends on its own once playback stops.
	 */
	private void playMediaNow() {
		media.play();
		createMediaTimeListener();
	}

	/**
	 * Applies the toggle button's state to the media; the logged value is the state before the
	 * change.
	 */
	public void mute() {
		Console.info(this, "muted ==" + media.isMute());
		media.setMute(mute.isSelected());
	}

	/**
	 * Only playPause and mute register this listener, so any other source is treated as the mute
	 * button.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(playPause)) {
			playButton();
		} else {
			mute();
		}
	}

	public void setParent(JFrame parent) {
		new FrameMover(this, parent);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		media.setAutoPlay(autoPlay);
	}

	/**
	 * Blocks until the event thread has set uri on the media component; invokeAndWait cannot be
	 * called from the event thread itself, so this must run on another thread, such as the loader.
	 */
	private void setPrivateSource() {
		try {
			EventQueue.invokeAndWait(new Runnable() {
				public
				void run() {
					media.setSource(uri);
				}
			});
		} catch (Exception e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Stops current playback, sets the new source, records its duration, then schedules the label,
	 * icon and repaint work on the event thread; any failure becomes the status text.
	 */
	public void setSource(URI uri) {
		this.uri = uri;

		try {
			media.stop();

			setPrivateSource();

			currentDurationValue = media.getDuration();
			Console.info(this,
					media.getDuration() + " duration");

			EventQueue.invokeLater(new Runnable() {
				public void run() {
					setSeekValue(0, media.getDuration());

					playPause.requestFocus();

					attatchIcon(playPause,
							"/16x16/actions_mod/media-playback-pause.png");

					media.invalidate();
					media.revalidate();
					media.repaint();

					// Hiding and then showing the component invalidates its container, so it is
					// laid out and painted again with the new source.
					media.setVisible(false);
					media.setVisible(true);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
			setStatus(e.getMessage());
			Console.warn(this, e);
		}
	}

	String MEDIA_LOADER_ERROR = "Media loader is still alive.\n\nThis either means that the CODEC has crashed or is not installed.\nYou must probably restart the player.";

	/**
	 * Only one loader runs at a time; while it is alive, new load requests go to reboot instead of
	 * starting another thread.
	 */
	Thread loader;

	URI loadURI;

	/**
	 * loadURI is updated before the alive check, so it always holds the latest request, including
	 * the one that leads to reboot.
	 */
	public void setSourceOnLoaderThreadAndPlay(URI uri) {
		loadURI = uri;

		if (loader == null || !loader.isAlive()) {
			loader = new Thread(this);
			loader.setName("Examplesoft Media Loader");
			loader.start();
		} else {
			Console.info(this, "media loader alive");
			setStatus(MEDIA_LOADER_ERROR);
			reboot();
		}
	}

	/**
	 * Asks the user first; on yes, it stops and removes the media component, interrupts the stuck
	 * loader and adds a new component in its place with autoplay off.
	 */
	private void reboot() {
		if (loader == null)
			return;

		if (JOptionPane.showConfirmDialog(getRootPane(), MEDIA_LOADER_ERROR,
				"Error", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			media.stop();
			loader.interrupt();

			remove(media);
			media = new MediaPluginArchitecture();
			media.setAutoPlay(false);
			add(media, BorderLayout.CENTER);
			revalidate();
		}
	}

	/**
	 * Body of the loader thread: setSource blocks on the event thread, then the button label is
	 * updated there, while playback, if wanted, starts from this thread.
	 */
	public void run() {
		setSource(loadURI);

		if (!isPlayOnDrop())
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					playPause.setText("Play");
					playPause.setName("play");
				}
			});
		else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					playPause.setText("Pause");
					playPause.setName("pause");
				}
			});
			playMediaNow();
		}
	}

	// Polls the media time while playing; the slider is only moved when
	// it has not been changed since the previous poll.
	private void createMediaTimeListener() {
		new Thread(new Runnable() {
			int lastValue = 0;

			boolean starting = true;

			@Override
			public void run() {
				// The loop ends when playback stops, when the media time goes negative, or when
				// the sleep is interrupted.
				while (media.isPlaying()) {
					if (media.getMediaTime() < 0)
						break;

					// Position in thousandths of the duration: a time of 30 out of 120 gives 250.
					double now = (media.getMediaTime() / media
							.getDuration()) * 1000;

					// If the slider differs from what this thread last set, the user moved it, so
					// it is left alone; the first pass always updates.
					if (progressSlider.getValue() == lastValue || starting) {
						updateSlider((int) now);
					}

					lastValue = (int) now;
					starting = false;

					try {
						Thread.sleep(500);
					} catch (Exception e) {
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * Event-thread task that sets the slider on behalf of the poller.
	 */
	class state implements Runnable {
		JSlider slider;

		int value;

		state(JSlider slider, int value) {
			this.slider = slider;
			this.value = value;
		}

		public void run() {
			// The slider listener runs inside setValue on this same thread, so raising polling
			// around the call makes it skip its seek.
			polling = true;
			slider.setValue(value);
			polling = false;
			// The time label reads the media's current values here, not the values seen at poll
			// time.
			setSeekValue(media.getMediaTime(), media.getDuration());
		}
	}

	private void updateSlider(int value) {
		EventQueue.invokeLater(new state(progressSlider, value));
	}
	
	/**
	 * Only stores the flag and fires fullscreen; the Escape and Enter bindings read it back, and
	 * changing windows is left to property listeners.
	 */
	public void setFullscreen(boolean fullscreen) {
		boolean oldFullscreen = this.fullscreen;
		this.fullscreen = fullscreen;
		firePropertyChange("fullscreen", oldFullscreen, fullscreen);
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setHelpmode(boolean helpmode) {
		boolean oldHelpmode = this.helpmode;
		this.helpmode = helpmode;
		firePropertyChange("helpmode", oldHelpmode, helpmode);
	}

	public boolean isHelpmode() {
		return helpmode;
	}

	public void setPlayOnDrop(boolean playOnDrop) {
		this.playOnDrop = playOnDrop;
	}

	public boolean isPlayOnDrop() {
		return playOnDrop;
	}

	public void setAlwaysOnTop(boolean alwaysOnTop) {
		boolean oldAlwaysOnTop = this.alwaysOnTop;
		this.alwaysOnTop = alwaysOnTop;
		firePropertyChange("alwaysOnTop", oldAlwaysOnTop, alwaysOnTop);
	}

	public boolean isAlwaysOnTop() {
		return alwaysOnTop;
	}
	
	/**
	 * Unlike the mute button path, this updates the flag, the toggle button and the media
	 * together.
	 */
	public void setMuted(boolean muted) {
		boolean oldMuted = this.muted;
		this.muted = muted;
		firePropertyChange("muted", oldMuted, muted);
		mute.setSelected(muted);
		media.setMute(muted);
	}

	public boolean isMuted() {
		return muted;
	}

	public void setStatus(String status) {
		String oldStatus = this.status;
		this.status = status;
		firePropertyChange("status", oldStatus, status);
	}
	
	/**
	 * Index into the two screen entries, or -1 when nothing is selected.
	 */
	public int getPrimaryScreenIndex() {
		return primaryscreen.getSelectedIndex();
	}

	public String getStatus() {
		return status;
	}
	
	public JPopupMenu getPopup() {
		return popup;
	}

	public AbstractAction getOpenurl() {
		return openurl;
	}

	public void setComponentIcon(ImageIcon componentIcon) {
		ImageIcon oldComponentIcon = this.componentIcon;
		this.componentIcon = componentIcon;
		firePropertyChange("componentIcon", oldComponentIcon,componentIcon);
	}

	public ImageIcon getComponentIcon() {
		return componentIcon;
	}

	/**
	 * Returns null while fullscreenButton has not yet been assigned.
	 */
	public Icon getFullscreenIcon() {
		if (fullscreenButton == null)
			return null;
		else
			return fullscreenButton.getIcon();
	}

	public void setPrimaryScreenOptionEnabled(boolean enabled) {
		primaryscreen.setEnabled(enabled);
	}

	public String getPlayPauseText() {
		return playPause.getText();
	}
	
	public static void main(String[] args) {
		View.asApplication(Console.self(MediaPlayerComponent.class), new MediaPlayerComponent());
	}
}
