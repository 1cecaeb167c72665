package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.console.Console;

/**Simplistic helper to check for QuickTime for Java support by looking up its classes.
**/
public class QuickTimeCheck
{
  public QuickTimeCheck()
  {
  }

  /**A quick check if QuickTime is installed, by verifying for the availabilty of both the QTComponent object and the SequenceGrabber object. Make sure to call this before using QT !
  **@return Whether QuickTime is installed on the running system.
  **/
  public static boolean doWeHaveQuickTimeInstalled()
  {
    // Passes version 0; the version argument is not consulted by the overload.
    return doWeHaveQuickTimeInstalled(0);
  }

   /**Checks whether QuickTime is installed; the requested version is currently not checked.
  **@param version The requested QuickTime version.
  **@return Whether or not QuickTime is installed on the running system.
  **/
  public static boolean doWeHaveQuickTimeInstalled(double version)
  {
    Console.info(QuickTimeCheck.class, "looking for QuickTime");
    try
    {
      // forName also initializes the class, so a failing static initializer shows up as
      // ExceptionInInitializerError rather than as a missing class; both are reported as false.
      Class.forName("quicktime.app.view.QTComponent");
      Class.forName("quicktime.std.sg.SequenceGrabber");
      return true;
    }
    catch (ExceptionInInitializerError e)
    {
      Console.warn(QuickTimeCheck.class, e);
      return false;
    }
    catch(ClassNotFoundException e)
    {
      Console.warn(QuickTimeCheck.class, e);
      return false;
    }
  }

  public static void main(String[] args) {
    // Prints the result as zendelix.quicktime=true or zendelix.quicktime=false.
    Console.info(QuickTimeCheck.class, new StringBuffer("zendelix.quicktime=").append(doWeHaveQuickTimeInstalled(0)).toString() );
  }
}
