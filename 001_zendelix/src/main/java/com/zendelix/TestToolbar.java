/*
 * Opens a frame with a two-button toolbar docked on its east side, sizes the frame to fit with
 * pack, and ends the process when the frame is closed.
 */
package com.zendelix;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

public class TestToolbar {

   public static void main(String[] args) {
		JToolBar tb = new JToolBar();
		tb.add(new JButton("One"));
		tb.add(new JButton("Two"));

		JFrame f = new JFrame();
		f.setLayout(new BorderLayout());
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.add(tb, BorderLayout.EAST);
		f.pack();
		f.setVisible(true);
	}

}
