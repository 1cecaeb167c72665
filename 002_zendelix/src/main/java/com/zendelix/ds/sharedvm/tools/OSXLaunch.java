package com.zendelix.ds.sharedvm.tools;

import java.io.IOException;
import java.security.AccessControlException;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

public class OSXLaunch {
  // properties
  static String PLATESPILLER_JLI = "platespiller.jli";

  public static void main(String[] args) {
    // default jar
    String jar = "massive.jar";
    String app = "Massive";

    try {
      // JLI sets this property to "true", this launcher to "java".
      System.setProperty(PLATESPILLER_JLI, "java");
    } catch (AccessControlException e) {
      ; // do nothing
    }

    try {
      // The icon path is resolved against the working directory this launcher runs in.
      Process p = Runtime.getRuntime().exec(
          "java -Xint -Xdock:name=" + app + " -Xdock:icon=system/macosx/platespiller.icns" +
          " -jar " + jar
          );
      // a VM that cannot start the jar (no Mac VM, no jar) ends at once
      if (p.waitFor(5, TimeUnit.SECONDS) && p.exitValue() != 0)
        throw new IOException(new String(p.getErrorStream().readAllBytes()).trim());
    } catch (IOException e) {
      // Shown when exec fails and when the child exits non-zero within five seconds, with its
      // error output; a child still running after that is left running.
      JOptionPane.showMessageDialog(null,
                                    "Problems invoking jar " + jar + " - " +
                                    e.getMessage());
    } catch (InterruptedException e) {
      ; // do nothing
    }

  }
}
