package com.zendelix.ds;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Darkstar table subclass of JTable.
 */
public class DSTable extends JTable implements MouseListener {

	/**
	 * The Interface binder.
	 */
	interface binder {
		public void doubleclick(int modelRow);
	}

	/** Receives double-click events. */
	binder b;

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JTable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight() {
		// Only expand if smaller than enclosing viewport
		Component parent = getParent();
		// This is true only while the viewport is taller than the table, e.g. 400 against 250, so
		// a short table fills the viewport and a tall one scrolls.
		if (parent instanceof JViewport) {			 
			return (((JViewport) parent).getHeight() > getPreferredSize().height) ;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		Point origin = e.getPoint();
		int row = rowAtPoint(origin);               
		int column = columnAtPoint(origin);
		// A single click outside any cell, where row or column is -1, only takes focus.
		if (e.getClickCount() == 1) {
			if (row == -1 || column == -1) {
				requestFocus();
			}
		} else if (e.getClickCount() == 2) {
			// A double click acts only when a binder is set and the click lands on a cell; the
			// event is then consumed.
			if (b != null) {
				if (row != -1 && column != -1) {
					// This passes getSelectedRow(), which is a view index.
					b.doubleclick(getSelectedRow());
					e.consume();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}
}
