/*
 * Class loader that logs each name passed to loadClass or findClass and otherwise leaves the work
 * to the inherited ClassLoader behaviour and its default parent.
 */
package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

public class AssemblyClassLoader extends ClassLoader {

	public AssemblyClassLoader() {
		super();
	}
	
	protected Class<?> findClass(String name)
			throws ClassNotFoundException {
		Console.info(this, name);

		return super.findClass(name);
	}

	public Class<?> loadClass(String name, boolean b)
			throws ClassNotFoundException {
		Console.info(this,name);

		return super.loadClass(name, b);
	}

}
