/*
 * Wraps a ConsolePanel in a window that hides when closed and takes its title from Content. Every
 * way of closing or hiding the window calls the panel's shutdown, which puts the saved output
 * streams back. The static helper gives any other frame the same closing behaviour.
 */
package com.zendelix.ds.console;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
* ConsoleDialog provides a ConsolePanel with a closing and hiding listener
*/
public class ConsoleDialog extends JFrame {

	private WindowAdapter wa;
	ConsolePanel panel;
	private AbstractAction hide;

	/**
	* threadSafeExit provides a means of closing a JFrame using a ConsolePanel, thread-wise
	*/
	public static void threadSafeExit(JFrame f, final ConsolePanel panel) {
		// Both window events lead to shutdown, and a second call only reinstalls the same saved
		// streams.
		f.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				panel.shutdown();
			}

			public void windowClosing(WindowEvent e) {
				panel.shutdown();
			}
		});

		AbstractAction hide = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				panel.shutdown();
			}
		};
		View.hideLogic(panel,hide);
	}

	public ConsoleDialog(Application parent) {
		super(Content.getString("console"));

		// set icon for window...
		if (parent.getIcon() != null) {
			setIconImage(parent.getIcon().getImage());
		}

		setName("console");
		this.setSize(570, 400);
		this.setLocationRelativeTo(parent.getApplicationFrame());
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		try {
			setAlwaysOnTop(false);
			// This runs after setLocationRelativeTo, so platform placement is the last request
			// made. A failure of either call is only logged, and the frame stays usable.
			setLocationByPlatform(true);
		} catch (Throwable t) {
			Console.warn(this, t);
		}

		getContentPane().setLayout(new BorderLayout());

		addWindowListener(wa = new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				panel.shutdown();
			}

			public void windowClosing(WindowEvent e) {
				panel.shutdown();
			}
		});

		// Building the panel redirects the streams at once, so output is captured from here on,
		// even before the window is shown.
		getContentPane().add(panel = new ConsolePanel(parent), BorderLayout.CENTER);

		hide = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				panel.shutdown();
				ConsoleDialog.this.setVisible(false);
			}
		};
		View.hideLogic(panel,hide);
	}
}
