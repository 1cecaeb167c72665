package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.Cursor;
import java.security.AccessControlException;

/**
 * <p>
 * This class tries to fix the "sticky resize cursor on decoarted JFC frame"
 * problem that seem to be a bug in java. The idea is that the invisible, active
 * resize area during mouse moves will cause the cursor to be stuck as some sort
 * directional arrows, ick! To fix this you can call {@link #start()} after your
 * frame is visible and then not worry about making sure the resize cursor gets
 * fixed.
 * </p>
 * Usage: <code>
 * // Frame checks the resize cursor with a thread
 * new CursorMonitor(app).start();
 * </code><br>
 * <br>
 * Use -Dteppefall.cursor-monitor=false to turn this off<br>
 */
public class CursorMonitor extends Thread {
	/**
	 * Polls the application frame's cursor on a low-priority thread and resets it to the default
	 * after it has stayed a resize cursor for about five seconds.
	 */
	private Application application;
	private int resizeCursorCount;
	private boolean running;
	private boolean debugging;

	public CursorMonitor(Application app) {
		this(app, false);
	}

	public CursorMonitor(Application app, boolean debug) {
		application   = app;
		resizeCursorCount = 0;
		running       = true;
		debugging     = debug;

		setName("Zendelix DS - Fix for retarded JFC/Swing stuck resize cursor bug");
		setPriority(Thread.MIN_PRIORITY);

		// The property check below runs after this, so zendelix.cursor-monitor=true turns the
		// monitor back on even on OS X.
		if (View.isRunningOnApple()) {
			if (debugging) {
				Console.info(this, "Turning cursor monitor off due to crazy CPU/memory use on OS X");
			}
			running = false;
		}

		try {
			final String useCursorMonitor = System.getProperty("zendelix.cursor-monitor");
			// Only the exact strings "true" and "false" change running; any other value keeps the
			// platform default. Under a security manager that denies the read, the warning is
			// logged and the default stands.
			if (useCursorMonitor != null) {
				if (useCursorMonitor.equals("true")) {
					Console.info(this, "zendelix.cursor-monitor=true");
					running = true;
				} else
				if (useCursorMonitor.equals("false")) {
					running = false;
				}
			}
		} catch (AccessControlException e) {
			Console.warn(this, e);
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				// A missing or decorated frame ends the thread instead of waiting, so start it
				// only once the frame exists and is undecorated.
				if (application.getApplicationFrame() != null && application.getApplicationFrame().isUndecorated()) {
					if (debugging) Console.info(this, "isUndecorated == true");
					// Each pass sleeps 500 ms, so ten consecutive resize-cursor readings take
					// about five seconds.
					Thread.sleep(500);
					final Cursor cursor = application.getApplicationFrame().getCursor();
					if (debugging) Console.info(this, cursor);
					if (cursor.getName().indexOf("Resize Cursor") != -1) {
						resizeCursorCount++;
					} else {
						// We need to see 10 times in a row before doing
						// the cursor hack
						resizeCursorCount = 0;
					}
					// After the reset, the next pass reads the default cursor and the count drops
					// back to 0.
					if (resizeCursorCount >= 10) {
						Console.info(this, "Doing cursor hack now");
						application.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				} else {
					if (debugging) Console.info(this, "Native chrome (isUndecorated != true)");
					break;
				}
			} catch (Throwable e) {
				// Any failure, including one from getCursor(), is logged and stops the monitor for
				// good.
				Console.warn(this, e);
				break;
			}
		}
		if (debugging) Console.info(this, "Exit thread");
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	public boolean isDebugging() {
		return debugging;
	}
}
