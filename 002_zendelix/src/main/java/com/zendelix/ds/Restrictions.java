/*
 * Security manager that runs the inherited exec check, then logs each command that check lets
 * through.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

public class Restrictions extends SecurityManager {

  public void checkExec (String cmd) {
    super.checkExec (cmd);
    Console.info (this, cmd);
  } // checkExec ()
} // Restrictions
