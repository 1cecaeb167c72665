/*
 * Logs to the stream in out: a fixed line when constructed and the argument's string form on each
 * add; the no-argument constructor delegates to the String one.
 */
package com.zendelix.ds.opengl;

import java.io.PrintStream;

public class GLComponent {
	
	protected PrintStream out = System.out;
	
	public GLComponent() {
		
		this("undefined");
		
	}
	
	public GLComponent(String info) {
		
		out.println("Component <INIT>");
		
	}
	
	public void add(GLComponent child) {
		
		out.println("component: " + child);
		
	}
	
	public void add(String info) {
		
		out.println("string: " + info);
		
	}

}
