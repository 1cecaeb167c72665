/*
 * Wraps a JFCDesktopPanel as an assembly. run resolves the view path through the panel's codebase
 * and opens it in a new frame, and main shows the panel as a standalone application.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;
import com.zendelix.ds.util.View;

import javax.swing.JPanel;

public class JFCDesktop extends AssemblyAdaptor {
	private JFCDesktopPanel desktop = new JFCDesktopPanel();

	public void run(String c) {
		desktop.run(desktop.codebase(c));
	}

	public JPanel getPanel() {
		return desktop;
	}

	public static void main(String[] args) {
		View.asApplication(Console.self(JFCDesktop.class), new JFCDesktop().getPanel());
	}
}
