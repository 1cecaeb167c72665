/*
 * Renders list cells as text-free labels that all show one shared icon, which starts as a link
 * emblem. After setImageView attaches a JXImageView, each property change on that view scales its
 * current image to a 120 by 80 thumbnail and replaces the shared icon, and cells pick it up the
 * next time they are rendered.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdesktop.swingx.JXImageView;

/**
 * The Class DarkstarPreview.
 */
@SuppressWarnings("serial")
public class DarkstarPreview extends JLabel implements ListCellRenderer {
	
	/** The Image. */
	Image i;
	
	/** The Icon. */
	Icon icon;
	
	/** The JXImageView. */
	JXImageView viewer;
	PropertyChangeListener pcl;

	/**
	 * Instantiates a new darkstar preview.
	 */
	public DarkstarPreview() {
		super("Default", JLabel.CENTER);
		setVerticalTextPosition(JLabel.BOTTOM);
		setHorizontalTextPosition(JLabel.CENTER);
		icon = View.icon("/images/tango/emblem-symbolic-link.png");
	}
	
	/**
	 * Sets the darkstar image view.
	 *
	 * @param jxView the new darkstar image view
	 */
	public void setImageView(JXImageView jxView) {
		// Detaches the listener from a previously set view so that the older view can no longer
		// overwrite the thumbnail.
		if (pcl != null && viewer != null) {
			viewer.removePropertyChangeListener(pcl);
		}
		viewer = jxView;
		viewer.addPropertyChangeListener(pcl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Console.info(this, e);
				// A negative width means the image's size is not known yet, so the previous icon
				// is kept.
				if (viewer.getImage() != null && viewer.getImage().getWidth(null) >= 0) {
					int w = 120;
					int h = 80;
					i = Darkstar.getScaledInstance((BufferedImage)viewer.getImage() , w, h, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
					icon = new ImageIcon(i); 
				}
			}});
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		value.toString();
		setText("");
		
		setIcon(icon);
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground().darker());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont().deriveFont(Font.PLAIN, 10f));
		// JLabel is not opaque by default, so this is needed for the selection and list background
		// colours set above to be painted.
		setOpaque(true);
		return this;
	}
}
