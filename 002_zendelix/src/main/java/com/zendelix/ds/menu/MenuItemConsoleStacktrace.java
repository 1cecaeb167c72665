/*
 * Provides a checkbox that switches stack traces in the debug console on or off and stores the
 * choice under "console-stacktrace". At construction a stored value decides the selection, falling
 * back to the zendelix.debug system property when none is stored. Turning it on or off sets
 * zendelix.debug and calls Console.enableStacktrace. Only a stored "true" at construction, or a
 * click, applies the mode; the fallback path sets the selection alone.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.console.Console;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.security.AccessControlException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * Toggle the Stack Trace debug console,
 * 
 */

public class MenuItemConsoleStacktrace extends JCheckBoxMenuItem implements ActionListener {
	private Application application;
	public static String DS_STACKTRACE = "console-stacktrace";
	/**
	 * When true, actionPerformed logs the current stack before and after the toggle.
	 */
	boolean debug = false;

	public MenuItemConsoleStacktrace(Application application) {
		super("Stack Trace");
		this.application = application;
		this.setName("stack-trace");
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK
				| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.addActionListener(this);

		// Stored "true" selects and applies the mode; stored "false" only unselects; anything
		// else, including no value, falls back to the system property.
		String init = State.load(application).getProperty(DS_STACKTRACE);
		if (init != null && init.equals("true")) {
			this.setSelected(true);
			this.debugConsoleMode(true);
		} else if (init != null && init.equals("false")) {
			this.setSelected(false);
		} else {
			try {
				if (this.parseBoolean(System.getProperty("zendelix.debug"))) {
					this.setSelected(true);
				} else {
					this.setSelected(false);
				}
			} catch (java.security.AccessControlException e) {
				this.setSelected(false);
			}

		}
	}

	/**
	 * Null gives false and only the exact text "true" gives true, so "TRUE" counts as false,
	 * unlike Boolean.parseBoolean.
	 */
	private boolean parseBoolean(String s) {
		if (s == null)
			return false;
		return s.equals("true");
	}

	/**
	 * The property is set first; if that is denied, the exception skips Console.enableStacktrace,
	 * so the console mode is left unchanged.
	 */
	private void debugConsoleMode(boolean value) {
		try {
			System.setProperty("zendelix.debug", Boolean.toString(value));
			Console.enableStacktrace(value);
		} catch (java.security.AccessControlException e) {
			Console.warn(this, e); // not allowed to set property
		}
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Throwing and catching here lets Console.warn log a stack trace of how the toggle was
			// reached.
			if (debug)
				throw new Exception("STACK TRACE BEFORE");
		} catch (Exception x) {
			Console.warn(this, x);
		}
		if (this.isSelected()) {
			this.debugConsoleMode(true);
			State.saveState(application, DS_STACKTRACE, "true");
		} else {
			this.debugConsoleMode(false);
			State.saveState(application, DS_STACKTRACE, "false");
		}
		try {
			if (debug)
				throw new Exception("STACK TRACE AFTER");
		} catch (Exception x) {
			Console.warn(this, x);
		}
	}
}
