package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Generic dialog base class.
 */
public class ApplicationDialog extends JDialog implements KeyEventPostProcessor {
	
	/** The dialog name. */
	private String dialogName;
	
	/** The dialog logo. */
	private Image logo;
	
	/** The dialog background. */
	private Image background;
	
	/** Auto self reference. */
	ApplicationDialog self = this;
	
	/**
	 * Instantiates a new dialog.
	 * 
	 * @param parent the parent
	 * @param name the name
	 */
	public ApplicationDialog(JFrame parent, String name) {
		this(parent, name, parent.getWidth() - 100, parent.getHeight() - 100);
	}
	
	/**
	 * Instantiates a new application dialog.
	 * 
	 * @param parent the parent
	 * @param name the name
	 * @param width the width
	 * @param height the height
	 */
	public ApplicationDialog(JFrame parent, String name, int width, int height) {
		super(parent, name, false);
		
		addWindowListener(new WindowAdapter() {

			/*
			 * (non-Javadoc)
			 * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
			 */
			public void windowClosed(WindowEvent e) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(self);
			}
		});

		// Setup: closing disposes, so that windowClosed removes the post processor.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
		setSize(width, height);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Panel to hold label and button
	 * 
	 * @return the j panel
	 */
	private JPanel createTopPane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel label = new JLabel(new StringBuffer("<html><body text=black>")
				.append("<b>").append(dialogName).toString(),
				SwingConstants.LEFT);
		pane.add(label, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * Post process key event.
	 * 
	 * @param event the Swing KeyEvent to process.
	 * 
	 * @return true, if the event has been processed, false otherwise.
	 */
	@Override
	public boolean postProcessKeyEvent(KeyEvent event) {
		super.processKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			setVisible(false);
			dispose();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		Console.finalizeEvent(this);
		super.finalize();
	}

	/**
	 * Main method for standalone demo or testing.
	 * 
	 * @param args the command-line arguments
	 */
	public static void main(String[] args) {
		(new ApplicationDialog(null, "WhatEver", 400, 300)).setVisible(true);
	}
}
