package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.InputStream;

// a simple xml coder
public class Importer {
	
	/* Decode the resource named after the owner class. */
	public static Assembly decode(Class owner) {
		// The resource name is Console.self(owner) with ".xml" appended, looked up through owner's
		// getResourceAsStream.
		return decode(owner, Console.self(owner) + ".xml");
	}
	
	
	public static Assembly decode(Class owner, String resource) {
		  InputStream xml = owner.getResourceAsStream(resource);
		  
		  // A missing resource is only logged here; the stream overload then answers null.
		  if (xml == null) Console.warn(Importer.class, "Resource not found \"" + resource + "\"");

		  return decode(owner,xml);
		} 

	public static Assembly decode(Class owner, InputStream resource) {
		  // XMLDecoder read no object from a null stream (Java 6); Java 17's throws
		  if (resource == null) return null;
			  // Create the XMLDecoder.
		  XMLDecoder decoder = new XMLDecoder(resource);
		  // Register an error handler.
		  decoder.setExceptionListener(new ExceptionListener() {
		     // Errors inside the XML are logged and decoding carries on with what it can build.
		     public void exceptionThrown(Exception e) {
		    	Console.warn(this, e);
		     }

		  });
		  // The no-arg readObject() method parses the next
		  // object from the stream and returns it.
		  Assembly assembly;
		  try {
			  // The root object must be an Assembly, otherwise the cast throws ClassCastException.
			  assembly = (Assembly) decoder.readObject();
		  } catch (ArrayIndexOutOfBoundsException e) {
			  // no object read (not well-formed): answered as a missing one
			  Console.warn(Importer.class, e);
			  return null;
		  }
		  return assembly;		  

	}
	
	
}
