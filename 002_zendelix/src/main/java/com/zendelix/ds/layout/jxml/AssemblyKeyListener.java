/*
 * Lets a key press on one component fire a button's Action. It reads the accelerator KeyStroke
 * from the button's Action once. When a pressed key's code and modifiers both match it, that
 * Action is called directly with the button as source.
 */
package com.zendelix.ds.layout.jxml;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class AssemblyKeyListener extends KeyAdapter {
	JButton host;
	JComponent listener;
	KeyStroke keys;
	public AssemblyKeyListener(final JButton host, final JComponent listener) {
		super();
		this.host = host;
		this.listener = listener;		
		Object ks = host.getAction().getValue(Action.ACCELERATOR_KEY);
		// Without an accelerator, keys stays null and keyPressed never fires.
		if (ks != null && ks instanceof KeyStroke) keys = (KeyStroke) ks;
		listener.addKeyListener(this);
	}
	
	public void keyPressed(KeyEvent e) {
		if (keys != null && e.getKeyCode() == keys.getKeyCode() && KeyStroke.getKeyStrokeForEvent(e).getModifiers() == keys.getModifiers())
			host.getAction().actionPerformed(new ActionEvent(host, ActionEvent.ACTION_PERFORMED, "stupid"));
	}
}
