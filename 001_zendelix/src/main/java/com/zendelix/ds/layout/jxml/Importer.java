package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.JPanel;

/**	Importer
 *
 *      Decodes an Assembly from an XML resource.
 *
 */
public class Importer {

	/**	create a decoder
	 *
	 * reads the XML resource named after the given class.
	 *
	 */
	public static Assembly decode(Class base) {
		// The resource name comes from Console.self plus ".xml", resolved relative to the class.
		return decode(base, Console.self(base)+".xml");
	}
	public static Assembly decode(Class base, String name) {

		InputStream in = base.getResourceAsStream(name);
		if (in == null) {
			// A missing resource is only logged, and the null stream is still passed on.
			Console.warn(Importer.class, "Resource not found \""+name+"\"");
		}
		return decode(base, in);
	}
	public static Assembly decode(Class base, InputStream in) {
		
		XMLDecoder decoder = new XMLDecoder(in);
		// The first object in the XML must be an Assembly, or the cast throws. The decoder is not
		// closed here.
		Assembly ability = (Assembly)decoder.readObject();
		return ability;
	}

	private static Hashtable map(JPanel pane, Hashtable map) {
		return null;
	}
}
