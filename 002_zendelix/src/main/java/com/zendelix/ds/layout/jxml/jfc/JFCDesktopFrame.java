/*
 * An internal frame that holds a single Layout for a view, starts it when the frame is built and
 * cleans it up when the frame is hidden. New frames cascade by a static counter that all instances
 * share.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.Layout;

import java.beans.PropertyVetoException;

import javax.swing.JApplet;
import javax.swing.JInternalFrame;

public class JFCDesktopFrame extends javax.swing.JInternalFrame {
	private static int openFrameCount = 0;

	private static int xOffset = 10, yOffset = 20;

	private Layout layout;

	private int width = 500, height = 320;

	public JFCDesktopFrame(javax.swing.JApplet host, String view) {
		super("Zendelix Layout", true, true, true, true);
		setSize(width, height);
		// The counter wraps after ten frames so the cascade restarts near the corner. Example:
		// count 3 gives x=10*3=30; the post-increment makes count 4, so y=20*4=80.
		if (openFrameCount == 10) {
			openFrameCount = 0;
		}
		setLocation(xOffset * openFrameCount++, yOffset * openFrameCount);
		getContentPane().add(layout = new Layout(view,true));
		if (host != null) {
			layout.setHostApplet(host);
		}
		layout.start();
		try {
			setSelected(true);
		} catch (java.beans.PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(boolean visible) {
		// Hiding the frame, as the desktop's Close All does, releases the layout.
		if (!visible && layout != null) {
			layout.cleanup();
		}
		super.setVisible(visible);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Console.finalizeEvent(this);
	}
}
