/*
 * Loads the Apache BSF scripting framework by reflection, registers and loads its JavaScript
 * engine, and runs script text through that engine's exec method. run must finish the hookup
 * before execute is usable: the hookup fills bsfManager, rManager, bsfEngineObject and bsfExecute,
 * declares a ManagerContext to scripts as the bean "context", and leaves online true only if a
 * trial empty script succeeds. A failure during run sets noScriptEngine instead. Each execute and
 * each context declaration is bracketed by reflective enter and exit calls on Rhino's Context
 * class.
 */
package com.zendelix.ds.script;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class Manager implements Runnable {

	private Hashtable 					runtimes;
	private Throwable					trace;
	private Object						rManager;
	private Class						bsfManager;
	private Class						bsfEngine;
	private Object						bsfEngineObject;
	private Method						bsfExecute;
	private ManagerContext				context;
	private Application					parent;
	private boolean						online 			= false;
	private boolean						noScriptEngine 	= false;
	private boolean						showingStackTrace = false;
	private boolean						usingSharedContext= true;
	boolean								debug			= false;

	public Manager(Application parent) {
		super();
		this.parent 		= parent;
		trace = new Throwable("tester 1");
	}

	/**
	 * Thread body (see main); every catch branch logs the failure and sets noScriptEngine, and
	 * only the generic Exception branch also prints the stack.
	 */
	public void run() {
		try {
			reflectedHookup(parent, this.getClass().getClassLoader());
		}
		catch (ExceptionInInitializerError e) {
			noScriptEngine = true;
			Console.warn(this, e);
		}
		catch (ClassNotFoundException e) {
			noScriptEngine = true;
			Console.warn(this, e);
		}
		catch (NoClassDefFoundError e) {
			noScriptEngine = true;
			Console.warn(this, e);
		}
		catch (Exception e) {
			noScriptEngine = true;
			Console.warn(this, e);
			e.printStackTrace();
		}
	}

	private void reflectedHookup(Application application, ClassLoader loader) 
	throws java.lang.NoClassDefFoundError,
		java.lang.ClassNotFoundException,
		java.lang.NoSuchMethodException,
		java.lang.reflect.InvocationTargetException,
		java.lang.IllegalAccessException,
		java.lang.InstantiationException 
	{
		trace = new Throwable("tester 2");
		String packageName = "org.apache";
		bsfManager 		= Class.forName(packageName + ".bsf.BSFManager", true, loader);
		bsfEngine 		= Class.forName(packageName + ".bsf.BSFEngine", true, loader);

		// list the methods of the loaded BSF manager
		if (debug) {
			Method methodlist[] = bsfManager.getMethods();
			for (int i = 0; i < methodlist.length; i++) {
				Method showme = methodlist[i];
				Console.info(this, showme.toString());
			}   	
		}
		Method regengine = bsfManager.getMethod(
				"registerScriptingEngine", 
				new Class[] { 
						String.class, 
						String.class,
						String[].class });
		Method loadengine = bsfManager.getMethod(
				"loadScriptingEngine", 
				new Class[] { 
						String.class
				});
		// registerScriptingEngine is static, hence the null receiver; it maps the language name
		// "javascript" to the engine class with no file extensions, and loadScriptingEngine on the
		// new manager instance then looks it up by that same name.
		regengine.invoke(
				null, 
				new Object[] {
						"javascript", 
						packageName + ".bsf.engines.javascript.JavaScriptEngine",
						null
				});

		rManager 		= bsfManager.newInstance();
		bsfEngineObject = loadengine.invoke(rManager, new Object[] {"javascript"});
		
		bsfExecute 		= bsfEngine.getMethod(
				"exec", 
				new Class[] {
						String.class, 
						Integer.TYPE, 
						Integer.TYPE, 
						Object.class
				});

		context = new ManagerContext();
		
		context.setApplication(application);
				
		if (application != null && application.getStatusbar() != null) {
			context.setStatus(application.getStatusbar());
		}
		
		reflectedContextHookup();
		
		// online is set before the trial run so that execute takes its contextCheck path; if the
		// empty script throws, online is turned back off.
		online = true;
		
		try {
			this.execute("[NONAME]", 0, 0, "");
			online = true;
		}
		catch (ManagerException e) {
			e.printStackTrace();
			online = false;
		}
	}

	Class 				rhinoContextClass = null;
	
	/**
	 * With pre true, loads org.mozilla.javascript.Context once and calls its static enter; with
	 * pre false, calls exit. Failures are only printed and never propagate, so script execution
	 * goes on even without Rhino on the class path.
	 */
	private void possibleContextFix(boolean pre) {
		if (pre) {
			try {
				if (rhinoContextClass == null) {
					rhinoContextClass = Class.forName("org.mozilla.javascript.Context");
				}
				Method enterContext = rhinoContextClass.getMethod("enter", null);
				enterContext.invoke(null, null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				Method exitContext = rhinoContextClass.getMethod("exit", null);
				exitContext.invoke(null, null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exposes the context object to scripts under the name "context", declared with type
	 * ManagerContext, inside an enter/exit pair.
	 */
	private void reflectedContextHookup() 
	throws NoSuchMethodException, IllegalAccessException, InvocationTargetException 
	{
		possibleContextFix(true);
		Method declarebean = bsfManager.getMethod(
				"declareBean", 
				new Class[] {
						String.class, 
						Object.class, 
						Class.class 
				});			
		declarebean.invoke(
				rManager, 
				new Object[] {
						"context",
						context,
						ManagerContext.class
				});
		possibleContextFix(false);
	}

	/**
	 * When online, terminates the BSF manager and redoes the full hookup with the same parent and
	 * class loader; otherwise it only clears online.
	 */
	private void kill() 
	throws Exception {
		if (online) {
			Console.warn(this, "terminate");
			Method m = bsfManager.getMethod("terminate", null);
			m.invoke(rManager, null);
			reflectedHookup(parent, this.getClass().getClassLoader());
		}
		online = false;
	}
	
	/**
	 * When shared context is off, the same context bean is declared again before every script on
	 * an online manager; errors are printed, not thrown.
	 */
	private void contextCheck() {
		if (!isUsingSharedContext()) {
			try  {
				Console.warn(this, "new context");
				reflectedContextHookup();
			}
			catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * name, line and col go to BSF's exec as the source name and position, and message is the
	 * script text. If run has not completed, bsfExecute is still null, so the invoke fails and
	 * surfaces as a ManagerException through the Throwable branch.
	 */
	public void execute(String name, int line, int col, String message) 
	throws ManagerException {
		possibleContextFix(true);
		
		if (this.isOnline()) {
			contextCheck();
		}	
		try {
			bsfExecute.invoke(bsfEngineObject, new Object[] { name, new Integer(line), new Integer(col), message });
		}
		catch (java.lang.reflect.InvocationTargetException e) {
			if (showingStackTrace) {
				e.printStackTrace();
			}
			// Unwraps the reflective wrapper so the ManagerException carries the script engine's
			// own exception when there is one.
			if (e.getCause() != null) {
				throw new ManagerException(e.getCause());
			}
			else {
				throw new ManagerException(e);
			}
		}
		catch (Throwable e) {
			if (showingStackTrace) {
				e.printStackTrace();
			}
			throw new ManagerException(e);
		}
		finally
		{
			// Keeps the exit matched to the enter at the top, even when the script throws.
			possibleContextFix(false);
		}
	}
	
	public boolean isOnline() {
		return this.online;
	}
	
	public boolean hasNoScriptEngine() {
		return this.noScriptEngine;
	}
	
	public void setShowingStackTrace(boolean f) {
		showingStackTrace = f;
	}
	
	public boolean isShowingStackTrace() {
		return this.showingStackTrace;
	}
	
	public ManagerContext getContext() {
		return context;
	}

	public Application getParent() {
		return parent;
	}

	public void setUsingSharedContext(boolean usingSharedContext) {
		if (this.usingSharedContext != usingSharedContext) {
			this.usingSharedContext = usingSharedContext;
		}
	}

	public boolean isUsingSharedContext() {
		return usingSharedContext;
	}

	protected void finalize()
	throws Throwable  {
		Console.finalizeEvent(this);
	}
	
	/**
	 * Starts without an Application, so the hookup skips the status bar and
	 * context.getApplication() returns null.
	 */
	public static void main(String args[]) {
		new Thread(new Manager(null), "Zendelix Darkstar - Script Manager").start();
	}

}
