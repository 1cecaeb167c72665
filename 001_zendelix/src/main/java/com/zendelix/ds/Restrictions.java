package com.zendelix.ds;

import com.zendelix.ds.console.Console;

/**
 * Security manager that logs each command passing the exec check.
 */
public class Restrictions extends SecurityManager {
  public Restrictions() {

  }

  /**
   * The command is logged only after the parent check passes; a denied command throws before it is
   * logged.
   */
  public void checkExec(String cmd) {
    super.checkExec(cmd);
    Console.info(this, cmd);
  }
}
