/*
 * Hosts an OpenGL canvas in a BorderLayout panel for an assembly. setRenderer creates the canvas
 * on first use and swaps the registered GL event listener for the renderer it is given. If
 * building the canvas throws, the error message is shown as a centred label instead. parkShutdown
 * calls the superclass, logs and sets the shutdown flag.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;

import java.awt.BorderLayout;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLEventListener;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class JOGLAssembly extends AssemblyAdaptor {
	private JPanel root;

	private GLCanvas drawable;

	private boolean shutdown = false;

	private Object renderer;

	private GLEventListener listener;

	public JOGLAssembly() {
		root = new JPanel();
		root.setLayout(new BorderLayout());
	}

	private void setup(GLEventListener l) {
		// Throwable is caught so errors as well as exceptions fall back to the label.
		try {
			GLCapabilities capabilities = new GLCapabilities();
			GLDrawableFactory factory = GLDrawableFactory.getFactory();
			drawable = new GLCanvas(capabilities);
			root.add(drawable, BorderLayout.CENTER);
			if (l != null) {
				drawable.addGLEventListener(l);
			}
			// Kept so setRenderer can remove this listener before it adds the next one.
			listener = l;
		} catch (Throwable e) {
			Console.warn(this,e);
			root.add(new JLabel(e.getMessage(), JLabel.CENTER), BorderLayout.CENTER);
		}
	}

	private void createAnimator() {
	}

	public void parkInitialize() {
		super.parkInitialize();
	}

	public void parkShutdown() {
		super.parkShutdown();
		Console.info(this,"animator shutdown");
		shutdown = true;
	}

	public void add(javax.swing.JComponent c) {
		super.add(c);
	}

	public javax.swing.JMenuBar getMenuBar() {
		return null;
	}

	public JPanel getPanel() {
		return root;
	}

	@Override
	protected void finalize() throws Throwable {
	}

	public Object getRenderer() {
		return renderer;
	}

	/**
	 * The renderer must implement GLEventListener or the cast throws ClassCastException; a null
	 * renderer throws in toString before any listener changes.
	 */
	public void setRenderer(Object renderer) {
		this.renderer = renderer;
		if (drawable == null) {
			setup(null);
		}
		Console.warn(this,renderer.toString());
		// Removing the previous listener first leaves a single renderer attached to the canvas.
		drawable.removeGLEventListener(listener);
		drawable.addGLEventListener((GLEventListener) renderer);
	}
}
