/*
 * Holds descriptive data for one entry: a name (default "noname"), a class name or classpath
 * string, a parent id, an id and a creation time in epoch milliseconds. toString prints these for
 * Launcher's listing.
 */
package com.zendelix.ds.sharedvm.tools;

import java.util.Date;

public class JVMProcess {
	String name;
	String classpath;
	int parent;
	int id;
	long startTime;
	
	public JVMProcess() {
		this("noname", null, 0);
	}
	
	public JVMProcess(String c) {
		this("noname", c, 0);
	}
	
	public JVMProcess(String n, String classpath, int parent) {
		name = n;
		this.classpath = classpath;
		this.parent = parent;
		
		// Ids come from a static counter, so every construction uses up an id, even for an entry
		// that is never started.
		id = Launcher.availableId();
		startTime = new Date().getTime();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("(Process) - ");
		buffer.append("name="); buffer.append(name); buffer.append(", ");
		buffer.append("classpath="); buffer.append(classpath); buffer.append(", ");
		buffer.append("parent="); buffer.append(parent); buffer.append(", ");
		buffer.append("id="); buffer.append(id); buffer.append(", ");
		buffer.append("startTime="); buffer.append(startTime);
		return buffer.toString();
	}
}
