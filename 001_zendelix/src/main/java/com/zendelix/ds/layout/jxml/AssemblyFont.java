package com.zendelix.ds.layout.jxml;

import java.awt.Font;

import javax.swing.JComponent;

/**	AssemblyFont - custom font
 *
 *	Instead of cluttering up the namespace with a variable
 *	just call this method and user property off the
 *	component to retrieve font data
 */
public class AssemblyFont extends java.awt.Font {
	public AssemblyFont(JComponent host, int size) {
		// Keeps only the host font's name. The style is forced to PLAIN and the size is the given
		// int.
		super(host.getFont().getName(), java.awt.Font.PLAIN, size);
	}
	public static Font create(JComponent host, float size) {
		// The float overload of deriveFont changes only the size and keeps the host's style.
		// deriveFont(int) would set the style instead.
		return host.getFont().deriveFont(size);
	}
}
