/*
 * List cell renderer that reuses one panel for every row. The panel holds an optional icon on the
 * left and two stacked labels, the second at a smaller font. Each call writes the value's text
 * into the first label and copies UIManager list colours onto the panel, inner panel and labels. A
 * reflective probe in the constructor decides whether the list's drop location is consulted.
 */
package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 *Simple list cell renderer with an icon and two text lines.
 */
public class ItemRendererMedia extends JPanel implements ListCellRenderer {
	Icon icon;
	JLabel image;
	JLabel text;
	JLabel tiny;
	JLabel more;
	
	JPanel flow;
	/**
	 * Cleared when the getDropLocation probe fails; every cell then uses the plain list colours,
	 * even when selected.
	 */
	boolean java16 = true;
	
	public ItemRendererMedia() {
		setLayout(new BorderLayout());
		setOpaque(true);
		
		// The icon label is added only when this resource exists; otherwise the west side stays
		// empty.
		URL png = this.getClass().getResource("/images/tango/network-server.png");
		if (png != null) {
			icon = new ImageIcon(png);
			add(image = new JLabel(icon), BorderLayout.WEST);
			image.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		
		flow = new JPanel();
		flow.setOpaque(true);
		flow.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
		flow.setLayout(new BoxLayout(flow, BoxLayout.Y_AXIS));
		
		flow.add(text = new JLabel("No data"));
		flow.add(tiny = new JLabel("No data"));
		
		// Scales the font to 80 percent, so a 12-point font becomes 9.6 points.
		tiny.setFont(tiny.getFont().deriveFont(tiny.getFont().getSize2D() * 0.8f));
		
		// drop location highlighting needs JList.getDropLocation
		try {
			// getMethod throws when the method is absent, and the catch below turns that into
			// java16 = false.
			if (new JList().getClass().getMethod("getDropLocation") == null) Console.info(this, "getDropLocation not found");;
		}	catch(Throwable e) {
			java16 = false;
			Console.warn(this, "getDropLocation not found");
		}
		
		add(flow, BorderLayout.CENTER);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null value throws NullPointerException here.
		String s = value.toString();
		text.setText(s);
		
		// selection color/behavior
		final Color background, foreground;
		
		// get color
		if (java16) {
			final JList.DropLocation dropLocation = list.getDropLocation();
			// Only a drop onto this existing row, not an insert between rows, gets the brightened
			// colour. It takes precedence over selection.
			if (dropLocation != null
			       && !dropLocation.isInsert()
			       && dropLocation.getIndex() == index) {

				background = UIManager.getColor("List.selectionBackground").brighter().brighter();
				foreground = UIManager.getColor("List.selectionForeground");
			}	else if (isSelected) {
				background = UIManager.getColor("List.selectionBackground");
				foreground = UIManager.getColor("List.selectionForeground");
			}	else {
				background = UIManager.getColor("List.background");
				foreground = UIManager.getColor("List.foreground");
			} 
		}	else {
			background = UIManager.getColor("List.background");
			foreground = UIManager.getColor("List.foreground");
		}
		setBackground(background);
		setForeground(foreground);
		
		// The inner panel is opaque, so it needs the same background or it would paint over the
		// outer one.
		flow.setBackground(background);
		flow.setForeground(foreground);
		
		text.setForeground(foreground);
		tiny.setForeground(foreground);
		
		return this;
		
	}
}
