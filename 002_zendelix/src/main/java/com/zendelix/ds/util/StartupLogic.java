/*
 * Checks, on a background thread that the constructor starts, whether a Windows all-users startup
 * folder exists and is readable and writable, and reports the result through Console warnings. The
 * ProgramData path is tried before the Documents And Settings path, and on macOS no folder is
 * checked.
 */
package com.zendelix.ds.util;

import com.zendelix.ds.console.Console;

import java.io.File;

public class StartupLogic implements Runnable {

  private File 
    vistaFolder = new File("C:/ProgramData/Microsoft/Windows/Start Menu/Programs/Startup"),
    xpFolder    = new File("C:/Documents And Settings/All Users/Start Menu/Programs/Startup");
  
  private Thread runner;
  
  /**
   * The thread starts before the constructor returns, so run may still be working when the caller
   * gets the object; the thread inherits the daemon status of the thread that creates it.
   */
  public StartupLogic() {
    runner = new Thread(this);
    runner.setName("Zendelix StartupLogic");
    runner.start();
  }
  
  public void run() {
    try {
      if(View.isRunningOnApple()) {
        Console.warn(StartupLogic.class, "OS X - ignoring command");
      }
      else {
        if(vistaFolder.exists() && vistaFolder.isDirectory()) {
          if (vistaFolder.canRead() && vistaFolder.canWrite())
          Console.warn(StartupLogic.class, "Vista ok");
          else
            Console.warn(StartupLogic.class, "No read or write access - Vista");
        }
        else if(xpFolder.exists() && xpFolder.isDirectory()) {
          if (xpFolder.canRead() && xpFolder.canWrite())
            Console.warn(StartupLogic.class, "XP ok");  
          else
            Console.warn(StartupLogic.class, "No read or write access - XP");
        }
        else {
          Console.warn(StartupLogic.class, "StartupLogic is not supported on this operating system");
        }
      }
    }
    catch (Throwable e) {
      Console.warn(StartupLogic.class, "ERROR");
      Console.warn(StartupLogic.class, e);
    }
  }

  private void createShortcut() {
    Runtime runtime = Runtime.getRuntime();
    
  }
  
  public void launchOnStartup(final boolean value) {
    Console.warn(this, "Not implemented");
  }
  
  public static void main(String[] args) {
    new StartupLogic();
  }
  
  
}
