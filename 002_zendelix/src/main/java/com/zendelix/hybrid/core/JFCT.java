/*
 * Runs an input XML, from a file or stdin, through a sequence of XSLT stylesheets, all inside the
 * constructor. Each stage reads the previous stage's text output. A stylesheet path is used as a
 * classpath resource when one is found, otherwise it is passed as given. Every transform gets the
 * parameters application and filename. The final result lands in the caller's OutputStream,
 * available through getOutput, and getFilename gives the base name JFCC uses for its output files.
 */
package com.zendelix.hybrid.core;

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

/**
 * 
 * Uses XSLT to transforme JFC XML to Java, or to perform some other pre-processing.
 * 
 */
public class JFCT {

    static {
      // Runs once, when the class is first used, so every later Console warning carries stack
      // traces.
      Console.enableStacktrace(true);
    }

	/**
	 * Shared by all instances; main clears it before constructing so only the transform output
	 * reaches stdout.
	 */
	static boolean verbose = true;

    private String input;  // input file

	private String javaFileName;
	
	private OutputStream output;
	private Reader buffer;

	private TransformerFactory factory;
	private Transformer transformer;
	
	/**
	 * Class.getResource resolves the relative names FLEX and APPLICATION against this class's
	 * package, and the leading slash in JFC against the classpath root.
	 */
	protected static String FLEX = "flex.xslt";
	protected static String APPLICATION = "application.xslt";
	protected static String JFC = "/transformers/transformer_java142_jfc.xslt";
	
	/**
	 * Transforms to System.out.
	 * 
	 * @param input an xml file to read, or stdin if null
	 */
	public JFCT(String input, String[] xsltPath) {
		this(input, xsltPath, System.out);
	}
	
	/**
	 * If the input file is missing, this returns before the factory exists, so no stage runs and
	 * output stays untouched.
	 */
	public JFCT(String input, String[] xsltPath, OutputStream output) {
		if(verbose) Console.warn(this, "working on " + input);
		this.input = input;			// this is used for getFilename() only
		this.output = output;
    
        if(input==null) {
			buffer = new BufferedReader(new InputStreamReader(System.in));
		} else  {
			try {
				buffer = new BufferedReader(new InputStreamReader(new FileInputStream(input)));
			} catch (FileNotFoundException e) {
				Console.warn(JFCT.class, e);
				return;
			}
		}

		factory = TransformerFactory.newInstance();
		
		// each later stage reads the previous stage's output
		for(int i=0; i < xsltPath.length; i++) {
			// From the second stage on, the previous stage's text becomes the input. A caller's
			// StringOutputStream is then reset so the next stage overwrites it rather than
			// appending.
			if(i >= 1) {
				buffer = new StringReader(this.output.toString());
				if(this.output instanceof StringOutputStream) {
					((StringOutputStream)this.output).reset();
				}
			}
			boolean last = i == xsltPath.length - 1;
			// Trace with stages FLEX and JFC and a caller's StringOutputStream s: FLEX writes into
			// s, then JFC reads s's text, resets s and writes into it. With System.out instead,
			// FLEX writes to a fresh StringOutputStream and only JFC reaches System.out.
			this.output = (last || output instanceof StringOutputStream) ? output : new StringOutputStream();
			transform(xsltPath[i]);
		}
		
		
	}
	
	/**
	 * Errors are logged, not thrown, so later stages still run on whatever output exists.
	 */
	private void transform(String xsltPath) {
		if(this.getClass().getResource(xsltPath) != null)
			xsltPath = this.getClass().getResource(xsltPath).toString();
		try {
			transformer = factory.newTransformer(new StreamSource(xsltPath));
			
			transformer.setParameter("application", Console.self(this));
			
			transformer.setParameter("filename", getFilename());
			
			// apply the xsl to the stream
			transformer.transform(new StreamSource(buffer), new StreamResult(output));
			
		} catch (TransformerConfigurationException e) {
			Console.warn(this, xsltPath);
			Console.warn(JFCT.class, e);
		} catch (TransformerException e) {
			Console.warn(this, xsltPath);
			Console.warn(JFCT.class, e);
		}
	}
	
	/** Get the file name.
	 */
	public String getFilename() {
		// Example: my-app.v2.xml gives my_app. A name with no dot makes substring throw
		// StringIndexOutOfBoundsException.
		if (input == null) return "stdin";
		String name = new File(input).getName();
		return name.substring(0, name.indexOf(".")).replace('-', '_');
	}

	/**
	 * Get the output from the transformer, can be used as input for processing
	 * the next transform
	 * 
	 */
	public OutputStream getOutput() {
		// After construction this is the stream the last stage wrote to, which is the caller's
		// stream.
		return output;
	}
	
	/**
	 * Any argument that is not a flag becomes the input, and the last -flex or -jfc chooses the
	 * single stylesheet. The result goes to System.out.
	 */
	public static void main(String[] args) {
		if(args.length==0) {
			Console.splash("usage: jfct [-stdin -flex -jfc] example.xml");
			return; 
		}

		String input = null;
		String xslt = FLEX;
		
 		for(int i=0; i < args.length; i++) {
			String argument = args[i];
			if(argument.equals("-stdin")) {
				input = null;
			} else if(argument.equals("-flex")) {
				xslt = FLEX;
			} else if(argument.equals("-jfc")) {
				xslt = JFC;
			} else {
				input = args[i];
			}	
		}
		verbose = false;
		new JFCT(input, new String[] {xslt});
	}
}
