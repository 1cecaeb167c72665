package com.zendelix.ds.sharedvm.tools;

import com.zendelix.ds.util.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;

/**
 * Launch .jar from class in jar and make limited modifications to environment
 * allowing code to run in an ineffecient & clunky manner.
 *
 */
public class JLI {
	
	/**
	 * Set to "true" at construction to mark that code runs under this launcher.
	 */
	public static final String 
		PLATESPILLER_JLI = "platespiller.jli";
	public static final String 
		PLATESPILLER_APPLE_MENU = "apple.laf.useScreenMenuBar";
	public static final String 
		PLATESPILLER_APPLE_LIVERESIZE = "com.apple.mrj.application.live-resize";
	public static final String 
		PLATESPILLER_SUN_OPENGL = "sun.java2d.opengl";
	public static final String 
		PLATESPILLER_SUN_AATEXT = "swing.aatext";

	private Method main;
	private Class mainClass;
	
	native void iconize();
	
	
	/**
	 * Loads main into own classloader, method loads 'massive.jar' from working folder
	 * and attempts to use 'Main-Class' as its main class. All args but the first will be
	 * passed into the 'main' method.
	 * @param args  first arg is skipped - others used as start args for 'main'
	 */
	@SuppressWarnings("unchecked")
	public JLI(String[] args) {
	    
		// A security manager may refuse to set properties; the refusal is only logged and the
		// launch continues.
		try {
			System.setProperty(PLATESPILLER_JLI, "true");
		} catch (AccessControlException ace) {
			info("AccessControlException: " + ace.getMessage());
		}
		
	    try {
			Class[] argTypes = new Class[] { String[].class };

			// load the 'Main-Class' specified in the massive.jar
			JLIClassLoader cl = new JLIClassLoader(new File("massive.jar").toURI().toURL());
			// Loaded without initializing, so no static code of that class runs at this point.
			mainClass = Class.forName("com.platespiller.massive.Massive", false, cl);
			String name = null;
			try {
				// This also adds the manifest Class-Path jars to the loader, so it has to run
				// before invokeClass.
				name = cl.getMainClassName();
			} 
			catch (IOException e) {
				System.err.println("I/O error while loading JAR file:");
				e.printStackTrace();
				System.exit(1);
			}
			// A missing Main-Class is only logged, and the launch goes ahead with a null name.
			if (name == null) info("Specified jar file does not contain a 'Main-Class' manifest attribute");
			
			// send requested start string by shifting the inital 'mainclass'
			int len = args.length != 0 ? args.length - 1 : 0;
			String[] newArgs = new String[len];
			if (len > 0) System.arraycopy(args, 1, newArgs, 0, newArgs.length);
			
			// set the java apps to behave like native apps
			if (!View.isRunningOnApple()) {
				System.setProperty(PLATESPILLER_SUN_AATEXT, "true");
				System.setProperty(PLATESPILLER_APPLE_MENU, "true");
				System.setProperty(PLATESPILLER_APPLE_LIVERESIZE, "true");
				System.setProperty("zendelix.override", "true");
				
			} else {
				System.setProperty(PLATESPILLER_SUN_AATEXT, "true");
				System.setProperty("zendelix.dark", "true");
			}
			
			cl.invokeClass(name, newArgs);
			
		} 
		catch (MalformedURLException me)				{ info("MalformedURLException: " + me.getMessage());		} 
		catch (ClassNotFoundException cnfe)				{ info("ClassNotFoundException: " + cnfe.getMessage()); 	} 
		catch (NoSuchMethodException nsme)				{ info("NoSuchMethodException: " + nsme.getMessage());		} 
		catch (InvocationTargetException ite)			{ info("InvocationTargetException: " + ite.getTargetException()); }
	}

	private void info(String i) {
		System.out.println("JLI: " + i);
	}
	
	/**
	 * Terribly fragile method which returns a string to optimize the current JVM instance.
	 * @return jvm -vm version string
	 */
	private String vmSetup() {
		// Returns "-Xint" only when the first version part exceeds 1 and the second exceeds 5.
		// "1.6.0" gives "" because 1 is not above 1. "17" has no second part, so the index error
		// is caught and "" is returned.
		String setup = "-Xint";
		try {
			String version = System.getProperty("java.version");
			info(version);
			String[] keys = version.split("\\.");
			if (Integer.parseInt(keys[0]) > 1 && Integer.parseInt(keys[1]) > 5) {
				return setup;
			}
		} catch (ArrayIndexOutOfBoundsException e) { e.printStackTrace(); } 
		  catch (NumberFormatException nfe)		   { nfe.printStackTrace(); } 
		  catch (AccessControlException e)		   { e.printStackTrace(); }
		
		return "";
	}
	
	private String macIconAndDock(String application) {
		// if the application name contains spaces return with empty state
		if (application != null && application.indexOf(" ") != -1) {
			info("space in name/icon not supported yet");
			return "";
		}
		
		String icon = application+".icns";
		String name = "-Xdock:name=" + application;
		
		File f;
		// Without a readable icon file only the dock name is returned, e.g. "-Xdock:name=Massive".
		if (!(f = new File(icon)).isFile() || !f.canRead()) {
			info("icon not found - " + icon);
			return name;
		}

		return name + " -Xdock:icon=" + icon;
	}
	/**
	 * Starts the jar as a separate process and returns without waiting for it or reading its
	 * output. Runtime.exec splits the line on whitespace, so names or args containing spaces
	 * become separate tokens.
	 */
	public static void process(String name, String jar, String[] args) {
		try {
			StringBuilder cmd = new StringBuilder("java -Xint " +
					(View.isRunningOnApple() ? "-Xdock:name="+name + 
					" -Xdock:icon=platespiller.icns " : "") + "-jar " + jar);
			for (String arg : args) cmd.append(' ').append(arg);
			Runtime.getRuntime().exec(cmd.toString());
		} catch (IOException ex) {
			System.err.println( "Problems invoking jar " + jar + ": " + ex );
		}
	}
	
	
	/*
	 * Returns the calling method as a string.
	 */
	private String caller() {
		// Index 0 is this method's own frame, so index 1 is its caller.
		return new Throwable().getStackTrace()[1].toString();
	}
	
	
	public static void main(String[] args) { 
		System.out.println("Loomwick JLI (Java Launch Instructions) Java Runtime");
		System.out.println("(c) 2005 Loomwick. All rights reserved.");
		System.out.println("http://www.loomwick.example");

		// All command line args are passed on unchanged to the child jar.
		process("Massive", "massive.jar", args);
	} 
}
