package com.zendelix.hybrid.media;

import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The help shown under the media player (help button of the control bar):
 * the keys of the player.
 */
public class BottomPanel extends JPanel {

	static final String HELP = "<html><body style=margin:4px>"
			+ "<b>Zendelix Media Player</b><br/>"
			+ "Drop a media file on the player to play it.<br/><br/>"
			+ "<table cellspacing=0 cellpadding=2>"
			+ "<tr><td>Ctrl+O</td><td>Open a media file</td></tr>"
			+ "<tr><td>Ctrl+L</td><td>Open a URL</td></tr>"
			+ "<tr><td>Space</td><td>Play / pause</td></tr>"
			+ "<tr><td>Up, Down</td><td>Volume</td></tr>"
			+ "<tr><td>Ctrl+Enter, Esc</td><td>Full screen, back</td></tr>"
			+ "<tr><td>Ctrl+Shift+L, R, A</td><td>Left, right, all panels</td></tr>"
			+ "<tr><td>Ctrl+Shift+S</td><td>Status bar</td></tr>"
			+ "<tr><td>Ctrl+N, Ctrl+W</td><td>New window, close</td></tr>"
			+ "</table>";

	public BottomPanel() {
		super(new BorderLayout());
		View.removeWatermark(this);
		setBackground(new Color(0x173c61));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		JLabel help = new JLabel(HELP);
		help.setForeground(Color.WHITE);
		add(help, BorderLayout.CENTER);
	}
}
