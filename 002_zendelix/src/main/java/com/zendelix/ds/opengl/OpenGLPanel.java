package com.zendelix.ds.opengl;

import com.sun.opengl.util.FPSAnimator;
import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.swing.JPanel;

/**
 * A GL canvas in a panel: the renderer is a GLEventListener named by its class, an animator
 * redraws it fps times a second (0 stops it).
 */
public class OpenGLPanel extends JPanel {

	private GLCanvas canvas;
	private GLEventListener renderer;
	private FPSAnimator animator;

	public OpenGLPanel() {
		super(new BorderLayout());
		canvas = new GLCanvas(new GLCapabilities());
		add(canvas, BorderLayout.CENTER);
	}

	public void setRenderer(String renderer) {
		try {
			GLEventListener listener = (GLEventListener) Class.forName(renderer).newInstance();
			if (this.renderer != null) {
				canvas.removeGLEventListener(this.renderer);
			}
			this.renderer = listener;
			canvas.addGLEventListener(listener);
			canvas.repaint();
			Console.info(this, "New renderer is " + renderer);
		} catch (InstantiationException e) {
			Console.warn(this, e);
		} catch (IllegalAccessException e) {
			Console.warn(this, e);
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
		}
	}

	public synchronized void setFps(int fps) {
		if (animator != null) {
			animator.stop();
			animator = null;
		}
		if (fps > 0) {
			animator = new FPSAnimator(canvas, fps);
			animator.start();
		}
	}
}
