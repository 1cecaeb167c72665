/*
 * Hosts one view component in the center of a BorderLayout, starting with an empty JLabel, and
 * hides that view while the panel is resized. An ancestor move or a mouse release over the panel
 * shows the view again and clears the resizing flag. paintComponent reads that flag and, when not
 * resizing, calls Darkstar.customRenderer(g) and then draws a border and both diagonals. main
 * shows the panel with a GLCanvas inside it when the OpenGL classes can be loaded.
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

public class CustomHeavyResizePanel extends JPanel implements PropertyChangeListener {
	Component viewportView;
	/**
	 * Set by resize events and cleared by ancestor moves or mouse release; while true,
	 * paintComponent paints only the background.
	 */
	boolean resizing;

	public CustomHeavyResizePanel() {
		super(new BorderLayout());
		setDoubleBuffered(true);

		resizing = false;

		// Placeholder so the listeners never see a null view; it is not added to the panel.
		viewportView = new JLabel();

		// Each viewportView change is logged through propertyChange.
		addPropertyChangeListener("viewportView", this);

		// hide the heavyweight view while resizing
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resizing = true;

				if (viewportView.isVisible())
					viewportView.setVisible(false);

				repaint();
			}
		});

		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorRemoved(AncestorEvent event) {

			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				resizing = false;
				if (!viewportView.isVisible())
					viewportView.setVisible(true);

				repaint();
			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				resizing = false;
				if (!viewportView.isVisible())
					viewportView.setVisible(true);

				repaint();
			}
		});
	}

	public void setViewportView(Component viewport) {
		// Rejecting null keeps the view non-null, which the listeners rely on.
		if (viewport == null)
			throw new NullPointerException("viewport can not be null");

		Component old = this.viewportView;

		viewportView = viewport;

		// The event fires before the children are swapped, so listeners see the new value while
		// the old component is still attached.
		firePropertyChange("viewportView", old, viewport);

		if (old != null)
			remove(old);

		// With no constraint, BorderLayout puts the view in the center.
		add(viewportView);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (!resizing) {
			Darkstar.customRenderer(g);
			// The minus one keeps lines inside the panel: at width 200 the right edge is drawn at
			// x=199.
			g.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);

			g.drawLine(0, 0, this.getSize().width - 1, this.getSize().height - 1);
			g.drawLine(this.getSize().width - 1, 0, 0, this.getSize().height - 1);
		}
	}

	public Component getViewportView() {
		return viewportView;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		Console.info(this, e);
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
	}

	public static void main(String[] args) {
		CustomHeavyResizePanel heavy = new CustomHeavyResizePanel();
		GLCanvas gl = null;
		try {
			gl = new GLCanvas(new GLCapabilities());
			gl.setBackground(Color.RED);
		} catch (LinkageError e) {
			Console.info(CustomHeavyResizePanel.class, e);
		}
		if (gl != null)
			heavy.setViewportView(gl);
		View.asApplication(Console.self(CustomHeavyResizePanel.class), heavy);
	}
}
