package com.zendelix.ds;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComboBox;

/**
 * ds Feature ComboboxWheelListener. 
 */
public class ComboboxWheelListener implements MouseWheelListener {

	/** The parent. */
	JComboBox parent;
	
	/**
	 * Instantiates a new combobox wheel listener.
	 * 
	 * @param parent the parent
	 */
	public ComboboxWheelListener(JComboBox parent) {
		this.parent = parent;
	}

	/** {@inheritDoc} */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Scrolling stops at the ends instead of wrapping: down on the last item or up on the
		// first does nothing.
		if (e.getWheelRotation() > 0 && parent.getSelectedIndex() == parent.getItemCount() - 1) {
			return;
		}
		if (e.getWheelRotation() < 0 && parent.getSelectedIndex() == 0) {
			return;
		}
		// The rotation is added to the index directly, so one notch down (1) moves from index 3 to
		// 4.
		parent.setSelectedIndex(parent.getSelectedIndex() + e.getWheelRotation());
    }
}
