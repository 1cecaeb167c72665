package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * <pre>
 * DarkstarExtended extends Darkstar with fixed size and scrolling support
 * </pre>
 */
public class DarkstarExtended extends Darkstar implements MouseMotionListener, Scrollable {

	private Dimension preferredSize;

	/**
	 * Scroll step in pixels; unit scrolling snaps to multiples of this value.
	 */
	private int maxUnitIncrement = 20;

	boolean usingFixedSize = false;

	boolean usingNoWidthRestriction = false;

	public DarkstarExtended() {
		super();
		addMouseMotionListener(this);
	}

	public DarkstarExtended(D2DRenderer renderer) {
		super(renderer);
		addMouseMotionListener(this);
	}

	public void setUsingNoWidthRestriction(boolean usingNoWidthRestriction) {
		this.usingNoWidthRestriction = usingNoWidthRestriction;
	}

	public boolean isUsingNoWidthRestriction() {
		return usingNoWidthRestriction;
	}

	public void setUsingFixedSize(boolean fixedSize) {
		usingFixedSize = fixedSize;
	}

	public boolean isUsingFixedSize() {
		return usingFixedSize;
	}

	/**
	 * Override setSize -> setPreferredSize
	 *
	 * @param s size scale
	 */
	public void setSize(Dimension s) {
		// Also records the size as the preferred size, which fixed-size mode returns. The same
		// Dimension object is kept, not a copy.
		super.setSize(s);
		preferredSize = s;
	}

	/**
	 * This method calculates the preferred size of the Darkstar component depending
	 * on its mode. This DarkstarExtended differs from the functionality of a default
	 * implementation, because the programmer can choose to have the viewport size as
	 * preferred size or the size of the parent panel. Depending on the dynamics of the
	 * program the layout might look inconsistent if it that is not taken into account.
	 * Remember that Swing components can have preferred, minimum and maximum sizes and
	 * that is what we have to work with, so we cannot manipulate the setSize(dim)
	 * method of the Darkstar component. If were are using a fixed size of the Darkstar
	 * component we have to use a viewport to wrap it.
	 *
	 * @return Dimension
	 */
	public Dimension getPreferredSize() {
		// Fixed mode needs a preferred size set first. In any mode other than plain fixed mode the
		// component must already have a parent.
		if (usingFixedSize) {
			if (usingNoWidthRestriction)
				return new Dimension(getParent().getSize().width, preferredSize.height);
			else
				return preferredSize;
		} else
			return getParent().getSize();
	}

	/**
	 * Sets the preferred size of the Darkstar component
	 *
	 * @param p size scale
	 */
	public void setPreferredSize(Dimension p) {
		preferredSize = p;
	}

	/**
	 * When a preferred size exists it is mutated in place. Any Dimension that was passed earlier
	 * to setSize or setPreferredSize changes with it.
	 */
	public void setPreferredSize(int width, int height) {
		if (preferredSize == null)
			preferredSize = new Dimension(width, height);
		else {
			preferredSize.width = width;
			preferredSize.height = height;
		}
	}

	public Dimension getPreferredScrollableViewportSize() {
		// Without a width restriction the viewport follows the current width but keeps the stored
		// preferred height.
		if (usingNoWidthRestriction)
			return new Dimension(getSize().width, preferredSize.height);
		else
			return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		int currentPosition = 0;
		if (orientation == SwingConstants.HORIZONTAL)
			currentPosition = visibleRect.x;
		else
			currentPosition = visibleRect.y;
		// Snaps to the previous multiple. With a step of 20 and position 45, scrolling up moves 5
		// (to 40); at 40 it moves a full 20.
		if (direction < 0) {
			int newPosition = currentPosition - (currentPosition / maxUnitIncrement) * maxUnitIncrement;
			return (newPosition == 0) ? maxUnitIncrement : newPosition;
		} else {
			// Snaps to the next multiple. At 45 it moves 15 (to 60); at 40 it moves 20.
			return ((currentPosition / maxUnitIncrement) + 1) * maxUnitIncrement - currentPosition;
		}
	}

	public int getScrollableBlockIncrement(
			Rectangle visibleRect,
			int orientation,
			int direction) {
		// A block is one step smaller than the visible area, leaving one step of overlap with the
		// previous view.
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width - maxUnitIncrement;
		else
			return visibleRect.height - maxUnitIncrement;
	}

	public boolean getScrollableTracksViewportHeight() {
		Component parent = getParent();
		if (parent instanceof JViewport) {
			// Stretches to fill a viewport taller than the preferred height, so no gap is left
			// below it. Otherwise a vertical scrollbar appears.
			if (parent.getHeight() > getPreferredSize().height)
				return true;
			else
				return false;
		} else
			return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Never tracks width, so horizontal scrolling stays available in a viewport.
		return false;
	}

	public void mouseMoved(MouseEvent e) {

	}

	public void mouseDragged(MouseEvent e) {
		// A 1x1 rectangle at the pointer makes the enclosing viewport scroll along while dragging.
		Rectangle r = new Rectangle(e.getX(), e.getY(), 1, 1);
		scrollRectToVisible(r);
	}

	public void setMaxUnitIncrement(int maxUnitIncrement) {
		this.maxUnitIncrement = maxUnitIncrement;
	}

	public static void main(String[] args) {
		JScrollPane scrollPane = new JScrollPane();
		DarkstarExtended ds;
		scrollPane.setViewportView(ds = new DarkstarExtended());
		ds.setUsingFixedSize(true);
		// A 15000x15000 fixed size is far larger than any screen, so both scrollbars appear.
		ds.setPreferredSize(new Dimension(15000, 15000));

		JPanel wrap = new JPanel();
		wrap.setLayout(new BorderLayout());
		wrap.add(new JButton("Image"), BorderLayout.NORTH);
		wrap.add(scrollPane, BorderLayout.CENTER);

		View.asApplication(Console.self(DarkstarExtended.class), wrap);
	}
}
