package com.zendelix.ds.layout.jxml;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**	AssemblyKeyListener
 *
 *	Simple focus button command. Fires the button's Action
 *	when its accelerator key is pressed on the listened component.
 *
 */
public class AssemblyKeyListener extends KeyAdapter {

	JButton host;
	JComponent listener;
	KeyStroke keys;

	public AssemblyKeyListener(JButton button, JComponent comp) {

		host = button;
		listener = comp;

			//in case the action has no accelerator key stroke
		Object o = button.getAction().getValue(Action.ACCELERATOR_KEY);
		// Without a KeyStroke accelerator, keys stays null and every key press is ignored.
		if (o != null && o instanceof KeyStroke) {
			keys = (KeyStroke)o;
		}

		comp.addKeyListener(this);
	}

	public void keyPressed(KeyEvent e) {
		// Fires only when both the key code and the modifiers match the accelerator.
		if (keys != null && e.getKeyCode() == keys.getKeyCode() && KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiersEx()).getModifiers() == keys.getModifiers()) {
			// The Action receives an event whose source is the button.
			host.getAction().actionPerformed(new java.awt.event.ActionEvent(host, java.awt.event.ActionEvent.ACTION_PERFORMED, "stupid"));
		}
	}
}
