package com.zendelix.system.io;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * A PrintStream into a StringOutputStream; toString gives the text printed so far.
 */
public class StringPrintStream extends PrintStream {
	private StringOutputStream output;

	public StringPrintStream(StringOutputStream output) {
		super(output, true, StandardCharsets.UTF_8);
		this.output = output;
	}

	public String toString() {
		flush();
		return output.toString();
	}
}
