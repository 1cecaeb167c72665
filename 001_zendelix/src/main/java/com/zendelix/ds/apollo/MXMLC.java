/*
 * Compiles an application description into Java. It reads the appId attribute of the description's
 * root element and requires a matching component file in the working directory. It then uses MXML
 * to turn the description into Java source and the component into a .jxml file. Both results are
 * written under a base folder, which is either the folder given with -out or one from
 * StateUtility. Unless compiling is turned off, the Java source is then compiled with the system
 * Java compiler. All work happens in the constructor, and it stops with a logged warning when a
 * check fails.
 */
package com.zendelix.ds.apollo;

import com.zendelix.ds.StatePathUnavailable;
import com.zendelix.ds.StateUtility;
import com.zendelix.ds.console.Console;
import com.zendelix.system.io.StringOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class MXMLC {

	private boolean verbose = false;
	private boolean compileFromJFC = false;
	private File outputFolder;
	
	public MXMLC(String apollo, boolean compile, boolean compileToJFC, String out) {
		
		Console.warn(this, "dependencies..");

		// A given output folder must be an existing readable directory; without one, base falls
		// back to StateUtility.
		if (out != null) {
			outputFolder = new File(out);
			if (outputFolder.isDirectory() && outputFolder.canRead()) Console.warn(this, "output folder is " + outputFolder.getAbsolutePath());
			else Console.fatal(this, "\"" + out + "\" not a valid directory or read-only");
		}
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		
		String assemblyXML;
		
		try {
			
			// The apollo argument is used as a system ID naming the description's file or URI;
			// XPathExpressionException also covers a document that cannot be read or parsed.
			String appId = xpath.evaluate("/application/@appId", new InputSource(apollo));
			
			if (!compileFromJFC)
				assemblyXML = appId + ".mxml";
			else assemblyXML = appId + ".jfc";
					
			// The file name is relative, so it is looked up in the current working directory;
			// appId Hello needs Hello.mxml there.
			if (!new File(assemblyXML).isFile()) {
				Console.warn(this, "/application/@appId must match Flex component filename. Example: Hello is Hello.mxml/Hello.jfc.");
				return;
			}
		}
		catch (XPathExpressionException ex) {
			Console.warn(this, "/application/@appId must be defined");
			Console.warn(this, ex);
			return;
		}
				
		StringOutputStream javaStream = new StringOutputStream();
		// A single-stage transform into a StringOutputStream, which write then saves under the
		// description's file name with a .java suffix.
		MXML apolloJava = new MXML(apollo, new String[] {MXML.APOLLO}, javaStream);
		
		if (verbose)
			Console.warn(this, javaStream.toString());
		write(apolloJava, ".java");
		if (verbose) Console.warn(this, "-------------------");
		
		StringOutputStream flexFabric = new StringOutputStream();

		String[] pipeline;
		
		// By default the component goes through FLEX and then JFC; -jfc stops after FLEX.
		if (compileToJFC)
			pipeline = new String[] {MXML.FLEX};
		else if (compileFromJFC)
			pipeline = new String[] {MXML.JFC};
		else pipeline = new String[] {MXML.FLEX, MXML.JFC};
		
		MXML assembly = new MXML(assemblyXML, pipeline, flexFabric);
		
		if (verbose)
			Console.warn(this, flexFabric.toString());
		// The .jxml name comes from the component file, so Hello.mxml gives Hello.jxml.
		write(assembly, ".jxml");
		
		
		if (!compile) {
			Console.warn(this, "skipping compile, done");
			return;
		}
		
		try {
			
			final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			if (compiler==null) Console.fatal(this, "JDK lib/tools.jar must be moved into JRE lib/ folder (Sun bug: 6477844)");
			Console.warn(this, "compiling..");
			// Null streams make the compiler use standard input, output and error; the path
			// matches the .java file written above, since both derive from base and the
			// description's file name.
			compiler.run(null, null, null,
					base((apolloJava.getFilename() + ".java"))
			);
			Console.warn(this, "done");
		} 
		catch (StatePathUnavailable ex) { Console.warn(this, ex); }
		catch (NoClassDefFoundError ex) { Console.warn(this, ex); } 
	}
	
	/**
	 * Creates the base folder if needed, writes the text of the transform's output to
	 * <filename><suffix> inside it, and returns that file; after any logged failure it returns
	 * null.
	 */
	private File write(MXML data, String suffix) {
		try {
			
			File tmp = new File(base(""));
			tmp.mkdir();
			
			if (tmp.isDirectory()) {
				if (verbose) Console.warn(this, "base folder is " + new File(".").getAbsolutePath());
				if (verbose) Console.warn(this, "output folder is " + tmp.getAbsolutePath());
				File outputFile = new File(tmp, data.getFilename() + suffix);
				FileOutputStream fos = new FileOutputStream(outputFile);
				// getBytes encodes with the platform default charset.
				fos.write(data.getOutput().toString().getBytes());
				return outputFile;
			}
				else Console.info(this, "not a directory " + tmp);
		} 
		catch (FileNotFoundException ex) { Console.warn(this, ex); }
		catch (IOException ex) { Console.warn(this, ex); }
		catch (StatePathUnavailable ex) { Console.warn(this, ex); }
		return null;
	}
	
	/**
	 * Resolves a name inside the -out folder when one was given, otherwise through StateUtility,
	 * which may throw StatePathUnavailable.
	 */
	private String base(String filename) throws StatePathUnavailable {
	
		if (outputFolder != null) return new File(outputFolder, filename).getPath();
		return StateUtility.getZendelixPath(filename);
		
	}
	
	public static void main(String args[]) {
		
		if (args.length < 1) {
			Console.splash("usage: mxmlc [-nosplash -nocompile -jfc \"-out .\"] apollo.xml");
			return;
		}
		
		String file = null, out= null;
		boolean splash = true, compile = true, compileToJFC = false;
		
		// The last argument always ends up as the description file, so it must come after every
		// flag; -out takes the argument that follows it.
		for (int x = 0; x < args.length; x++) {
			if (args[x].equals("-nosplash")) splash = false;
			else if (args[x].equals("-nocompile")) compile = false;
			else if (args[x].equals("-jfc")) compileToJFC = true;
			else if (args[x].equals("-out") && args.length > x + 1) out = args[x+1];
			file = args[x];
		}
		
		if (splash) {
			Console.splash("Kestrelsoft Darkstar Apollo/MXML Compiler 0.1", true);
			Console.splash("Copyright 2007 Kestrelsoft - http://www.kestrelsoft.example", true);
		}
		
		new MXMLC(file, compile, compileToJFC, out);
	
		
	}
	
}
