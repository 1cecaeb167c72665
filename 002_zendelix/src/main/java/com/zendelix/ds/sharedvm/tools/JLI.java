/*
 * Starts the Massive application in one of two ways. The constructor runs it inside this VM: it
 * marks the launch in a system property and builds a JLIClassLoader over massive.jar. It then
 * reads the jar's Main-Class, drops the first argument, sets platform display properties and calls
 * that class's main. main instead prints a banner and uses process to spawn a separate java
 * process on the jar. The zendelix.override and zendelix.dark properties set here are the flags
 * Launcher.run later reads with Boolean.getBoolean.
 */
package com.zendelix.ds.sharedvm.tools;

import com.zendelix.ds.util.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;

public class JLI {
  public static final String PLATESPILLER_JLI = "platespiller.jli";
  public static final String PLATESPILLER_APPLE_MENU = "apple.laf.useScreenMenuBar";
  public static final String PLATESPILLER_APPLE_LIVERESIZE = "com.apple.mrj.application.live-resize";
  public static final String PLATESPILLER_SUN_OPENGL = "sun.java2d.opengl";
  public static final String PLATESPILLER_SUN_AATEXT = "swing.aatext";

  private Method main;
  private Class mainClass;

  native void iconize();

  public JLI(String args[]) {
    // check if main has been entered by JLI
    try {
      // Under a security manager this may be refused; the exception is only logged and startup
      // continues.
      System.setProperty(PLATESPILLER_JLI, "true");
    } catch (AccessControlException e) {
      info("AccessControlException: " + e.getMessage());
    }

    try {
      Class[] argsType = {
          (new String[1]).getClass()};
      mainClass = Class.forName("com.zendelix.massive.Massive");
      JLIClassLoader cl = new JLIClassLoader(
          new File("massive.jar").toURI().toURL());

      String name = null;

      try {
        // Reading the manifest also adds any jars named in its Class-Path attribute to the loader
        // before the main class is loaded.
        name = cl.getMainClassName();
      } catch (IOException e) {
        System.err.println("I/O error while loading JAR file:");
        e.printStackTrace();
        System.exit(1);
      }

      if (name == null) {
        info("Specified jar file does not contain a 'Main-Class' "
            + "manifest attribute");
      }

      // The first argument is dropped: {"a","b","c"} gives {"b","c"}, and both an empty array and
      // a one-element array give an empty array.
      int len = args.length == 0 ? 0 : args.length - 1;
      String[] newArgs = new String[len];

      if (len > 0) {
        System.arraycopy(args, 1, newArgs, 0, newArgs.length);
      }

      // test if macos and set additional properties
      if (View.isRunningOnApple() == false) {
        System.setProperty(PLATESPILLER_SUN_AATEXT, "true");
        System.setProperty(PLATESPILLER_APPLE_MENU, "true");
        System.setProperty(PLATESPILLER_APPLE_LIVERESIZE, "true");
        System.setProperty("zendelix.override", "true");
      } else {
        System.setProperty(PLATESPILLER_SUN_AATEXT, "true");
        System.setProperty("zendelix.dark", "true");
      }

      // Runs the named main on the calling thread, so the constructor returns only when that main
      // returns; an exception thrown inside it arrives as InvocationTargetException below.
      cl.invokeClass(name, newArgs);

    } catch (MalformedURLException e) {
      info("MalformedURLException: " + e.getMessage());
    } catch (ClassNotFoundException e) {
      info("ClassNotFoundException: " + e.getMessage());
    } catch (NoSuchMethodException e) {
      info("NoSuchMethodException: " + e.getMessage());
    } catch (InvocationTargetException e) {
      info("InvocationTargetException: " + e.getTargetException());
    }
  }

  /**
   * info
   *
   * @param message String
   */
  private void info(String message) {
    System.out.println("JLI: " + message);
  }

  /**
   * Initiate
   */
  private String vmSetup() {
    // The version's first two dot-separated parts decide the result: "1.8.0" gives 1, which is not
    // above 1, so the result is empty. "9" has no second part, and the resulting
    // ArrayIndexOutOfBoundsException also gives an empty result.
    final String setup = new String("-Xint");
    // -Xint only when the major version is above 1 and the minor above 5
    try
    {
        String version = System.getProperty("java.version");
        info(version);

        String[] keys = version.split("\\.");

        if (Integer.parseInt(keys[0]) > 1) {
            if (Integer.parseInt(keys[1]) > 5) {
                return setup;
            } 
        }
        
        return "";

    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
      return ""; 
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return ""; 
    } catch (AccessControlException e) {
      e.printStackTrace();
      return ""; 
    }
  }

  /**
   * Setup Dock Icon on MacOS
   *
  */
  private String macIconAndDock(String application) {

    // A null application skips this check.
    if ((application != null) && (application.indexOf(" ") != -1)) {
      info("space in name/icon not supported yet");
      return "";
    }

    String icon = application + ".icns";
    String name = "-Xdock:name=" + application;
    File f;

    // With "Massive" and a readable Massive.icns in the working directory, the result is
    // "-Xdock:name=Massive -Xdock:icon=Massive.icns"; without the file, only the name option is
    // returned.
    if ((f = new File(icon)).isFile() && f.canRead()) {
      return name + " -Xdock:icon=" + icon;
    } else {
      info("icon not found - " + icon);
      return name;
    }
  }

  /**
   * invoke new jvm for application
   *
   * @param args String[]
   */
  public static void process (String name, String manifest, String[] args) {
    // The args are not forwarded to the child. The call returns as soon as the child starts: the
    // Process is neither kept nor waited on.
    try {
      // VM options go before -jar; only a Mac's VM takes the dock options
      Runtime.getRuntime().exec("java -Xint " + (View.isRunningOnApple() ? "-Xdock:name=" + name + " -Xdock:icon=platespiller.icns " : "") + "-jar " + manifest);
    } catch (IOException e) {
      System.err.println("Problems invoking jar " + manifest + ": " + e);
    }
  }

  private String caller() {
    // Frame 0 of a fresh Throwable is this method, so frame 1 is the method that called it.
    StackTraceElement caller = new Throwable().getStackTrace()[1];
    return caller.toString();
  }

  /**
   * Test Entrance
   *
   * @param args String[]
   */
  public static void main(String[] args) {
    // main entrance if JLI was called from command line
    System.out.println("Acme JLI (Java Launch Instructions) Java Runtime");
    System.out.println("(c) 2005 Acme. All rights reserved.");
    System.out.println("http://www.acme.example");
    // The banner above is printed first; the jar then runs in a new VM rather than through the
    // in-process class loader.
    JLI.process("Massive", "massive.jar", args);
  }
}
