/*
 * Shows a 100x100 frame holding a long label. With showProblem set, the native title bar and
 * border are replaced by decorations that the look and feel draws through the root pane.
 */
package com.zendelix;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

public class TestJFrame {
	public static void main(String[] args) {
		boolean showProblem= true;
		JLabel l= new JLabel("Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me - Resize me");
		JFrame f= new JFrame();
		if(showProblem) {
			// setUndecorated must be called before the frame becomes displayable, which happens at
			// setVisible below.
			f.setUndecorated(true);
			f.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		}
		
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(100,100);
		f.setLocation(100,100);
		f.getContentPane().add(l);
		f.setVisible(true);
	}
}
