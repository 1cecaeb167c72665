/*
 * Places a child window or dialog relative to an owner window each time the owner moves, resizes
 * or is shown, using one of six placement types given as int constants. Each constructor fills
 * only one of the two child fields. Every branch uses the dialog when it is set and the window
 * otherwise. Nothing happens while the owner is hidden.
 */
package com.zendelix.ds;

import com.zendelix.ds.util.View;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * This class has a small slave frame follow a large parent frame to
 * the frame's edge somewhere.
 *
 */
public class FrameMovementTracker extends ComponentAdapter {
	/**
	 * These are the placement types; any other value leaves the child where it is.
	 */
	public static final int INSIDE_TOP_RIGHT = 1;
	public static final int BOTTOM           = 2;
	public static final int BOTTOM_ALL       = 3;
	public static final int LEFT             = 4;
	public static final int INSIDE_LEFT      = 5;
	public static final int NORMAL           = 6;
	Window owner;
	JDialog frameChild;
	JWindow child;
	int type = LEFT;
	/**
	 * Gap left under the child in INSIDE_LEFT, so the child stops short of the owner's bottom
	 * edge.
	 */
	int bottomPadding = 4;
	/**
	 * Read only by BOTTOM_ALL, as the offset beside and below the owner.
	 */
	int margin;

	/**
	 * Keep child window placed relative to the owner as given by type
	 */
	public FrameMovementTracker(Window owner, JWindow child, int type) {
		this.owner = owner;
		this.child = child;
		this.type  = type;
		margin = 0;
	}

	/**
	 * Keep child dialog placed relative to the owner as given by type
	 */
	public FrameMovementTracker(Window owner, JDialog frameChild, int type) {
		this.owner = owner;
		this.frameChild = frameChild;
		this.type  = type;
		margin = 0;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		if (!owner.isVisible()) return;
		final Point where   = owner.getLocation();
		boolean applePlaf   = View.isRunningOnApple();
		// Both branches give 30; a decorated JFrame adds 8 more, for 38.
		int padding         = applePlaf? 30 : 30;
		
		if (owner instanceof JFrame) {
			final JFrame f = (JFrame) owner; 
			if (!f.isUndecorated()) {
				padding += 8;
			}
		}
		if (type == NORMAL) {
			if (frameChild != null) {
				frameChild.setLocation(where.x + padding, where.y + padding);
			} else {
				child.setLocation(where.x + padding, where.y + padding);
			}
		} else 
		if (type == INSIDE_TOP_RIGHT) {
			if (frameChild != null) {
				// The child's right edge sits 10 px inside the owner's. For example, an owner at x
				// 100 with width 800 and a child 120 wide gives x = 100 + 800 - 120 - 10 = 770,
				// and y is the owner's y plus padding.
				frameChild.setLocation(where.x + owner.getWidth() - frameChild.getSize().width - 10, where.y + padding);
			} else {
				child.setLocation(where.x + owner.getWidth() - child.getSize().width - 10, where.y + padding);
			}
		} else  
		if (type == BOTTOM) {
			if (frameChild != null) {
				frameChild.setLocation(where.x, where.y + owner.getSize().height + 10);
			} else {
				child.setLocation(where.x, where.y + owner.getSize().height + 10);
			}
		} else
		if (type == BOTTOM_ALL) {
			// With margin 5 and an owner 800 wide, the child is placed 5 px in and 5 px below the
			// owner; a window child is sized 790 wide and a dialog child 795 wide.
			if (frameChild != null) {
				frameChild.setLocation(where.x + margin, where.y + owner.getSize().height + margin);
				frameChild.setSize(owner.getWidth() - margin, frameChild.getHeight());
			} else {
				child.setLocation(where.x + margin, where.y + owner.getSize().height + margin);
				child.setSize(owner.getWidth() - margin * 2, child.getHeight());
			}
		} else
		if (type == LEFT) {
			if (frameChild != null) {
				// The child sits outside the owner, flush against its left edge, and is stretched
				// to the owner's height.
				frameChild.setLocation(where.x - frameChild.getWidth(), where.y);
				frameChild.setSize(frameChild.getWidth(), owner.getHeight());
			} else {
				child.setLocation(where.x - child.getWidth(), where.y);
				child.setSize(child.getWidth(), owner.getHeight());
			}
		} else
		if (type == INSIDE_LEFT) {
			if (frameChild != null) {
				frameChild.setLocation(where.x + padding, where.y + padding);
				frameChild.setSize(frameChild.getWidth(), owner.getHeight() - padding - bottomPadding);
			} else {
				// Height example: an undecorated owner 480 high gives 480 - 30 - 4 = 446.
				child.setLocation(where.x + padding, where.y + padding);
				child.setSize(child.getWidth(), owner.getHeight() - padding - bottomPadding);
			}
		}
	}

	/**
	 * Resize and show reuse the move logic, since every placement depends on both the owner's
	 * location and its size.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		componentMoved(e);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		componentMoved(e);
	}
}
