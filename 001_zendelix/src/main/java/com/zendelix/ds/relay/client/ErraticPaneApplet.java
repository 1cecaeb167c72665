/*
 * Runs the chat pane inside an applet, with no application and no binder, so no title, menu or
 * state updates happen. init() reads the host, port and nick parameters, fills in defaults, sets
 * host and port on the pane, and starts its connection thread directly. The status bar at the
 * bottom shows the last event time when dataEvent() is called.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.ApplicationApplet;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.util.Date;

public class ErraticPaneApplet extends ApplicationApplet {
  private ErraticPane pane;
  private StatusBar status;
  private String host, port, nick;
  
  public ErraticPaneApplet() {    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);
    // Passing null for both the application and the binder turns off the window-raising and
    // desktop-only steps.
    getContentPane().add(pane = new ErraticPane(null, null), BorderLayout.CENTER);
  } // ErraticPaneApplet()
  
  public void init() {
    Console.info(this, "<init>");
    try {
      host = getParameter("host");
      port = getParameter("port");
      nick = getParameter("nick");
      if (host == null) {
        // With no host parameter, it falls back to the host the applet page came from.
        host = getDocumentBase().getHost();
      }
      if (port == null) {
        port = "40000";
      }
      if (nick == null) {
        nick = "undefined";
      }
      
      Console.info(this, new StringBuffer().append("host=").append(host).append(", port=").append(port).append(", nick=").append(nick).toString());
      
      // This check runs after the defaults, so it only stops when even the page host is empty.
      if ((host == null) || (host.trim().length() == 0)) {
        Console.info(this, "No HOST defined in applet parameters.");
        return;
      }
      
      pane.setHost(host);
      pane.setPort(port);
      
      // The thread runs pane.run() directly, so connect()'s already-online check is not applied.
      new Thread(pane, "Zendelix Erratic - Applet Connect").start();
      
    } catch (NumberFormatException e) {
      e.printStackTrace(System.out);
    }
  } // init()
  
  public void start() {
    Console.info(this, "<start>");
  }
  
  public void stop() {
    Console.info(this, "<stop>");
  }
  
  public void destroy() {
    Console.info(this, "<destroy>");
    // destroy() repeats the stop() logging before the applet goes away.
    stop();
  }
  
  public void dataEvent() {
    // For example, it shows "Last event at" followed by the current Date's text.
    status.setStatus(new StringBuffer().append("Last event at ").append(new Date()).toString());
  } // dataEvent()

  
} // class ErraticPaneApplet
