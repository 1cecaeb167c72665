package com.zendelix.ds.sharedvm;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.relay.protocol.ForecastingClient;

import java.awt.Robot;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.AccessControlException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Thread that starts one class inside this VM, through its Application constructor if one is
 * found, otherwise through its static main.
 */
public class SharedVM extends Thread {
	private ArrayList processes;
	private Robot intergalactic;

	private Constructor init;
	private String[] args;

	private String className;
	private ForecastingClient client;
	private Class self;

	private static boolean separatedContext = false;

	/**
	 * Overrides no lookup, so classes are found through the parent loader.
	 */
	class SharedVMClassLoader extends ClassLoader {
		public SharedVMClassLoader() {
			// delegates to the loader of this class
			super(SharedVMClassLoader.class.getClassLoader());
			Console.warn(this, "<INIT>");
		}

		public String toString() {
			return Console.self(this);
		}
	}
	
	private static String ZENDELIX_CONTEXT = "zendelix.context";
	
	static {
		try {
			// Always true here, so the first load always goes through a SharedVMClassLoader.
			separatedContext = true;
		}
		catch (AccessControlException e) {
			Console.warn(SharedVM.class, e);
		}
	}
	
	public SharedVM(String className, String[] args) {
		this(className, args, null);
	}
	
	/**
	 * Load <tt>className</tt> to be launched with <tt>args</tt>.
	 * Load failures are sent to <tt>client</tt>, if any.
	 */
	public SharedVM(String className, String[] args, ForecastingClient client) {
		super("Zendelix Darkstar - SharedVM");
		setPriority(MAX_PRIORITY);
		
		this.className = className;
		this.client = client;
		
		try {			
			this.args = args;
			
			// context sensitive
			if (separatedContext) {
				try {
					// false: the class is not initialised yet, so its static initialisers do not
					// run at this point.
					self = Class.forName(className, false, new SharedVMClassLoader());
					init = Application.locateConstructor(self);
				}
				catch (AccessControlException e) {
					// Static, so every later SharedVM also loads with Class.forName.
					separatedContext = false;
				}
			}
				
			if (separatedContext == false) {
				self = Class.forName(className);
				init = Application.locateConstructor(self);
			}
		}
		catch (NoClassDefFoundError e) {
			Console.warn(this, e);
			error(e);
		}
		catch (ClassNotFoundException e) {
			Console.warn(this, e);
			error(e);
		}
	}
	
	public void run() {		
		Exception failure = null;
		
		try {			
			if (init == null) {
				try {
					// not an Application: its main runs in this VM
					if (self != null) {
						// Cast to Object so the array is passed as the one main argument and is
						// not spread as varargs.
						self.getMethod("main", String[].class).invoke(null, (Object) this.args);
						return;
					}
				}
				catch (NoSuchMethodException e) {
				}
				Console.warn(this, className + " has no matching constructor");
				return;
			}
			
			Console.warn(this, self.getClassLoader()+"");
			
			Application.launch(this.self, this.args);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		
		error(failure);
	}
	
	private void error(Throwable failure) {
		if (failure == null) return;
		
		if (client != null)
			try {
				client.send(Console.self(failure) + "\n");
			}
			catch (IOException e) { Console.warn(this, e); }
	}
	
	public static void main(String[] args) throws SharedVMException {	
		try {
			System.setProperty("zendelix.launcher", "sharedvm");
		}
		catch (AccessControlException e) {
			Console.warn(SharedVM.class, e);
		}
		
		if (args.length == 0)
			Console.consoleExit(SharedVM.class, "usage: CLASS *CLASS");
		else {
			// "-launcher" on its own starts a launcher instead of loading a class.
			if ((args.length == 1) && (args[0].equals("-launcher"))) {
				new SharedVMLauncher();
				return;
			}
			
			// Each class gets its own thread and a single empty argument.
			for (int i = 0; i < args.length; i++) {
				(new SharedVM(args[i], new String[] { "" })).start();
			}
		}
	}
}
