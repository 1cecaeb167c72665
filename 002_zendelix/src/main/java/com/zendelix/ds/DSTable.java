package com.zendelix.ds;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Table that stretches to the viewport height and forwards double clicks on a
 * cell to a binder.
 */
public class DSTable extends JTable implements MouseListener {
	binder bind;

	// API method
	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Stretching to a taller viewport makes the empty area below the last row part of the
		// table, so clicks there reach mouseClicked with row -1.
		if (getParent() instanceof JViewport) {
			final JViewport parent = (JViewport) getParent();
			if (parent.getHeight() > getPreferredSize().height) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * A single click outside any cell gives the table focus; a double click on
	 * a cell is passed on to the binder.
	 * </p>
	 */
	public void mouseClicked(MouseEvent e) {
		final Point p = e.getPoint();
		final int row = rowAtPoint(p);
		final int column = columnAtPoint(p);
		if (e.getClickCount() == 1) {
			if ((row == -1) || (column == -1)) {
				requestFocus();
			}
		} else
		if (e.getClickCount() == 2) {
			if (bind != null) {
				if ((row != -1) && (column != -1)) {
					// Passes the selected row, not the row under the pointer; this relies on the
					// first click of the double click having already selected that row.
					bind.doubleclick(getSelectedRow());
					e.consume();
				}
			}
		}
	}

	// API method
	public void mousePressed(MouseEvent e) {
	}

	// API method
	public void mouseReleased(MouseEvent e) {
	}

	// API method
	public void mouseEntered(MouseEvent e) {
	}

	// API method
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Receives double clicks on table rows.
	 */
	interface binder {
		/**
		 * User has double clicked item.
		 */
		void doubleclick(int row);
	}
}
