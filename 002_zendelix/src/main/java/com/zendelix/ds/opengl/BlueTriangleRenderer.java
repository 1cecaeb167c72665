package com.zendelix.ds.opengl;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

/**
 * Draws a blue triangle on black.
 */
public class BlueTriangleRenderer implements GLEventListener {

	public void init(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		gl.glClearColor(0f, 0f, 0f, 1f);
	}

	public void display(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		gl.glColor3f(0f, 0f, 1f);
		gl.glBegin(GL.GL_TRIANGLES);
		gl.glVertex2f(-0.6f, -0.5f);
		gl.glVertex2f(0.6f, -0.5f);
		gl.glVertex2f(0f, 0.6f);
		gl.glEnd();
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		drawable.getGL().glViewport(0, 0, width, height);
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}
}
