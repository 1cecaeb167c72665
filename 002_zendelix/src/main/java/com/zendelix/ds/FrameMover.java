package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * <p>
 * Class is used to move a frame when the user presses down on a component and drags the
 * mouse around. Requires no pinpoint accuracy as long as the user clicks on the target
 * component anywhere!
 * </p>
 * Usage:<br>
 * <code>
 * new FrameMover(northPanel, frame); </code><br>
 *
 */
public class FrameMover implements MouseListener, MouseMotionListener {
	/**
	 * Listeners are attached in the constructor; call remove() to detach them.
	 */
	Component fComponent;
	Window frame;
	int dX, dY;
	Rectangle ignore;
	boolean disabled;

	public FrameMover(Component fComponent, Window frame) {
		this(fComponent, frame, null);
	}

	public FrameMover(Component fComponent, Window frame, Rectangle ignore) {
		this.fComponent = fComponent;
		this.frame      = frame;
		this.ignore     = ignore;
		disabled        = false;
		fComponent.addMouseListener(this);
		fComponent.addMouseMotionListener(this);
	}

	public void remove() {
		fComponent.removeMouseListener(this);
		fComponent.removeMouseMotionListener(this);
	}

	/**
	 * Remember the offset between the pressed screen point and the frame's
	 * location so that dragging keeps it.
	 */
	public void mousePressed(MouseEvent e) {
		final Point clickPoint = new Point(e.getPoint());
		// Screen coordinates are used because the component's own coordinates move with the window
		// while it is dragged.
		SwingUtilities.convertPointToScreen(clickPoint, fComponent);
		// Press at screen (350, 220) with the window at (300, 200) gives an offset of (50, 20); a
		// drag to (400, 260) then puts the window at (350, 240).
		dX = clickPoint.x - frame.getX();
		dY = clickPoint.y - frame.getY();
	}

	/**
	 * @see #mousePressed(MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		final Point dragPoint = new Point(e.getPoint());
		SwingUtilities.convertPointToScreen(dragPoint, fComponent);
		// Disabling only stops the moving; the listeners stay attached.
		if (!disabled) {
			if (ignore != null) {
				// The ignore rectangle is tested in screen coordinates.
				if (ignore.contains(dragPoint)) {
					Console.info(this, "ignore");
					return;
				}
			}
			frame.setLocation(dragPoint.x - dX, dragPoint.y - dY);
		}
	}

	// API method
	public void mouseMoved(MouseEvent e) {
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}

	// API method
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
