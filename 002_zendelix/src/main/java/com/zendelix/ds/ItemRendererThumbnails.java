/*
 * Renders list cells with one shared panel: a centred icon over a bottom strip that holds the
 * item's text on the left and a dimmed "PNG" label on the right. The same instance is returned for
 * every cell, so each call overwrites the text, colours and fonts before Swing paints that cell.
 * On its first render call it also attaches mouse and key listeners to the list, which log the
 * clicked item or the selected values.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * <p>
 * List cell renderer that shows an icon above the item's text and a small
 * "PNG" label.
 * </p>
 * Usage: <code>
 * JList list = new JList(new Object[] { "145" });
 * list.setCellRenderer(new {@link ItemRendererThumbnails}());
 * View.asApplication("df", list);</code><br>
 */
public class ItemRendererThumbnails extends JPanel implements ListCellRenderer {
	JLabel label;
	JLabel text;
	JLabel deleteButton;
	JPanel bottom;
	/**
	 * Stays true until the first render call has added listeners to the list; later calls add
	 * none, even for a different list.
	 */
	boolean once = true;

	public ItemRendererThumbnails() {
		setLayout(new BorderLayout());

		label = new JLabel("", SwingConstants.CENTER);

		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		label.setHorizontalTextPosition(SwingConstants.CENTER);

		label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		add(label, BorderLayout.CENTER);

		deleteButton = new JLabel("PNG");

		bottom = new JPanel();
		bottom.setLayout(new BorderLayout());

		text = new JLabel();
		bottom.add(text, BorderLayout.WEST);

		deleteButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		try {
			// Calling darker twice dims the PNG label's default foreground.
			deleteButton.setForeground(deleteButton.getForeground().darker().darker());
		} catch (Exception e) {
			Console.warn(this, e);
		}
		bottom.add(deleteButton, BorderLayout.EAST);

		add(bottom, BorderLayout.SOUTH);
	}

	public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (once) {
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Maps the click point to a row and repaints only that cell's bounds.
					final int index = list.locationToIndex(e.getPoint());
					final Object item = list.getModel().getElementAt(index);
					final Rectangle rect = list.getCellBounds(index, index);
					list.repaint(rect);
					// The PNG label's visible rectangle is compared with the click point, which is
					// given in list coordinates.
					if (deleteButton.getVisibleRect().contains(e.getPoint())) {
						Console.info(this, item);
					}
				}
			});
			list.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					Console.info(this, list.getSelectedValues());
				}
			});
			once = false;
		}

		// The value must be non-null, because toString is called on it.
		final String s = value.toString();
		text.setText(s);

		label.setIcon(View.icon("/images/tango/categories/applications-graphics.png"));

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			// Unselected cells use a darker shade of the list's foreground.
			setForeground(list.getForeground().darker());
		}

		label.setEnabled(list.isEnabled());

		// The text and the PNG label share a plain 10-point font derived from the list's font.
		text.setFont(list.getFont().deriveFont(Font.PLAIN, 10.0f));
		deleteButton.setFont(text.getFont());
		// The panel is made opaque so the background colour set above is actually painted.
		setOpaque(true);

		return this;
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		// setBackground can run during JPanel's own construction, before bottom is assigned, which
		// is why null is checked; after that the bottom strip takes the same colour so the whole
		// cell looks uniform.
		if (bottom == null) return;
		bottom.setBackground(color);
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (bottom == null) return;
		bottom.setForeground(color);
	}

	/**
	 * Demo that shows a one-item list drawn with this renderer.
	 */
	public static void main(String[] args) {
		final JList list = new JList(new Object[] { "145" });
		list.setCellRenderer(new ItemRendererThumbnails());
		View.asApplication("df", list);
	}
}
