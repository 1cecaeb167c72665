package com.zendelix.system.io;

import java.io.PrintStream;

/**
 * A PrintStream into a StringOutputStream; toString gives the text printed so far.
 */
public class StringPrintStream extends PrintStream {
	private StringOutputStream output;

	public StringPrintStream(StringOutputStream output) {
		super(output, true);
		this.output = output;
	}

	public String toString() {
		flush();
		return output.toString();
	}
}
