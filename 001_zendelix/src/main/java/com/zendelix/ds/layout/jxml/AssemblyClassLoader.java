package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

/**	AssemblyClassLoader
 *
 *	Override the regular classloader so class loading by the assembly
 *	is logged.
 */
public class AssemblyClassLoader extends ClassLoader {

	/**	Logs the class name and delegates to the default implementation
	 *
	 *	@param className
	 * @throws ClassNotFoundException
	 */
	protected Class findClass(String className) throws java.lang.ClassNotFoundException {
		Console.info(this, className);
		return super.findClass(className);
	}
	public Class loadClass(String className, boolean resolve) throws java.lang.ClassNotFoundException {
		Console.info(this, className);
		// Every request is logged before the usual parent-first delegation. findClass runs only
		// when the parent cannot find the class.
		return super.loadClass(className, resolve);
	}

}
