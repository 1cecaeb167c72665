/*
 * Draws the entries of the user list. An ErraticUser is shown by its trimmed nick with an icon
 * built from its getIcon() value. Each icon is cached per user object, so it is built once. Any
 * other value is drawn as plain text with no icon.
 */
package com.zendelix.ds.relay.client;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class ErraticIconListRenderer extends DefaultListCellRenderer {	
	/**
	 * Maps each rendered user object to its built icon; no shown code removes entries.
	 */
	private Hashtable iconCache = new Hashtable(); 
	
	public Component getListCellRendererComponent(
		JList list, 
		Object value, 
		int index,
		boolean isSelected, 
		boolean hasFocus) {
		JLabel label;
		
		// Users are passed to the default renderer as their nick text, so the label shows the name
		// rather than toString().
		if (value instanceof ErraticUser) {		
			label = (JLabel)super.getListCellRendererComponent(
				list, 
				((ErraticUser)value).getNick().trim(), 
				index, 
				isSelected, 
				hasFocus);
		} else {
			label = (JLabel)super.getListCellRendererComponent(
				list, 
				value, 
				index, 
				isSelected, 
				hasFocus);
		}
		
		if (value instanceof ErraticUser) {
			ErraticUser user = (ErraticUser)value;
			
			ImageIcon icon = (ImageIcon)iconCache.get(value);
				
			// When building the icon throws NullPointerException, the label gets no icon and
			// nothing is cached, so the next repaint tries again.
			if (icon == null) {
				try {
					icon = new ImageIcon(user.getIcon());
					iconCache.put(value, icon);
				} catch (NullPointerException x) {
					icon = null;
				}
			}
			
			label.setIcon(icon);
		} else {
			// The icon must be cleared because the default renderer reuses one label for every
			// cell.
			label.setIcon(null);
		}
		
		return label;
	} // getListCellRendererComponent()
	
} // class ErraticIconListRenderer
