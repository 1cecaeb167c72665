/*
 * Keeps a small undecorated window attached to an owner window. The window holds one component,
 * and dragging that component moves the owner through FrameMover. A FrameMovementTracker
 * registered on the owner moves this window again whenever the owner moves, resizes or is shown.
 * The window appears at once when the owner is already showing, or otherwise waits for the owner's
 * window-opened event. The main method is a demo that builds an undecorated frame with two
 * extensions, a search button pinned inside the top right and a tree panel docked inside the left
 * edge.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.JWindow;

public class FrameExtension extends JWindow {
	/**
	 * The window this one follows, which is also the window moved when the user drags the
	 * component.
	 */
	Window owner;
	FrameMovementTracker moveTracker;
	int type = FrameMovementTracker.BOTTOM;

	/**
	 * Create a new frame extension that is linked with the owner
	 */
	public FrameExtension(Window owner) {
		this(owner,
				// component
				new JLabel("<html><style>body { margin-right :30px;}</style><body>EJECTION_SEAT<br>MALFUNCTION")
				);
	}

	public FrameExtension(Window owner, JComponent component) {
		this(owner, component, FrameMovementTracker.BOTTOM);
	}

	public FrameExtension(Window owner, JComponent component, int type) {
		this(owner, component, type, true);
	}

	/**
	 * Order matters here: the tracker must exist before any setVisible call, because the
	 * overridden setVisible uses it, and pack() sizes the window before the tracker's placement
	 * math reads its width and height.
	 */
	public FrameExtension(Window owner, JComponent component, int type, boolean visible) {
		super(owner);
		this.owner = owner;

		// The check comes after super(owner) because the super call must be the constructor's
		// first statement; a null owner logs a warning and ends construction with a
		// NullPointerException.
		if (owner == null) {
			Console.warn(this, "Null owner");
			throw new NullPointerException();
		}

		// Add desired component to frame
		add(component);

		// Move frame
		new FrameMover(component, owner);

		// This tracker will be in charge of which pseudo-edges we move to
		moveTracker = new FrameMovementTracker(owner, this, type);
		owner.addComponentListener(moveTracker);

		// Frame requisite pack() call
		pack();

		if (visible) {
			if (owner.isVisible()) {
				setVisible(true);
			} else {
				// The owner is not showing yet, so display is handed to the owner's windowOpened
				// event.
				openWhenParentIsVisible();
			}
		}
	}

	/**
	 * Set the margin for the child (this) compared to the parent (owner)
	 */
	public void setMargin(int margin) {
		moveTracker.setMargin(margin);
	}


	boolean correctVisible = false;

	/**
	 * Hook up the correct visibility and be cool about it
	 */
	public void openWhenParentIsVisible() {
		correctVisible = true;
		// Registered on the owner, so this window is shown the first time the owner opens.
		owner.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				setVisible(true);
				// Add this adapter only once to correctly
				// ask for visibility; then continue
				// operating as normal.
				removeWindowListener(this);
			}
		});
		// Shows the window at once if the owner is already visible, since windowOpened would not
		// fire again in that case.
		if (owner.isVisible()) {
			setVisible(true);
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Places the window against the owner before showing it, so it does not first appear at a
		// default spot; the tracker never reads the event argument, so null is passed.
		moveTracker.componentShown(null);
		super.setVisible(b);
	}

	public void pac54k() {
		super.pack();
	}

	static JFrame frame;
	static JLabel label;
	static FrameExtension searchFrame, treeFrame;
	public static void main(String[] args) throws Exception {
		Console.info(FrameExtension.class, new File(".").getAbsolutePath());
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				final ImageIcon ii = null;
				label = new JLabel(ii);
				label.setFont(new Font("Arial", Font.BOLD, 64));
				frame = View.asApplication(Console.self(FrameExtension.class), label, 800, 480, false);
				if (!frame.isVisible()) {
					frame.setUndecorated(true);
					frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
				}
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				View.removeWatermark(label);
				label.setOpaque(true);
				label.setBackground(Color.BLACK);
				label.setText("");
				final JPanel treePanel = new JPanel(new BorderLayout());
				treePanel.setPreferredSize(new Dimension(260, 200));
				final JTree tree = new JTree();
				tree.expandRow(0);
				tree.setBackground(Color.BLACK);
				treePanel.add(tree, BorderLayout.CENTER);
				final JButton search = new JButton("search");
				search.setBackground(Color.BLACK);
				// The frame is not visible yet, so both extensions wait: searchFrame waits through
				// its window-opened listener, and treeFrame, created with visible false, waits for
				// the explicit setVisible in the next step.
				searchFrame = new FrameExtension(frame, search, FrameMovementTracker.INSIDE_TOP_RIGHT);
				treeFrame = new FrameExtension(frame, treePanel, FrameMovementTracker.INSIDE_LEFT, false);
				final float alpha = 0.85f;
				Application.setOpacity2(searchFrame, alpha);
				Application.setOpacity2(treeFrame, alpha);
			}
		});
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame.setVisible(true);
				treeFrame.setVisible(true);
			}
		});
	}

}
