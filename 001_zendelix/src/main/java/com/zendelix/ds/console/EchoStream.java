package com.zendelix.ds.console;

import java.io.OutputStream;
import java.io.PrintStream;

/**
* EchoStream is a class that extends PrintStream that replaces
* the print(String s) or print(Object o) output methods
* with respectively output to the binder interface's append(String)
*/
public class EchoStream extends PrintStream {
	private binder textarea;

	public interface binder {
		public void append(String s);

	}

	/**
	* Create a new output stream to write to the specified output stream.
	*/
	public EchoStream(OutputStream out, binder textarea) {
		// Only print and println of String and Object are routed to the binder. Other overloads
		// and raw writes go to the wrapped stream.
		super(out);
		this.textarea = textarea;
	}

	/**
	 * A null binder makes these methods throw NullPointerException. println sends the text and
	 * "\n" as two separate appends.
	 */
	public void print(String s) {
		textarea.append(s);
	}

	public void println(String s) {
		textarea.append(s);
		textarea.append("\n");
	}

	public void print(Object s) {
		textarea.append(String.valueOf(s));
	}

	public void println(Object s) {
		textarea.append(String.valueOf(s));
		textarea.append("\n");
	}

	public void setBinder(binder newTextarea) {
		textarea = newTextarea;
	}

	public binder getBinder() {
		return textarea;
	}

}
