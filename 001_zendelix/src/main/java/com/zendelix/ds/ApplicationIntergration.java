package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * This class handles Desktop and X API interaction - Platform
 * Spectific Code.
 */
public class ApplicationIntergration {
	
	/**
	 * This is set once in the constructor. When it is false, launchBrowser only logs a warning.
	 */
	boolean active = false;
		
	/**
	 * Instantiates a new application intergration.
	 */
	public ApplicationIntergration() {
		if (Desktop.isDesktopSupported()) {
			active = true;
		}
	}
	
	/**
	 * Launch browser.
	 * 
	 * @param url the url.
	 */
	public void launchBrowser(String url) {
		if (! active) {
			Console.warn(this, new StringBuffer("Can't launch ").append(url).toString());
			return;
		}
		
		try {
			Desktop desktop = Desktop.getDesktop();
			// A malformed url and a failed browse are both logged, not thrown, so the caller gets
			// no sign of failure.
			URI test = new URI(url);
			desktop.browse(test);
		} catch (IOException e) {
			Console.warn(this, e);
		} catch (URISyntaxException e) {
			Console.warn(this, e);
		}
	}
	
	/**
	 * Runs an empty privileged action.
	 */
	private void privileged() {
		AccessController.doPrivileged(new PrivilegedAction() {

			/*
			 * (non-Javadoc)
			 * @see java.security.PrivilegedAction#run()
			 */
			public Object run() {
				return null;
			}
		});
	}
}
