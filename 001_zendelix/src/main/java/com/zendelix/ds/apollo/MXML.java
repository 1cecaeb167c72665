/*
 * Runs an XML document through one or more XSLT stylesheets in sequence and writes the last result
 * to an output stream. The constructor opens the input as a file or as standard input, then calls
 * transform once per stylesheet. Every stage after the first reads the text the previous stage
 * wrote, and the buffer and output fields are shared state that each stage replaces. Stylesheets
 * receive the calling object and a name derived from the input file as parameters. The main method
 * offers the same as a command-line tool with a single stylesheet, printing to standard output.
 */
package com.zendelix.ds.apollo;

import com.zendelix.ds.console.Console;
import com.zendelix.system.io.StringOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class MXML {
	
	static {
		Console.setStacktrace(true);
	}
	
	/**
	 * Set to false by main before constructing, so command-line runs skip the working-on message;
	 * other callers keep the default.
	 */
	static boolean verbose = true;
	/**
	 * The first two names are relative, so Class.getResource looks for them beside this class in
	 * its package; the leading slash makes the third resolve from the classpath root.
	 */
	protected static String FLEX = "flex.xslt";
	protected static String APOLLO = "apollo.xslt";
	protected static String JFC = "/transformers/transformer_java142_jfc.xslt";
	
	private String input;
	private String javaFileName;
	private OutputStream output;
	private Reader buffer;
	private TransformerFactory factory;
	private Transformer transformer;
	
	public MXML(String input, String[] xsltPath) {
		this(input, xsltPath, System.out);
	}

	/**
	 * Runs the input through each stylesheet in turn; from the second
	 * stylesheet on, the previous result is used as the input.
	 */
	public MXML(String input, String[] xsltPath, OutputStream output) {
		
		if (verbose) Console.warn(this, "working on " + input);
		
		this.input = input;
		this.output = output;
		
		// A null input means read from standard input; getFilename then reports stdin.
		if (input == null) buffer = new BufferedReader(new InputStreamReader(System.in));
		else try {
			buffer = new BufferedReader(new InputStreamReader(new FileInputStream(input)));
		}
		catch (FileNotFoundException ex) {
			Console.warn(MXML.class, ex);
			// When the file cannot be opened the factory stays unset and no stage runs.
			return;
		}
	
		factory = TransformerFactory.newInstance();
		
		for (int x = 0; x < xsltPath.length; x++) {
			// From the second stage on, the previous stage's text becomes the new input, and an
			// intermediate StringOutputStream is cleared so it can be written again.
			if (x >= 1) {
				buffer = new StringReader(this.output.toString());
				if (this.output instanceof StringOutputStream) ((StringOutputStream)this.output).reset();
			}
			// The caller's stream is used for the last stage, or for every stage when it is a
			// StringOutputStream; otherwise a fresh StringOutputStream holds the intermediate
			// text. Example with {FLEX, JFC} and System.out: stage 0 writes to a new
			// StringOutputStream, and stage 1 reads that text and writes to System.out.
			this.output = (x == xsltPath.length - 1 || output instanceof StringOutputStream) ? output : new StringOutputStream();
			transform(xsltPath[x]);
		}
		
	}
	
	private void transform(String xsltPath) {
		
		// Prefers a stylesheet found as a resource next to this class and replaces the path with
		// its URL; otherwise the path is handed to StreamSource as a system ID.
		if (getClass().getResource(xsltPath) != null) 
			xsltPath = getClass().getResource(xsltPath).toString();
		
		try {
						
			transformer = factory.newTransformer(new StreamSource(xsltPath));
			transformer.setParameter("application", Console.self(this));
			transformer.setParameter("filename", getFilename());
			transformer.transform(new StreamSource(buffer), new StreamResult(output));
		} 
		catch (TransformerConfigurationException ex) {
			Console.warn(this, xsltPath);
			Console.warn(MXML.class, ex);
		}
		catch (TransformerException ex) { 
			Console.warn(this, xsltPath);
			Console.warn(MXML.class, ex);
		}
		
	}

	
	public String getFilename() {
		if (input == null) return "stdin";
		String name = new File(input).getName();
		// Keeps the part of the file name before the first dot and turns hyphens into underscores,
		// so a path ending in my-app.mxml gives my_app; the result names the output files.
		return name.substring(0, name.indexOf(".")).replace('-','_');
	}

	/**
	 * After construction, this is the stream the last stage wrote to.
	 */
	public OutputStream getOutput() {
		return output;
	}

	public static void main(String args[]) {
		
		if (args.length == 0) {
			Console.splash("usage: mxml [-stdin -flex -apollo -jfc] example.xml");
			return;
		}
		
		String input = null;
		String xslt = FLEX;
	
		// Later arguments override earlier ones: the last non-flag argument is the input file, and
		// -stdin discards any file given before it.
		for (int x = 0; x < args.length; x++) {
			String argument = args[x];
			if (argument.equals("-stdin")) input = null;
			else if (argument.equals("-flex")) xslt = FLEX;
			else if (argument.equals("-apollo")) xslt = APOLLO;
			else if (argument.equals("-jfc")) xslt = JFC;
			else input = args[x];
		}
		
		verbose = false;
		new MXML(input, new String[] {xslt});
		
		
	}
	
}
