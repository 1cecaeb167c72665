/*
 * Records one child VM: its name, classpath, parent id, own id and creation time in epoch
 * milliseconds. Ids come from Launcher's static counter.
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

  /**
   * The single string goes into classpath, not name. Launcher builds its BootManager entry this
   * way, and startProcess reads p.classpath.
   */
  public JVMProcess(String n) {
    this("noname", n, 0);
  }

  public JVMProcess(String name, String classpath, int parent) {
    this.name = name;
    this.classpath = classpath;
    this.parent = parent;
    // Each construction takes the next counter value, so the first process gets id 0.
    id = Launcher.availableId();
    // record time
    startTime = new Date().getTime();
  }

  /**
   * Example: "(Process) - name=noname, classpath=X, parent=0, id=0, startTime=…".
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer("");

    buffer.append("(Process) - ");
    buffer.append("name="); buffer.append(name);
    buffer.append(", classpath="); buffer.append(classpath);
    buffer.append(", parent="); buffer.append(parent);
    buffer.append(", id="); buffer.append(id);
    buffer.append(", startTime="); buffer.append(startTime);

    return buffer.toString();
  }

}
