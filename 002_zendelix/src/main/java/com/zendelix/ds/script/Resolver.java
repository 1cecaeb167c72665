package com.zendelix.ds.script;

import java.io.File;

public class Resolver
{

	public static void printBase()
	{
		System.out.println("base = " + new File("").getAbsolutePath());
	}

	/**
	 * Prefix a path with the working directory.
	 * 
	 * @param file
	 * @return String
	 */
	public static String resolve(String file)
	{
		String base = new File(".").getAbsolutePath();

		// pwd, without the trailing separator and "."
		base = base.substring(0, base.length() - 2).replace('\\', '/');

		System.out.println("resolve " + base + file);

		// file should start with "/": for example "/home/u" + "/a.js" gives "/home/u/a.js".
		return base + file;
	}
}
