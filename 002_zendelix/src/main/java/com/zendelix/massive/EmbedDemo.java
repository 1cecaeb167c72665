/*
 * Demo panel that embeds a MassivePanel opening a fixed page, with a button below it that starts a
 * separate Massive instance.
 */
package com.zendelix.massive;

import com.zendelix.ds.util.View;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class EmbedDemo extends JPanel {
	MassivePanel browser;

	public EmbedDemo() {
		setLayout(new java.awt.BorderLayout());
		add(browser=new MassivePanel(), java.awt.BorderLayout.CENTER);

		browser.browse("http://www.google.com");

		JButton go;
		// Each press calls Massive.launch, so every click starts another browser.
		add(go=new JButton(new AbstractAction() {
				public void actionPerformed(java.awt.event.ActionEvent ae) {
					Massive.launch("http://www.google.com");
				}
			}), java.awt.BorderLayout.SOUTH);
		go.setText("Create New Browser");
	}

	public static void main(String[] args) {
		View.asApplication("EmbedDemo", new EmbedDemo());
	}
}
