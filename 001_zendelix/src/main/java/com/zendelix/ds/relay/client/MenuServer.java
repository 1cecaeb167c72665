/*
 * The Server menu, named "server", with Connect at index 0 and a "Notify me of events" checkbox.
 * Connect asks for a host, prefilled with the saved erratic.host or "localhost", and starts the
 * pane's connection thread on port 40000, then disables itself. The pane enables it again on a
 * failure or a disconnect. Any other action flips the binder's tell-user flag, which decides
 * whether events bring the window forward.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MenuServer extends JMenu implements ActionListener {
  private JMenuItem connect;
  private JMenuItem notify;
  private ErraticPane pane;
  private Application application;

  public MenuServer(Application app, ErraticPane erraticPane) {
    super("Server");
    // ErraticPane checks this name before enabling or disabling the first item.
    setName("server");
    setMnemonic('S');
    pane = erraticPane;
    application = app;
    connect = new JMenuItem("Connect");
    connect.setName("connect");
    connect.setMnemonic('C');
    notify = new JCheckBoxMenuItem("Notify me of events");
    notify.setName("notifymeofevents");
    notify.setMnemonic('N');
    add(connect);
    add(notify);
    
    Do.each(this, this);
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(connect)) {
      String host = (String) State.load(application).get("erratic.host");
      if (host == null) {
        host = "localhost";
      }
      String server = JOptionPane.showInputDialog(application.getApplicationFrame(), Content.getString("server"), host);
      System.out.println(server);
      if ((server != null) && (server.length() > 0)) {
        pane.setHost(server);
        pane.setPort("40000"); // todo: select port
        // The thread runs the pane directly, so connect()'s already-online check is skipped.
        new Thread(pane, "Zendelix Erratic - Connect").start();
        JMenuItem trigger = (JMenuItem)e.getSource();
        trigger.setEnabled(false);
      }
    } else {
      // The flag is flipped rather than read from the checkbox. This keeps the two in step because
      // both start false: unchecked, and tellUser false.
      pane.getBinder().setTellUser(!pane.getBinder().isUserTold());
    }
  } // actionPerformed()
  
} // class MenuServer
