/*
 * Bean handed to scripts as context: it holds the host application, its status bar and a Darkstar
 * reference, and routes script messages to the console.
 */
package com.zendelix.ds.script;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;

/**
 * Default binding for scripts to access the host application.
 *
 */
public class ManagerContext {

	private Application application;
	private StatusBar status;
	private Darkstar ds;

	public ManagerContext() {
	}

	/**
	 * Intentionally does nothing.
	 * @param id
	 * @param reference
	 */
	public void attatch(String id, Object reference) {}

	/**
	 * info and warn forward script messages to the console at the matching level.
	 */
	public void info(String message) {
		Console.info(this, message);
	}

	public void warn(String message) {
		Console.warn(this, message);
	}

	public void status(String message) {
		// Falls back to a console warning when no status bar was set, as happens when the manager
		// runs without an application.
		if (getStatus() != null) {
			getStatus().setStatus(message);
		} else {
			Console.warn(this, "status not in context");
		}
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Darkstar getDarkstar() {
		return ds;
	}

	public void setDarkstar(Darkstar ds) {
		this.ds = ds;
	}

	public StatusBar getStatus() {
		return status;
	}

	public void setStatus(StatusBar status) {
		this.status = status;
	}

	public String toString() {
		return "ManagerContext";
	}

}
