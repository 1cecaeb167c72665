/*
 * Panel that hides its single viewport component while being resized and shows it again
 * afterwards, painting a frame with crossed diagonals in the meantime. A resize sets the resizing
 * flag and hides the viewport; an ancestor move or a mouse release clears the flag and shows it
 * again. setViewportView swaps the child and fires a "viewportView" change, which the panel logs
 * through its own listener.
 */
package com.zendelix.ds.opengl;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 *  Heavyweight component or Swing component which is poorly rendered
 *  
 *  The viewport component is hidden while the panel is being resized
 *  and shown again once the resize operation is over.
 */

public class ObsoleteHeavyResizePanel extends JPanel implements PropertyChangeListener {

	/**
	 * True between a resize event and the next ancestor move or mouse release; while true,
	 * paintComponent draws only the background.
	 */
	boolean resizing;
	/**
	 * Starts as a JLabel that is never added, so the panel stays empty until setViewportView is
	 * called.
	 */
	private Component viewportView;
	
	public ObsoleteHeavyResizePanel() {
		super(new BorderLayout());
		setDoubleBuffered(true);
		
		resizing = false;
		viewportView = new JLabel();
		addPropertyChangeListener("viewportView", this);
		
		// Hiding the viewport during a resize leaves only the lightweight drawing visible until
		// the resize ends.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resizing = true;
				if (viewportView.isVisible()) {
					viewportView.setVisible(false);
				}
				repaint();
			}
		});
		// Only ancestorMoved ends the resizing state; the added and removed callbacks do nothing.
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(javax.swing.event.AncestorEvent arg0) { }
			public void ancestorMoved(AncestorEvent e) {
				resizing = false;
				if (!viewportView.isVisible()) {
					viewportView.setVisible(true);
				}
				repaint();
			}
			public void ancestorRemoved(AncestorEvent arg0) { }
		});
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent arg0) {
				resizing = false;
				if (!viewportView.isVisible()) {
					viewportView.setVisible(true);
				}
				repaint();
			}
		});
	}

	/**
	 * Rejects null with an explicit exception; the old component is removed before the new one is
	 * added.
	 */
	public void setViewportView(Component viewport) {
		if (viewport == null) {
			throw new NullPointerException("viewport can not be null");
		}

		Component old = viewportView;
		viewportView = viewport;
		firePropertyChange("viewportView", old, viewport);
		
		if (old != null) {
			remove(old);
		}
		add(viewportView);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!resizing) {
			// Darkstar.customRenderer prepares the graphics before the frame and diagonals are
			// drawn.
			Darkstar.customRenderer(g);

			// The size is reduced by one, so at 100 by 50 the rectangle and lines end at pixel 99,
			// 49 and stay inside the component.
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
			g.drawLine(0, 0, getSize().width - 1, getSize().height - 1);
			g.drawLine(getSize().width - 1, 0, 0, getSize().height - 1);

		}
	}

	public Component getViewportView() {
		return viewportView;
	}
	
	/**
	 * Receives this panel's own viewportView changes and only logs them.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Console.info(this, e);
	}

	public void addNotify() {
		super.addNotify();
	}
	
	public void removeNotify() {
		super.removeNotify();
	}
	
	/**
	 * Shows the panel with a red GL canvas as its viewport
	 */
	public static void main(String args[]) {

		ObsoleteHeavyResizePanel heavy = new ObsoleteHeavyResizePanel();
		
		GLCanvas gl = null;
		// Creating the canvas throws a LinkageError when the OpenGL bindings are unavailable; that
		// case is logged and the panel is shown without a viewport.
		try {
			gl = new GLCanvas(new GLCapabilities());
			gl.setBackground(Color.RED);
		} catch (LinkageError e) {
			Console.info(ObsoleteHeavyResizePanel.class, e);
		}
		if (gl != null)
			heavy.setViewportView(gl);

		View.asApplication(Console.self(ObsoleteHeavyResizePanel.class), heavy);
	}
}
