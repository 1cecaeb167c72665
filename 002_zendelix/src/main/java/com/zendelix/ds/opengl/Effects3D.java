/*
 * Swing panel that shows a placeholder until a background thread creates an OpenGLPanel and swaps
 * it in. Each setRenderer call stores the renderer name, fires a "renderer" change to the embedded
 * listeners and starts a new loader thread. That thread optionally loads the jogl native library,
 * builds the GL panel, replaces the placeholder on the event thread and applies any frame rate set
 * before the panel existed.
 */
package com.zendelix.ds.opengl;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

/**
 * The embeddable part of the GL rendering
 */

public class Effects3D extends JPanel implements java.lang.Runnable {

	// components
	private RemoveablePanel removable;
	/**
	 * Stays null until the loader thread finishes; setFps checks it before forwarding.
	 */
	private OpenGLPanel glPanel;
	private String renderer;
	/**
	 * Zero stops rendering; a nonzero value set before loading is applied once the panel exists.
	 */
	private int fps = 0;
	
	// load the jogl native library before creating the GL panel
	boolean joglTest = true;
	
	// embedded property change support
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Instance created by main on the event thread and then driven from the main thread.
	 */
	static Effects3D sogl;

	public Effects3D() {
		super(new BorderLayout());
		add(removable = new RemoveablePanel(), BorderLayout.CENTER);
	}

	/**
	 * Starts a new loader thread on every call, so calling it twice builds two GL panels.
	 */
	public void setRenderer(String renderer) {
		String old = this.renderer;
		this.renderer = renderer;
		pcs.firePropertyChange("renderer", old, renderer);
		
		(new Thread(this, "SimpleOpenGL loading a renderer") )
		 .start();
	}

	public String getRenderer() {
		return renderer;
	}
	
	/**
	 * Always records and announces the value; it reaches the GL panel only if loading has already
	 * finished.
	 */
	public void setFps(int fps) {
		final int old = this.fps;
		this.fps = fps;
		pcs.firePropertyChange("fps", old, fps);
		
		if(null != glPanel) {
			glPanel.setFps(fps);
		}		
	}

	public int getFps() {
		return fps;
	}
	
	public void setJoglTest(boolean joglTest) {
		final boolean old = this.joglTest;
		this.joglTest = joglTest;
		pcs.firePropertyChange("joglTest", old, joglTest);
	}

	public boolean isJoglTest() {
		return joglTest;
	}

	private void setGlPanel(OpenGLPanel glPanel) {
		final OpenGLPanel old = this.glPanel;
		this.glPanel = glPanel;
		pcs.firePropertyChange("glPanel", old, glPanel);
	}

	public OpenGLPanel getGlPanel() {
		return glPanel;
	}
	
	/**
	 * These listeners are kept in a separate PropertyChangeSupport from the JPanel's own, so they
	 * receive only the renderer, fps, joglTest and glPanel events fired here.
	 */
	public void addEmbeddedPropertyChangeListener(String property, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(property, listener);
	}

	public void addEmbeddedPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removeEmbeddedPropertyChangeListener(String property, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(property, listener);
	}

	public void removeEmbeddedPropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	/**
	 * Stops rendering by setting the frame rate to zero through the normal setter, which also
	 * notifies listeners.
	 */
	public void shutdown() {
		setFps(0);
	}
	
	/**
	 * Any failure, including a missing native library, is logged and leaves the placeholder in
	 * place.
	 */
	public void run() {
		try {			
			Thread.sleep(400);
			
			if (joglTest) {
				System.loadLibrary("jogl");
			}
			
			glPanel = new OpenGLPanel();
			glPanel.validate();
			glPanel.setRenderer(renderer);
			
			// Swapping components must run on the event thread; invokeAndWait blocks this thread
			// until the new panel is in the layout.
			EventQueue.invokeAndWait(new Runnable() { public void run() {
				remove(removable);
				add(glPanel, BorderLayout.CENTER);
				revalidate();
				invalidate();
				repaint();
			}});
			
			// Covers a frame rate set while the panel was still being built.
			if(fps != 0) {
				glPanel.setFps(fps);
			}
		} catch (Throwable e) {
			Console.warn(this, e);
			e.printStackTrace();
		}
		
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Exercises the component: starts at 30 fps, loads a renderer, stops, loads again and restarts
	 * at 30 fps.
	 */
	public static void main(String[] args) {
		try {
			EventQueue.invokeAndWait(new Runnable() { public void run() {
				sogl = new Effects3D();
				View.asApplication(Console.self(Effects3D.class), sogl);
			}});
		} catch (Exception e) {
			Console.warn(Effects3D.class, e);
		}
		
		sogl.setFps(30);
		sogl.setRenderer("com.zendelix.ds.opengl.BlueTriangleRenderer");
		sogl.setFps(0);
		sogl.setRenderer("com.zendelix.ds.opengl.BlueTriangleRenderer");
		sogl.setFps(30);
	}
	
}
