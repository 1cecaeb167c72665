/*
 * Asks the user in a Swing confirm dialog before file deletes, file writes and network
 * connections, and throws SecurityException when the answer is anything but yes. A yes for a
 * connection is remembered in the permissions table under both the host name and its resolved
 * address, so a later check for either skips the dialog. File grants are not stored, so they are
 * asked for again each time.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class AdaptiveSecurityManager extends SecurityManager {
  static String WRITE,
      DELETE,
      READ,
      CONNECT;

  private boolean verbose;
  private Layout parent;
  Hashtable<String, Boolean> permissions;

  public AdaptiveSecurityManager(Layout layout) {
    this.verbose = false;
    this.parent = layout;
    permissions = new Hashtable<String, Boolean>();
  }

  @Override
  public void checkPermission(Permission perm) {
    if (verbose) {
      Console.info(this, perm.toString());
    }
  }

  @Override
  public void checkDelete(String target) {
    if (!ask(target, "DELETE")) {
      throw new SecurityException("DELETE denied");
    }

  }

  @Override
  public void checkWrite(String target) {
    if (!ask(target, "WRITE")) {
      throw new SecurityException("WRITE denied");
    }
  }

  @Override
  public void checkConnect(String target, int port) {
    if (!ask(target, "CONNECT")) {
      throw new SecurityException("CONNECT denied");
    }

  }

  private boolean ask(String key, String type) {
    Boolean ok = permissions.get(key);
    if (ok != null && ok.booleanValue()) {
      return true;
    }
    // 0 matches JOptionPane.YES_OPTION; No, Cancel and closing the dialog all reach the default
    // branch and deny.
    final int YES = 0;
    int answer = JOptionPane.showConfirmDialog(parent.getFrame(),
        "ParcSecurity\nAllow access to: " + key + " [" + type + "]");
    switch (answer) {
    case YES:
      if (type.equals("CONNECT")) {
        Console.info(this,
            "permission " + type + " granted to " + key);
        permissions.put(key, new Boolean(true));

        try {
          String ip = InetAddress.getByName(key).getHostAddress();
          Console.info(this, "permission " + type + " granted to "
              + ip);
          permissions.put(ip, new Boolean(true));
        } catch (UnknownHostException e) {
          e.printStackTrace();
        }

      }
      return true;
    default:
      return false;
    }
  }
}
