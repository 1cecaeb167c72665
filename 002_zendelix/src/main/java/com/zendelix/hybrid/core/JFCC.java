/*
 * Command-line driver that turns an application XML and its assembly file into generated output.
 * main reads flags and passes the last argument, taken as the application XML path, to the
 * constructor, which does all the work. It reads appId with XPath and derives the assembly
 * filename from it. It then writes the application stylesheet's result as a .java file and the
 * assembly pipeline's result as a .xml file, and can run the system Java compiler on the .java
 * file. Files go to the -out folder when given, otherwise to a path from StateUtility.
 */
package com.zendelix.hybrid.core;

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

/**
 * Compiles an application.xml and its assembly (.mxml or .jfc) through the
 * JFCT transformers, optionally running the Java compiler on the result.
 */
public class JFCC {

	// compile from JFC CC - two paths
	private boolean compileFromJFC = false;
  
  // set with -out
  private File outputFolder;
	
	// for debugging only, on parsing xml and compiling
	private boolean verbose = false;

	/**
	 * An XPath failure or a missing assembly file makes this return before anything is written.
	 */
	public JFCC(String apollo, boolean compile, boolean compileToJFC, String out) {
    Console.warn(this, "dependencies..");
		String assemblyXML;
    
    // With no -out, outputFolder stays null and base falls back to StateUtility.
    if(out != null) {
      outputFolder = new File(out);
      if(outputFolder.isDirectory() && outputFolder.canRead()) {
        Console.warn(this, "output folder is " + outputFolder.getAbsolutePath());
      } else {
        Console.fatal(this, "\"" + out + "\" not a valid directory or read-only");
      }
    }

		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// The application file is opened through its system id. Example: appId Hello gives
			// Hello.mxml, or Hello.jfc when compileFromJFC is set. The file is then checked
			// relative to the working directory.
			String appId = xpath.evaluate("/application/@appId", new InputSource(apollo));
			if(!compileFromJFC)
				assemblyXML = appId + ".mxml";
			else
				assemblyXML = appId + ".jfc";
			
			if(!(new File(assemblyXML).isFile())) {
				Console.warn(this, "/application/@appId must match component filename. Example: Hello is Hello.mxml/Hello.jfc.");
				return;
			}
		} catch (XPathExpressionException e) {
			Console.warn(this, "/application/@appId must be defined");
      Console.warn(this, e);
			return;
		}
		
		// compile application
    StringOutputStream javaOutput = new StringOutputStream();
		// JFCT runs its transforms inside its constructor, so javaOutput already holds the
		// generated Java when this returns.
		JFCT apolloJava = new JFCT(apollo, new String[]{JFCT.APPLICATION}, javaOutput);
		if(verbose) Console.warn(this, javaOutput.toString());
    // The file name comes from JFCT.getFilename, the input name up to its first dot with hyphens
    // turned to underscores. Example: my-app.xml gives my_app.java.
    write(apolloJava, ".java");
    if(verbose) Console.warn(this, "-------------------");
		
		// compile assembly
    StringOutputStream flexFabric = new StringOutputStream();
    
    String[] pipeline;
    
    // With -jfc, only the FLEX stage runs. Otherwise the JFC stage runs alone when compileFromJFC
    // is set, or FLEX then JFC when it is not.
    if(compileToJFC) {
      pipeline = new String[] {JFCT.FLEX};
    } else {
      if(compileFromJFC) {
        pipeline = new String[] {JFCT.JFC};
      } else {
        pipeline = new String[] {JFCT.FLEX, JFCT.JFC};
      } 
    }

    JFCT assembly = new JFCT(assemblyXML, pipeline, flexFabric);
		if(verbose) Console.warn(this, flexFabric.toString());
    // Example: Hello.mxml becomes Hello.xml in the base folder.
    write(assembly, ".xml");
		
		// Without compile, both generated files are already written, so stopping here loses
		// nothing.
		if(!compile) {
			Console.warn(this, "skipping compile, done");
			return;
		}
		
