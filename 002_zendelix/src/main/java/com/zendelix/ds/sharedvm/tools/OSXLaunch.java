package com.zendelix.ds.sharedvm.tools;

import java.io.IOException;
import java.security.AccessControlException;

import javax.swing.JOptionPane;

public class OSXLaunch {
  // properties
  static String PLATESPILLER_JLI = "platespiller.jli";

  public static void main(String[] args) {
    // default jar
    String jar = "massive.jar";
    String app = "Massive";

    try {
      System.setProperty(PLATESPILLER_JLI, "java");
    } catch (AccessControlException e) {
      ; // do nothing
    }

    try {
      Runtime.getRuntime().exec(
          "java -Xint -Xdock:name=" + app + " -Xdock:icon=system/macosx/platespiller.icns" +
          " -jar " + jar
          );
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null,
                                    "Problems invoking jar " + jar + " - " +
                                    e.getMessage());
    }

  }
}
