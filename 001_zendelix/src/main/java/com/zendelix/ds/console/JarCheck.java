/*
 * Command-line checker that opens each argument as a jar and prints every non-directory entry with
 * its padded size to standard output. Manifest and .properties entries are dumped in full.
 * Warnings go to standard error for .java entries and for extensions outside a fixed list.
 * Construction does all the work, so main only creates the object.
 */
package com.zendelix.ds.console;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarCheck {

	String[] args;

	JarCheck(String[] arg) {
		observe("-- JarCheck");
		observe("");
		args = arg;
		check();
	}

	private boolean check() {
		boolean success = false;

		// Arguments are handled in order and labelled from 1; an empty list only prints a warning.
		if (args.length != 0) {
			for (int i = 0; i < args.length; i++) {
				observe("   Item " + (i + 1) + " - " + '"' + args[i] + '"');
				observe("");
				analyze(args[i], i);
			}
		} else {
			warn("   args.length == 0");
		}
		return success;
	}

	public void analyze(String f, int i) {
		File file = new File(f);
		if (file.isFile()) {
			if (file.canRead()) {
				deepscan(file);
			} else {
				warn("   " + "Item " + (i + 1) + " is not readable !");
			}
		} else {
			warn("   " + "Item " + (i + 1) + " is not a file !");
		}
		observe("");
	}

	/**
	 * Right-aligns sizes of up to four digits: 42 gives "   42" and 1234 gives " 1234", while
	 * larger values are not padded. A size of -1, which JarEntry reports when the size is unknown,
	 * falls into the last branch.
	 */
	private String padSize(long i) {
		if (i > 9999) {
			return i + "";
		} else if (i > 999) {
			return " " + i;
		} else if (i > 99) {
			return "  " + i;
		} else {
			return "   " + i;
		}
	}

	public void deepscan(File f) {
		try {
			JarFile jf = new JarFile(f);
			Enumeration e = jf.entries();
			while (e.hasMoreElements()) {
				JarEntry je = (JarEntry) e.nextElement();
				if (!je.isDirectory()) {
					observe("   % " + padSize(je.getSize()) + " - " + je.toString());
					// Entries are checked by name suffix in this order. Class, image, XML, XSLT,
					// DTD and HTML entries pass silently, and anything else gets the generic
					// warning.
					if (je.getName().endsWith(".java")) {
						warn("   ------------------------------------");
						warn("   TOTAL EVIL MEGA-WARNING !!! JAVA FILES IN JAR !!!");
						warn("   ------------------------------------");
					} else if (je.getName().endsWith(".MF")) {
						dumpTextfile("MANIFEST", jf, je);
					} else if (je.getName().endsWith(".properties")) {
						dumpTextfile("PROPERTIES", jf, je);
					} else if ((je.getName().endsWith(".class")) || (je.getName().endsWith(".gif")) || (je.getName().endsWith(".jpg")) || (je.getName().endsWith(".png")) || (je.getName().endsWith(".xml")) || (je.getName().endsWith(".xslt")) || (je.getName().endsWith(".dtd")) || (je.getName().endsWith(".html"))) {
					} else {
						warn("   ------------------------------------");
						warn("   WARNING ! Neither Class, Manifest, Property, GIF, JPEG, PNG, XML, DTD or HTML file !");
						warn("   " + je.getName());
						warn("   ------------------------------------");
					}
				}
			}
		} catch (IOException e) {
			// A jar that cannot be opened or read prints its stack trace to standard output, and
			// scanning of that file stops.
			e.printStackTrace(System.out);
		}
	}

	private void dumpTextfile(String name, JarFile f, JarEntry e) throws IOException {
		int c;
		observe("   ------------------------------------");
		observe("   " + name);
		// The entry is copied byte by byte to standard output between separator lines.
		InputStream is = f.getInputStream(e);
		while ((c = is.read()) != -1) {
			System.out.print((char) c);
		}
		observe("   ------------------------------------");
	}

	private void warn(String s) {
		observe(s, true);
	}

	private void observe(String s) {
		observe(s, false);
	}

	private void observe(String s, boolean err) {
		if (err) {
			System.err.println(s);
		} else {
			System.out.println(s);
		}
	}

	public static void main(String[] args) {
		new JarCheck(args);
	}

}
