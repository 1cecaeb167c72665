/*
 * A maximum-priority thread for one application that, when run, saves that application's frame
 * size and location through State and drops it from the list returned by Application.getInstances.
 * When that leaves the list empty, the VM ends with System.exit, unless the
 * zendelix.sharedvm-online property is true or a shutdown is already under way. Before exiting,
 * the thread unregisters itself as a shutdown hook unless the frame is set to exit on close. With
 * IMPLICIT_EXIT set, now is called instead.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.Point;
import java.security.AccessControlException;
import java.util.Vector;

import javax.swing.JFrame;

public class Shutdown extends Thread {

  private final static String NAME = "Zendelix Darkstar - Shutdown Monitor";

  /**
   * Fixed at false here, so run takes the System.exit path and now returns at once.
   */
  private static boolean IMPLICIT_EXIT = false;

  private String shutdownThreadName;
  private Application application;

  private boolean verbose = false;

  public Shutdown (Application application) {
    super (NAME);
    this.shutdownThreadName = application.getApplicationName ();
    // The application name in brackets tells each application's monitor thread apart.
    setName (NAME + "[" + shutdownThreadName + "]");
    setPriority (Thread.MAX_PRIORITY);
    this.application = application;
    if (this.verbose) {
      Console.info (this, "Shutdown Monitor" + " [" + application.getApplicationName () + "] <NEW>");
    }
  } // Shutdown ()

  public void run () {
    if (this.verbose) {
      Console.info (this, "Shutdown Monitor" + " [" + application.getApplicationName () + "] <COMPLETED>");
    }
    Vector apps = Application.getInstances ();
    if (apps == null) {
      Console.warn (this, "Application.getInstances == null");
    }
    // With no registered instance there is nothing to record or close.
    if (apps.size () == 0) {
      Console.warn (this, "apps.size == 0");
      return;
    }
    if (application != null) {
      Dimension saveSize = application.getApplicationFrame ().getSize ();
      Point saveLocation = application.getApplicationFrame ().getLocation ();
      if (this.verbose) {
        Console.warn (this, "size=" + saveSize + ", location=" + saveLocation + " @ " + application.getApplicationName ());
      }
      // Both values are saved as comma-joined text in one store call, e.g. a 800x600 frame at
      // 10,20 gives 800,600 and 10,20.
      com.zendelix.ds.State.saveState (application, "application-size", saveSize.width + "," + saveSize.height, "application-location", saveLocation.x + "," + saveLocation.y);
      Application.getInstances ().remove (application);
      if (Application.getInstances ().size () == 0) {
        try {
          boolean sharedVM = false;
          try {
            sharedVM = Boolean.getBoolean ("zendelix.sharedvm-online");
          } catch (AccessControlException exception) {
            Console.warn (this, exception);
          }
          if (sharedVM) {
      			Console.warn (this, "Shared vm - not closed down");
      		} else {
      		  Console.info (this, "exit recode");
      		  try {
              if (application.getApplicationFrame ().getDefaultCloseOperation () == JFrame.EXIT_ON_CLOSE) {
                // exiting on close: the hook stays registered
              } else {
                // removeShutdownHook throws IllegalStateException once the VM is shutting down;
                // that case is logged below.
                Runtime.getRuntime ().removeShutdownHook (this);
              }
            } catch (IllegalStateException exception) {
              Console.warn (this, exception);
            } catch (SecurityException exception) {
              Console.warn (this, exception);
            }
            Console.info (this, "exit");
            if (IMPLICIT_EXIT == false) {
              // System.exit called from inside a running shutdown hook blocks, so exit is skipped
              // when the probe reports that shutdown has begun.
              if (!shutdownInProgress ()) {
                System.exit (0);
              }
            } else {
              now (application.getApplicationFrame ());
            }
          }
        } catch (AccessControlException exception) {
          Console.warn (this, exception);
        } catch (IllegalThreadStateException exception) {
          Console.warn (this, exception);
        }
      }
    } else {
      Console.warn (this, "application == null");
    }
    if (this.verbose) {
      try {
        Thread.sleep (2000);
      } catch (InterruptedException thr) {}
    }
  } // run ()

  /**
   * Probes shutdown state by adding and at once removing a throwaway hook, since addShutdownHook
   * throws IllegalStateException after shutdown starts. A SecurityException leaves the state
   * unknown and is read as not shutting down.
   */
  private static boolean shutdownInProgress () {
    try {
      Thread probe = new Thread ();
      Runtime.getRuntime ().addShutdownHook (probe);
      Runtime.getRuntime ().removeShutdownHook (probe);
      return false;
    } catch (IllegalStateException exception) {
      return true;
    } catch (SecurityException exception) {
      return false;
    }
  } // shutdownInProgress ()

  public static void now (JFrame applicationFrame) {
    if (IMPLICIT_EXIT == false) {
      return;
    }
    // Only when this is the sole instance is the frame switched to exit on close and hidden;
    // otherwise nothing changes.
    if (Application.getInstanceCount () == 1) {
      applicationFrame.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
      applicationFrame.setVisible (false);
    }
  } // now ()
} // Shutdown