		// base can throw StatePathUnavailable. NoClassDefFoundError is caught for when compiler
		// classes cannot be loaded.
		try {
			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			
			if(compiler==null) {
				Console.fatal(this, "JDK lib/tools.jar must be moved into JRE lib/ folder (Sun bug: 6477844)");
			}
			
			Console.warn(this, "compiling..");
			// Only the generated application source is compiled. Null streams make the tool use
			// System.in, System.out and System.err.
			compiler.run(null, null, null, base(apolloJava.getFilename() + ".java"));
			Console.warn(this, "done");
		} catch (StatePathUnavailable e) {
			Console.warn(this, e);
		} catch (NoClassDefFoundError e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Creates the base folder with a single-level mkdir and writes the transform's text using the
	 * platform default charset. Returns the new file, or null after logging if the folder or write
	 * fails.
	 */
	private File write(JFCT data, String suffix) {
		try {
			File tmpDir = new File(base(""));
			tmpDir.mkdir();
			if(tmpDir.isDirectory()) {
	      if(verbose) if(verbose) Console.warn(this, "base folder is " + new File(".").getAbsolutePath());
	      if(verbose) if(verbose) Console.warn(this, "output folder is " + tmpDir.getAbsolutePath());
        File outFile = new File(tmpDir, data.getFilename() + suffix);
   	   	new FileOutputStream(outFile).write(data.getOutput().toString().getBytes());
        return outFile;
			} else { 
				Console.info(this, "not a directory " + tmpDir);
			}
		} catch (FileNotFoundException e) {
			Console.warn(this, e);
		} catch (IOException e) {
			Console.warn(this, e);
		} catch (StatePathUnavailable e) {
			Console.warn(this, e);
		}
    return null;
	}
		
	/**
	 * Gives a path inside outputFolder when -out was set, otherwise delegates to
	 * StateUtility.getZendelixPath, which may throw.
	 */
	private String base(String filename) throws StatePathUnavailable {
		if (outputFolder != null) return new File(outputFolder, filename).getPath();
		return StateUtility.getZendelixPath(filename);
	}
	
	/**
	 * Command line entry point; the last argument names the application xml.
	 */
	public static void main(String[] args) {
    if(args.length < 1) {
			Console.splash("usage: jfctc [-nosplash -nocompile -jfc \"-out .\"] application.xml");
      return;
    }
    
		String application = null;
    String outDir = null;
		boolean splash = true;
		boolean compile = true;
		boolean toJFC = false;
		// Every argument is assigned to application, flags included, so the last one wins.
		// Example: "-out build app.xml" gives outDir build and application app.xml. A trailing
		// -out with nothing after it is not taken as a folder and becomes the application.
		for(int i=0; i < args.length; i++) {
			if(args[i].equals("-nosplash")) {
				splash = false;
			} else if(args[i].equals("-nocompile")) {
				compile = false;
			} else if(args[i].equals("-jfc")) {
				toJFC = true;
			} else if(args[i].equals("-out") && args.length > i + 1) {
        outDir = args[i+1];
			}
			application = args[i];
		}
    if(splash) {
      Console.splash("Acme Tools JFC Compiler 0.1", true);
      Console.splash("Copyright 2008 Acme Tools - http://www.acmetools.example", true);
    }
		new JFCC(application, compile, toJFC, outDir);
	}
  
  public static ApplicationXml parse() {
    return null;
  }
  
  
/**
 * Bean holding name, build, website and version. It is a non-static inner class, so each instance
 * needs an enclosing JFCC.
 */
class ApplicationXml {
  String name;
  String build;
  String website;
  double version;
  
  public ApplicationXml() {
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setBuild(String build) {
    this.build = build;
  }
  
  public void setWebsite(String website) {
    this.website = website;
  }

  public String getName() {
    return name;
  }

  public String getBuild() {
    return build;
  }

  public String getWebsite() {
    return website;
  }

  public void setVersion(double version) {
    this.version = version;
  }

  public double getVersion() {
    return version;
  }
  
}
}
