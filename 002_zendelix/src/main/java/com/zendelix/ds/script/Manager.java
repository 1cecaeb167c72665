/*
 * Runs a JavaScript engine through BSF, loaded entirely by reflection so the host still starts
 * when the library is absent. run performs the hookup on whatever thread runs it; a failure there
 * marks noScriptEngine and leaves online false. A successful hookup registers and loads the
 * engine, exposes a ManagerContext to scripts as the bean "context" and probes the engine with an
 * empty script. After that, execute runs scripts, entering a JavaScript Context on the current
 * thread for each call and leaving it afterwards.
 */
package com.zendelix.ds.script;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Judge object to handle calls into the script engine.
 *
 */
public class Manager implements Runnable {

	private Hashtable runtimes;

	private Throwable trace;

	private Object rManager;
	private Class  bsfManager;
	private Class  bsfEngine;
	private Object bsfEngineObject;
	private Method bsfExecute;

	private ManagerContext context;
	private Application parent;
	private boolean online = false;
	private boolean noScriptEngine = false;
	private boolean showingStackTrace = false;
	private boolean usingSharedContext = true;

    @SuppressWarnings("unused")
	boolean debug = false;

	public Manager(Application application) {
		this.parent = application;
		trace = new Throwable("tester 1");
	}

	public void run() {
		try {
			// Uses this class's own loader, so the script libraries must be visible to it.
			reflectedHookup(parent, getClass().getClassLoader());
		} catch (ExceptionInInitializerError ex) {
			noScriptEngine = true;
			Console.warn(this, ex);
		} catch (ClassNotFoundException ex) {
			noScriptEngine = true;
			Console.warn(this, ex);
		} catch (NoClassDefFoundError ex) {
			noScriptEngine = true;
			Console.warn(this, ex);
		} catch (Exception ex) {
			noScriptEngine = true;
			Console.warn(this, ex);
			ex.printStackTrace();
		}
	}

	private void reflectedHookup(Application app, ClassLoader cl) throws NoClassDefFoundError, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {

		trace = new Throwable("tester 2");
		String packageName = "org.apache";
        bsfManager = Class.forName(packageName + ".bsf.BSFManager", true, cl);
        bsfEngine = Class.forName(packageName + ".bsf.BSFEngine", true, cl);
		if (debug) {
			Method[] methods = bsfManager.getMethods();
			for (int i=0; i<methods.length; i++) {
				Console.info(this, methods[i].toString());
			}
		}
        // Both methods are looked up by exact parameter types; a library with different signatures
        // fails here with NoSuchMethodException.
        Method registerScriptingEngine = bsfManager.getMethod("registerScriptingEngine", String.class, String.class, String[].class);
        Method loadScriptingEngine = bsfManager.getMethod("loadScriptingEngine", String.class);
		Object[] engineArgs = new Object[3];
		engineArgs[0] = "javascript";
		engineArgs[1] = packageName + ".bsf.engines.javascript.JavaScriptEngine";
		// Invoked with a null target, so it is called as a static method; the third argument, the
		// file extensions, is left null.
		registerScriptingEngine.invoke(null, engineArgs);
		rManager = bsfManager.newInstance();
		bsfEngineObject = loadScriptingEngine.invoke(rManager, "javascript");
		// Matches exec(source name, line, column, script); execute passes its arguments in that
		// order.
		bsfExecute = bsfEngine.getMethod("exec", String.class, int.class, int.class, Object.class);
		context = new ManagerContext();
		context.setApplication(app);
		if (app != null) {
			// Without an application, as in main, the context gets no status bar, so script status
			// messages only produce a warning.
			context.setStatus(app.getStatusbar());
		}
		reflectedContextHookup();
		// online is set before the probe so that execute's contextCheck runs for it; an exception
		// from the empty script turns online back off.
		online = true;
		try {
			execute("[NONAME]", 0, 0, "");
			online = true;
		} catch (ManagerException ex) {
			ex.printStackTrace();
			online = false;
		}
	}

	Class contextClass = null;

	/**
	 * Influence context to stay in the current thread
	 * @param start
	 */
	private void possibleContextFix(boolean start) {
		// exit reuses the contextClass loaded by an earlier enter call, so calls come in pairs
		// with enter first; failures are printed, not thrown.
		if (start) {
			try {
				if (contextClass == null) contextClass = Class.forName("org.mozilla.javascript.Context");
				contextClass.getMethod("enter", null).invoke(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				contextClass.getMethod("exit", null).invoke(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void reflectedContextHookup() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		possibleContextFix(true);
		// Declares the context object to scripts under the name context, typed as ManagerContext,
		// while a Context is entered.
		Method declareBean = bsfManager.getMethod("declareBean", String.class, Object.class, Class.class);
		declareBean.invoke(rManager, "context", context, ManagerContext.class);
		possibleContextFix(false);
	}

	private void kill() throws Exception {
		if (online) {
			Console.warn(this, "terminate");
			Method kill = bsfManager.getMethod("terminate", null);
			kill.invoke(rManager, null);
			reflectedHookup(parent, getClass().getClassLoader());
		}
		online = false;
	}

	/**
	 * When shared context use is turned off, the context bean is declared again before every
	 * script run.
	 */
	private void contextCheck() {
		if (!isUsingSharedContext()) {
			try {
				Console.warn(this, "new context");
				reflectedContextHookup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void execute(String name, int lineNo, int columnNo, String script) throws ManagerException {

		possibleContextFix(true);

		if (online) contextCheck();

		try {
			bsfExecute.invoke(bsfEngineObject, name, new Integer(lineNo), new Integer(columnNo), script);
		} catch (InvocationTargetException ex) {
			// The script's own exception is unwrapped from the reflective wrapper when present, so
			// ManagerException carries the real cause.
			if (showingStackTrace) ex.printStackTrace();
			if (ex.getCause() != null) {
				throw new ManagerException(ex.getCause());
			}
			throw new ManagerException(ex);
		} catch (Throwable t) {
			if (showingStackTrace) t.printStackTrace();
			throw new ManagerException(t);
		} finally {
			possibleContextFix(false);
		}
	}

	public boolean isOnline() {
		return online;
	}

	public boolean hasNoScriptEngine() {
		return noScriptEngine;
	}

	public void setShowingStackTrace(boolean showingStackTrace) {
		this.showingStackTrace = showingStackTrace;
	}

	public boolean isShowingStackTrace() {
		return showingStackTrace;
	}

	public ManagerContext getContext() {
		return context;
	}

	public Application getParent() {
		return parent;
	}

	public void setUsingSharedContext(boolean usingSharedContext) {
		this.usingSharedContext = usingSharedContext;
	}

	public boolean isUsingSharedContext() {
		return usingSharedContext;
	}

	@Override
	protected void finalize() throws Throwable {
		Console.finalizeEvent(this);
	}

	public static void main(String[] args) {
		// Standalone run with no application, on a named thread.
		new Thread(new Manager(null), "Zendelix Darkstar - Script Manager").start();
	}

}
