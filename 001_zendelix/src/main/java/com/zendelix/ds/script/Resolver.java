/*
 * Builds forward-slash paths relative to the process's working directory.
 */
package com.zendelix.ds.script;

import java.io.File;

public class Resolver {

	public static void printBase() {
		System.out.println("base = " + new File("").getAbsolutePath());
	}
	
	public static String resolve(String rel) {
		String s = new File(".").getAbsolutePath();
		// The absolute path of "." ends in a separator and a dot, so dropping two characters gives
		// the bare directory, e.g. "/opt/app/." becomes "/opt/app" and rel is appended directly.
		s = s.substring(0, s.length() - 2);
		s = s.replace('\\', '/');
		System.out.println("resolve " + s + rel);
		return s + rel;
	}
}
