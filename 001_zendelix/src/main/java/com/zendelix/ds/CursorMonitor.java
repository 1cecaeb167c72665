package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.Cursor;
import java.security.AccessControlException;

/**
 * Resets a resize cursor that stays stuck on an undecorated application frame.
 */
public class CursorMonitor extends Thread {
	
	/** The application. */
	private Application application = null;
	
	/** The resize cursor count. */
	private int resizeCursorCount = 0;
	
	/** The thread is running. */
	private boolean running = false;
	
	/** The debugging flag. */
	private boolean debugging = false;
	
	/**
	 * Instantiates a new cursor monitor.
	 * 
	 * @param app the app
	 */
	public CursorMonitor(Application app) {
		this(app, false);
	}

	/**
	 * Instantiates a new cursor monitor.
	 * 
	 * @param app the app
	 * @param debug the debug
	 */
	public CursorMonitor(Application app, boolean debug) {
		application = app;
		resizeCursorCount = 0;
		running = true;
		debugging = debug;
		setName("Zendelix Darkstar - Resize Cursor Bug");
		
		// This only sets a default. The system property read below comes after it and can still
		// turn the monitor on.
		if (View.isRunningOnApple()) {
			Console.info(this, "Turning cursor monitor off due to crazy CPU/memory use on OS X");
			running = false;
		}
		
		try {
			// Only the exact values "true" or "false" change the flag; anything else keeps the
			// earlier default. Under a security manager the read may be denied, hence the catch.
			String useCursorMonitor = System.getProperty("zendelix.cursor-monitor");
			if (useCursorMonitor != null) {
				if (useCursorMonitor.equals(ApplicationConstants.TRUE)) {
					Console.info(this, "zendelix.cursor-monitor" + "=" +  ApplicationConstants.TRUE);
					running = true;
				} else if (useCursorMonitor.equals(ApplicationConstants.FALSE)) {
					running = false;
				}
			}
		} catch (AccessControlException e) {
			Console.warn(this, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		while (running) {
			try {
				// The thread ends for good once the frame has decorations; it only serves
				// undecorated frames.
				if (application.getApplicationFrame().isUndecorated()) {
					if (debugging) {
						Console.info(this, "isUndecorated == true");
					}
					// Polls every 500 ms, so 10 resize readings in a row means about five seconds
					// stuck before the reset.
					Thread.sleep(500);
					Cursor cursor = application.getApplicationFrame().getCursor();
					if (debugging) {
						Console.info(this, cursor);
					}
					if (cursor.getName().indexOf("Resize Cursor") != -1) {
						resizeCursorCount++;
					} else {
						resizeCursorCount = 0;
					}
					if (resizeCursorCount >= 10) {
						Console.info(this, "Doing cursor hack now");
						application.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} else {
					Console.info(this, "isUndecorated != true");
					break;
				}
			} catch (Exception e) {
				Console.warn(this, e);
			}
		}
		Console.info(this, "exit thread");
	}

	/**
	 * Sets the running thread flag.
	 * 
	 * @param running the running to set
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Checks if is running.
	 * 
	 * @return the running
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Sets the debugging flag.
	 * 
	 * @param debugging the debugging
	 */
	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	/**
	 * Checks if is debugging.
	 * 
	 * @return the debugging
	 */
	public boolean isDebugging() {
		return debugging;
	}
}
