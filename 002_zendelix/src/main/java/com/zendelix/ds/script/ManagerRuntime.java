package com.zendelix.ds.script;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

/**
 * Runs a Manager on its own thread plus a watcher thread; execute() blocks until the watcher has
 * seen the manager online, or fails once the watcher has given up.
 */
public class ManagerRuntime {
	private Thread mt, wt;
	private Manager manager;
	private Application parent;
	private int timeout = 60;
	private boolean initOK = false, debug = false, showingStackTrace = false;
	private String buffer = null;
	
	public ManagerRuntime() {
		this(null);
	}
	
	public ManagerRuntime(Application parent) {
		this.parent = parent;
		
		try {
			if (System.getProperty("zendelix.script.timeout") != null) {
				// A value that is not a number is caught below, and the default of 60 stays.
				timeout = Integer.parseInt(System.getProperty("zendelix.script.timeout"));
				Console.info(this, "zendelix.script.timeout="+timeout);
			}
		}
		catch (AccessControlException e) {
			Console.info(this, e.getMessage());
		}
		catch (Exception e) {
			Console.info(this, e.getMessage());
		}
		
		try {
			// script server
			mt = new Thread(manager = new Manager(parent), "Zendelix DS - Script Manager");
			mt.setPriority(Thread.NORM_PRIORITY);
			mt.start();
			
			// polls the manager once a second until it is online or the timeout runs out
			wt = new Thread(new Runnable() {
				public void run() {
					try {
						if (manager == null) {
							Console.info(this, "Scripting system unavailable");
							return;
						}
						
						// Checks before each sleep and counts timeout down to -1, so the default
						// of 60 polls 61 times, about 61 seconds.
						do {
							if (manager.isOnline()) {
								initOK = true;
								return;
							}
							
							Thread.sleep(1000);
						} while (timeout-- != 0);
						
						Console.info(this, "Scripting system unavailable (timed out)" +
								" - Try -Dzendelix.script.timeout=9999 (default is 60)");
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}, "Zendelix DS - Waiting for the Script Manager");
			wt.setPriority(Thread.NORM_PRIORITY);
			wt.start();
		}
		catch (Exception e) {
			Console.warn(this, e.getMessage());
		}
	}
	
	private void subsystem() {
		if (parent instanceof Scriptable) {
			((Scriptable) parent).setRuntime(this);
		}
	}
	
	public void cleanup() {
		Console.warn(this, "SCRIPT CLEANUP");
	}
	
	/**
	 * A failed wait is reported through error(), and the runtime is still returned.
	 */
	public static ManagerRuntime createAndWait(Application parent) {
		ManagerRuntime runtime = new ManagerRuntime(parent);
		
		try {
			runtime.waitForSystem();
		}
		catch (ManagerException e) {
			runtime.error(e);
		}
		
		return runtime;
	}
	
	public static ManagerRuntime createAndExecute(Application parent, String path) {
		ManagerRuntime runtime = createAndWait(parent); // waits here until the manager is online
		// Needs a non-null parent with an application frame; the runtime is stored on its root
		// pane under "runtime".
		parent.getApplicationFrame().getRootPane().putClientProperty("runtime", runtime);
		
		try {
			runtime.executeFile(path);
		}
		catch (ManagerException e) {
			runtime.error(e);
		}
		
		return runtime;
	}
	
	public static ManagerRuntime createMaybe(Application parent, String path) {
		final String scriptOk = "zendelix.scripting";
		
    	try {
			// Only "true", in any case, enables scripting; otherwise this returns null.
			if ((System.getProperty(scriptOk) != null) &&
					(Boolean.parseBoolean(System.getProperty(scriptOk)) == true))
				return createAndExecute(parent, path);
			else
				Console.info(ManagerRuntime.class, "Scripting system offline -Dzendelix.scripting=false");
    	}
    	catch (AccessControlException e) { Console.warn(ManagerRuntime.class, e); }

		return null;
	}
	
	// runs an empty script, which blocks until the manager is online
	public void waitForSystem() throws ManagerException
	{
		execute("[INTERNAL]", "//");
	}
	
	/**
	 * Load a script file and run it.
	 * 
	 * @param filename
	 * @throws ManagerException
	 */
	public void executeFile(String filename) throws ManagerException 
	{
		if (debug) Console.info(this, "Run "+filename);
		// Reset before reading, so after a failed load getBuffer() returns "" rather than the
		// previous script.
		buffer = "";
		
		try {
			// BSF is reached by reflection through this class's loader, so a missing library
			// surfaces as a ManagerException here.
			Class<?> bsfManager = Class.forName("org.apache.bsf.util.IOUtils", true, getClass().getClassLoader());
			Method getStringFromReader = bsfManager.getMethod("getStringFromReader", Reader.class);
			
			buffer = (String) getStringFromReader.invoke(null, new FileReader(filename));
			if (debug) Console.info(this, buffer);
		}
		catch (FileNotFoundException e) { throw new ManagerException(e); }
		catch (Exception e) { throw new ManagerException(e); }
		
		if (buffer == null) {
			Console.info(this, "null script");
			throw new ManagerException("script buffer is null");
		}
		
		execute(filename, buffer);
	}
	
	/**
	 * Fetch the most recently loaded script.
	 * 
	 * @return String
	 */
	public String getBuffer()
	{
		return buffer;
	}
	
	/**
	 * Wait until the manager is online, then run the code.
	 * 
	 * @param name
	 * @param code
	 * @throws ManagerException
	 */
	public void execute(String name, String code) throws ManagerException
	{
		try {						
			// initOK is set only by the watcher thread. An interrupt ends the wait, and the code
			// is then run anyway.
			while (initOK == false) {
				// no engine loaded, or the wait for it timed out: nothing will come online
				if ((manager.hasNoScriptEngine() || !wt.isAlive()) && initOK == false) {
					throw new ManagerException("Scripting system unavailable");
				}
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) { break; }
			}
			
			manager.execute(name, 0, 0, code);
		}
		catch (ManagerException e) {
			throw e;
		}
	}
	
	/**
	 * Report a script failure, including the BSF target exception if there is one.
	 * 
	 * @param e
	 */
	public void error(ManagerException e) {
		Console.warn(this, e);
		// parent must be non-null here, or this throws.
		parent.error(e.getMessage());
		
		if (e.getCause() != null) {
			if (showingStackTrace) e.getCause().printStackTrace();
			
			// The cause is matched by class name and probed by reflection, so BSF need not be
			// present to compile this.
			if (e.getCause().getClass().getName().equals("org.apache.bsf.BSFException")) {
				try {
					Object target = e.getCause().getClass().getMethod("getTargetException", null).invoke(e.getCause(), null);
					if (target instanceof String) Console.warn(this, (String) target);
					
					Method method = e.getCause().getClass().getMethod("printStackTrace", null);
					Console.warn(this, "---");
					method.invoke(e.getCause(), null);
					Console.warn(this, "---");
				}
				catch (NoSuchMethodException ex) { Console.warn(this, ex); }
				catch (IllegalAccessException ex) { Console.warn(this, ex); }
				catch (InvocationTargetException ex) { Console.warn(this, ex); }
			}
		}
	}
	
	/**
	 * 
	 * @return Manager
	 */
	public Manager getManager()
	{
		return manager;
	}
	
	public void setShowingStackTrace(boolean showingStackTrace) {
		this.showingStackTrace = showingStackTrace;
	}
	
	public boolean isShowingStackTrace() {
		return showingStackTrace;
	}
}
