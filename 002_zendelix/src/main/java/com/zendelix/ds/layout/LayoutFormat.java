/*
 * Records which of three layout source formats applies (XML, JFC or JFC3D), chosen from a file
 * name suffix or defaulting to XML, and prints its description each time one is constructed.
 */
package com.zendelix.ds.layout;

public class LayoutFormat {
	public static final int XML     = 1;
	public static final int JFC     = 2;
	public static final int JFC3D   = 3;
	
	private int format;
	
	/**
	 * Suffix checks are case sensitive and need a non-null name: "a.dsx" and "a.jfc" give JFC and
	 * "a.jfc3d" gives JFC3D, while "a.JFC" and "a.xml" fall through to XML.
	 */
	public static LayoutFormat basedOnSuffix(String filename) {
		if (filename.endsWith(".dsx"))
			return new LayoutFormat(JFC);
		if (filename.endsWith(".jfc"))
			return new LayoutFormat(JFC);
		if (filename.endsWith(".jfc3d"))
			return new LayoutFormat(JFC3D);
		
		return new LayoutFormat(XML);
	}
	
	/**
	 * base on content, first two lines
	 */
	public static LayoutFormat basedOnContent(byte[] twolines) {
		return new LayoutFormat();
	}

	public static LayoutFormat basedOnContent(String twolines) {
		return new LayoutFormat();
	}

	public LayoutFormat() {
		this(XML);
	}

	public LayoutFormat(int format) {
		// set value
		this.format = format;
		
		// debug
		System.out.println(toString());
	}

	public String toString() {
		String text = "ParcFormat: format=";
		switch (format) {
			case XML:
				text += "XML";
				break;
			case JFC:
				text += "JFC";
				break;
			case JFC3D:
				text += "JFC3D";
				break;
		}
		
		return text;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}
	
	public static void main(String[] args) {
		System.out.println(basedOnSuffix(".xml"));
		System.out.println(basedOnSuffix(".jfc"));
		System.out.println(basedOnSuffix(".sdfsdsfl"));
	}

}
