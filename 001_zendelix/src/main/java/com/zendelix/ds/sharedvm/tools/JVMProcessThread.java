/*
 * Runs a named class's static main with an empty argument array on this thread, after printing the
 * class's members. Any failure, including a missing class or method, is reduced to a one-line
 * message.
 */
package com.zendelix.ds.sharedvm.tools;

import java.lang.reflect.Method;

public class JVMProcessThread extends Thread {
	String className;
	
	public JVMProcessThread(String cn) {
		className = cn;
		setName("ProcessThread [" + cn + "]");
	}
	
	public void run() {
		try {
			Class clazz = Class.forName(className);
			Class[] argsTypes = new Class[] { String[].class };
			Object args[] = new Object[]{ new String[0] };
			
			Method method = clazz.getMethod("main", argsTypes);
			Launcher.dumpClass(clazz);
			method.invoke(clazz, args);
			
		} catch (Exception e) {
			System.out.println("coudn't run " + className);
		}
	}
}
