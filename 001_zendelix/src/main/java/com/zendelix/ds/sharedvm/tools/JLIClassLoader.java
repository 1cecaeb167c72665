/*
 * Loads classes from one jar URL, reads the jar's manifest for the main class name and its
 * Class-Path jars, and runs that class's static main by reflection. Call getMainClassName before
 * invokeClass, because getMainClassName is what adds the Class-Path jars to the search path.
 * Without that call, invokeClass sees only the original jar.
 */
package com.zendelix.ds.sharedvm.tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

/**
 * Class loader for a jar file. Reads the Main-Class attribute of the jar's
 * manifest, adds the jars listed in its Class-Path attribute and invokes the
 * main() method of the main class.
 */
public class JLIClassLoader extends URLClassLoader {
	

	private URL url;
	
	public JLIClassLoader(URL url) {
		super(new URL[] {url});
		this.url = url;
	}

	public String getMainClassName() throws IOException {
		// Turns the file URL into a jar:<url>!/ URL, so that the connection exposes the manifest's
		// main attributes.
		URL u = new URL("jar", "", url + "!/");
		info(u.toString());
		JarURLConnection uc = (JarURLConnection) u.openConnection();
		Attributes attr = uc.getMainAttributes();
		dependency(attr.getValue(Attributes.Name.CLASS_PATH));
		return attr != null
				   ? attr.getValue(Attributes.Name.MAIN_CLASS)
				   : null;
	}

	private boolean dependency(String jarClasspath) {
		if (jarClasspath == null) return false;

		info("jar classpath: " + jarClasspath);
		// Entries are split on single spaces, so a path containing a space becomes two entries.
		// Entries that are not existing files are logged and skipped. The method returns false
		// only when there is no Class-Path attribute.
		String[] jars = jarClasspath.split(" ");
		for (int i=0; i<jars.length; i++) {
			try {
				File f = new File(jars[i]);
				if (f.isFile()) {
					URL addjar = new URL("jar", "", f.toURI() + "!/");
					addURL(addjar);
					info("loaded "+jars[i]+" as "+addjar);
				} else info("not found: "+jars[i]);
			} catch (MalformedURLException e) {
				info(jars[i] + " not found");
			}
		}
		return true;
    }
    
	public void invokeClass(String name, String[] args)
	    throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
			Class c = loadClass(name);
			// getMethod finds only public methods that take a String[]. The check below then
			// rejects a main that is not void or not static by throwing NoSuchMethodException.
			Method m = c.getMethod("main", new Class[] {args.getClass()});
			m.setAccessible(true);
			int mods = m.getModifiers();
			if (m.getReturnType() != void.class || !Modifier.isStatic(mods) ||
				!Modifier.isPublic(mods)) {
			    throw new NoSuchMethodException("main");
			}
			try {
			    // The target is static, so the receiver is null. The array is wrapped so that it
			    // arrives as the single String[] argument rather than being spread out as varargs.
			    m.invoke(null, new Object[] { args });
			} catch (IllegalAccessException e) { /* This should not happen, as we have disabled access checks */ }
		}
	 
	private void info(String message) {
		System.out.println("JLI: " + message);
	}
}
