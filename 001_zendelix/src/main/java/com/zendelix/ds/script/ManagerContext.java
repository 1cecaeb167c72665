/*
 * Object handed to scripts as the "context" bean, giving them console logging through info and
 * warn and status-bar messages through status; its application, status bar and Darkstar references
 * are set from outside.
 */
package com.zendelix.ds.script;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;

public class ManagerContext {
	
	private Application			application;
	private StatusBar			status;
	private Darkstar			ds;

	/**
	 * Does nothing.
	 * 
	 * @param id
	 * @param reference
	 */
	public void attatch(String id, Object reference) {
		
	}
	
	public void info(String msg) {
		Console.info(this, msg);
	}
	
	public void warn(String msg) {
		Console.warn(this, msg);
	}
	
	/**
	 * Falls back to a console warning when no status bar was set, as happens when the Manager got
	 * no Application or one without a status bar.
	 */
	public void status(String msg) {
		if (this.getStatus() != null) {
			this.getStatus().setStatus(msg);
		}
		else {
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
