/*
 * Shows a 600x400 frame with a long centred label. In fixed mode the native decorations are
 * replaced by root-pane decorations drawn by the look and feel. main first tries to install a
 * Substance look and feel; if that fails, it logs a warning and continues with the default.
 */
package com.zendelix;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;

public class TestLabel extends javax.swing.JFrame {
	public TestLabel(boolean fixedMode) {
		getContentPane().setLayout(new java.awt.BorderLayout());
		JLabel l= new JLabel("This is a very long label. This is a very long label. This is a very long label.", javax.swing.SwingConstants.CENTER);
		getContentPane().add(l, java.awt.BorderLayout.CENTER);
		setSize(600,400);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if(fixedMode) {
			setUndecorated(true);
			getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		}
	}
	public static void main(String[] args) throws Exception {
		try {
			javax.swing.UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceRavenGraphiteGlassLookAndFeel");
		} catch (Exception e) {
			com.zendelix.ds.console.Console.warn(TestLabel.class, e);
		}
		new TestLabel(true).setVisible(true);
	}
}
