/*
 * A chat panel: a text area where the newest line is on top, an input line and a user list.
 * connect() or the applet/menu starts run() on its own thread to open a ForecastingClient, which
 * hands each server line to event(). Every UI change goes through the inner state Runnable on the
 * event queue, so the network thread never touches Swing directly. The fields online, client and
 * pp hold the connection state shared by the input handler, whois, event and disconnect. Each
 * non-pong event also goes to the binder, which can raise the window.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.Application;
import com.zendelix.ds.DSTabbedPane;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.relay.protocol.ForecastingClient;
import com.zendelix.ds.relay.protocol.PingPong;
import com.zendelix.ds.relay.protocol.Receiver;
import com.zendelix.ds.util.TabSwitcher;
import com.zendelix.massive.History;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ErraticPane extends JPanel 
		implements Receiver, Runnable, 
		MouseListener, ActionListener, KeyListener, PropertyChangeListener {
  private JTextField input;
  private JTextArea text;
  private JScrollPane textscroll;
  private JScrollPane userscroll;  
  private JList users;
  /**
   * Keys saved in this session, for example erratic.host and erratic.nick. The whole map is
   * written on each save.
   */
  private HashMap state;
  private DSTabbedPane rooms;
  private binder binder;
  // TODO: create a state manager  
  private ForecastingClient client;
  /**
   * Keepalive that sends pings on its own thread; event() reports each pong to it.
   */
  private PingPong pp;
  private Application parent;
  /**
   * Holds sent lines for up/down arrow recall in the input field.
   */
  private History history;
  private TabSwitcher ts;
  
  public static final String ID = "erraticpane";
  
  private String host;
  private String port;
  private String nick;
  /**
   * The frame title from before any connection, restored by disconnect().
   */
  private String oldTitle;
  
  /**
   * Becomes true only after run() has connected and sent its opening commands, and false in
   * disconnect(). It gates whois, connect and sending typed text.
   */
  private boolean online;
  
  /**
   * With no application, the title, Server menu and saved state steps are all skipped.
   */
  public ErraticPane() {
    this(null, null);
  } // ErraticPane()
  
  public ErraticPane(Application app, binder dataBinder) {
  	// The pane listens to its own property changes, so that setting the park.attributes client
  	// property starts a connection.
  	addPropertyChangeListener(this);
    parent = app;
    binder = dataBinder;
    online = false;
    if (parent != null) {
      // so we can change it back later, when disconnected
      oldTitle = parent.getApplicationFrame().getTitle();
    }
    history = new History();
     // input field
    input = new JTextField();
    input.addKeyListener(this);
    rooms = new DSTabbedPane(true);
    rooms.setFirstTabLocked(true);
    text = new JTextArea();
    // TabSwitcher is registered on both the text area and the input field so Tab can move between
    // them.
    text.addKeyListener(ts = new TabSwitcher());
    text.setMargin(new Insets(4,4,4,4));
    text.setToolTipText("Channel data");
    ts.addSwitch(text);
    ts.addSwitch(input);
    users = new JList();
    textscroll = new JScrollPane(text);  
    textscroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    rooms.setName("entry");
    rooms.setToolTipText("Available channels");
    rooms.setTabPlacement(JTabbedPane.BOTTOM);
    rooms.addTab(Content.getString("entry-0"), textscroll);
    users.setModel(new ErraticUserModel());
    users.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    users.setToolTipText("Users connected to the server");
    users.addMouseListener(this);
    users.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (users.getSelectedValue() == null) {
          return;
        }
        // A whois is sent only while the selection reports it is still adjusting, as during a
        // mouse press or drag. A change that arrives only as final sends nothing.
        if (e.getValueIsAdjusting()) {
          if (users.getSelectedValue() instanceof ErraticUser) {
            ErraticUser u = (ErraticUser)users.getSelectedValue();
            whois(u.getNick());
          } else if (!((String)users.getSelectedValue()).equals("")) {
            whois((String)users.getSelectedValue());
          }
        }
      }
    });
    users.setCellRenderer(new ErraticIconListRenderer());
    input.addActionListener(this);
    input.setMargin(new Insets(4,4,4,4));
    input.setToolTipText("Text input");
    setLayout(new BorderLayout());
    add(rooms, BorderLayout.CENTER);
    add(input, BorderLayout.SOUTH);
    add(userscroll = new JScrollPane(users), BorderLayout.EAST);
    userscroll.setPreferredSize(new Dimension(180,64));
    userscroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    input.requestFocus();
  } // initialization

  
  /**
   * Sends "/whois name" when online. When offline it shows a dialog instead, and a send failure is
   * only printed.
   */
  private void whois(final String name) { 
    try {
      if (online) {
        client.send(new StringBuffer().append("/whois ").append(name).append("\n").toString());
      } else {
        JOptionPane.showMessageDialog(null, Content.getString("client-is-offline"));
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  } // whois()

  
  /**
   * Callbacks for window behavior: dataEvent runs for each non-pong event, and the tell-user flag
   * is the switch that the Server menu's checkbox toggles.
   */
  public interface binder {
    void dataEvent();
    boolean isUserTold();
    void setTellUser(boolean v);
  } // interface binder
  
  /**
   * One queued UI update, run on the event thread. action picks the work: text, set, input or
   * list. A new instance is made for each update, so its fields are never shared between updates.
   */
  class state implements Runnable {
    String in;
    String action;
    String[] data;
    Vector data2;
    state(String action, String in) {
      this.action = action;
      this.in = in;
    }
    
    state(String action, String[] data) {
      this.action = action;
      this.data = data;
    }
    
    public void run() {
      if (action.equals("text")) {
        // For example, "hello" received at 14:05 is added on top as "[14:05] hello", followed by
        // the old text. The caret moves to 0 so the view stays on the newest line.
        String date = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        text.setText(new StringBuffer().append("[").append(date).append("] ").append(in).append("\n").append(text.getText()).toString());
        text.setCaretPosition(0);
      } else if (action.equals("set")) {
        text.setText(in);
      } else if (action.equals("input")) {
        input.setText(in);
      } else if (action.equals("list")) {
        // ugly hack needs more sophistication
        if ((data.length == 1) && (data[0].equals(""))) {
          users.setListData(data);
          return;
        }
        if (data2 == null) {
          data2 = new Vector();
        }
        URL url = null;
        data2.clear();
        for (int i=0; i<data.length; i++) {
          try { 
            // Every user gets the same bundled image resource. If the lookup fails, url keeps its
            // previous value.
            url = getClass().getResource("/images/platespiller_2_0web.png"); 
          } catch (Exception e) {
            e.printStackTrace();
          }
          data2.add(new ErraticUser(data[i], "", url));
        }
        users.setListData(data2);
      }
      
    }
  } // inner state class
  
  
  /**
   * Sorts one server line. For "-> users: a, b", substring(9) gives " a, b" and the split on ", "
   * gives " a" and "b", which replace the user list. Lines that do not mention disconnected,
   * joined or "is now known" are shown as text, except pongs. Those three kinds of status lines
   * are shown and also trigger a "/who" so the user list can be refreshed.
   */
  public void event(String event) {
    if (event.startsWith("-> users: ")) {
      String[] userList = event.substring(9, event.length()).split(", ");
      EventQueue.invokeLater(new state("list", userList));
    } else if (
          (event.indexOf("disconnected") == -1) && 
          (event.indexOf("joined") == -1) && 
          (event.indexOf("is now known") == -1)) { 
      if (event.startsWith("-> pong")) {
        // A pong is logged and its arrival time goes to PingPong; it is not shown in the chat.
        info(new StringBuffer().append("pong ").append(new Date()).toString());
        pp.pong(new Date().getTime());
      } else {        
        EventQueue.invokeLater(new state("text", event));
      }
    } else { // all other events
      // disconnected status
      // joined status
      // is now known a user
      try {
        EventQueue.invokeLater(new state("text", event));
        // If this send throws, for example when client is null, the exception is swallowed.
        client.send("/who\n");
      } catch (Exception e) {
        EventQueue.invokeLater(new state("text", event));
      }
    }
    // to optionally force application to front (if any)
    if (binder != null) {
      // Pongs are left out so that the regular keepalive does not keep raising the window.
      if (!event.startsWith("-> pong")) { // hack. modularize
        binder.dataEvent();
      }
    }
  } // event()

  // todo: proper logging solution
  private void info(final String message) {
    // Writes to standard output with a class prefix.
    System.out.println(new StringBuffer().append("ErraticPane: ").append(message).toString());
  } // info()
  
  private void removeUser(final String user) {
    ErraticUserModel um = (ErraticUserModel)users.getModel();
  }
  
  /**
   * The connection thread body. The host is saved before connecting, so even a host that fails is
   * remembered. After connecting it sends the user agent and "/who", starts the ping thread, marks
   * the pane online, prefixes the title with the host, and resends any saved nick.
   */
  public void run() {
    try {
      client = new ForecastingClient(this);
      saveState("erratic.host", host);
      client.connect(host, Integer.parseInt(port));
      // todo: externalize strings
      // todo: pull version from application router
      // todo: pull user agent from settings?
      client.send("/user-agent Erratic 1.3.1\n");
      client.send("/who\n");     
      input.requestFocus();
      new Thread(pp = new PingPong(client), "Zendelix Erratic - Ping Pong").start();
      // todo: placement and role of this statement
      online = true;
      if (parent != null) {
        // For host "host1" and title "Erratic", the title becomes "host1 - Erratic".
        parent.getApplicationFrame().setTitle(new StringBuffer().append(host).append(" - ").append(parent.getApplicationFrame().getTitle()).toString());
        nick = (String)State.load(parent).get("erratic.nick");
        if (nick != null) {
          client.send(new StringBuffer().append("/nick ").append(nick).append("\n").toString());
        }
      }
    } catch (ConnectException e) {
      e.printStackTrace(System.out);
      EventQueue.invokeLater(new state("text", new StringBuffer().append(Content.getString("unabletoconnect")).append(" (").append(host).append(")").toString()));
      // Connect is enabled again after a failure so the user can try again.
      setServerMenuItemVisible(true);
    } catch (IOException e) {
      e.printStackTrace(System.out);
      EventQueue.invokeLater(new state("text", new StringBuffer().append("Error: ").append(e.toString()).toString()));
      // Other panels can get the error through a "status" property change.
      firePropertyChange("status", e.toString(), "");
      setServerMenuItemVisible(true);
    }
  } // run()
  
	/**
	 * When the pane is garbage-collected, this stops the ping thread and tells the server to quit.
	 */
	protected void finalize() throws Throwable {
    if (pp != null) {
      pp.shutdown();
    }
    if (client != null) {
  	  client.send("/quit\n");
    }
	}
  
  /**
   * Marks the pane offline, stops pings, shows the lost-connection message and resets the user
   * list to ErraticUserModel's strings. With an application present, it also restores the old
   * title and enables Connect again.
   */
  public void disconnect() {
    online = false;
    if (pp != null) {
      pp.shutdown();
    }
    EventQueue.invokeLater(new state("text", Content.getString("lostservercon")));
    EventQueue.invokeLater(new state("list", (new ErraticUserModel()).strings));
    if (parent != null) {
      parent.getApplicationFrame().setTitle(oldTitle);
      setServerMenuItemVisible(true);
    }
  }
  
  public void mouseClicked(MouseEvent e) {
    if (e.getSource().equals(users)) {
      if (e.getClickCount() == 2) {
        // TODO: load the selected value
      }
    }
  } // mouseClicked
  
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  
  /**
   * Enables or disables the Server menu's first item (Connect). It does not change visibility. It
   * only acts when menu 3 is named "server". A missing menu bar causes a NullPointerException,
   * which is logged.
   */
  private void setServerMenuItemVisible(final boolean v) {
    try {
      if (parent == null) {
        return;
      }
      JMenu m = parent.getApplicationFrame().getJMenuBar().getMenu(3);
      if (m.getName().equals("server")) {
        m.getMenuComponent(0).setEnabled(v);
      }
    } catch (NullPointerException e) {
      info(new StringBuffer().append("todo ").append(e.getMessage()).toString());
    }
  } // setServerMenuItemVisible()
  
  /**
   * When already online, it only shows a message. Otherwise it stores host and port, runs run() on
   * a new thread, and disables Connect right away on the calling thread.
   */
  public void connect(final String server, final String serverPort) {
    if (online) {
      EventQueue.invokeLater(new state("text", Content.getString("alreadyonline"))); 
      return;
    }
    host = server;
    port = serverPort;
    // connect on a separate thread, not the event thread
    new Thread(this, "Zendelix Erratic - Connect").start();
    setServerMenuItemVisible(false);
  } // connect()
  
  /**
   * Adds one key to the session map and stores the whole map through State, but only when there is
   * an application.
   */
  private void saveState(String key, String value) {
    if (state == null) {
      state = new HashMap();
    }
    
    state.put(key, value);
    
    if (parent != null) {
      State.store(parent, state);
    }
  } // saveState()
  
  /**
   * Handles Enter in the input field. "/clear" empties the chat. "/server host1" connects to
   * "host1" (substring(8) skips "/server ") on port 40000. "/nick bob" needs more than six trimmed
   * characters and saves and shows "bob" (substring(6)); it also sends the line when online. Any
   * other non-blank line is added to history and sent when online; when offline a not-connected
   * notice is shown. The field is always cleared at the end.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(input)) {
      int idx = rooms.getSelectedIndex();
      
      if (input.getText().trim().equals("/clear")) {
        EventQueue.invokeLater(new state("set", ""));
      } else if (input.getText().startsWith("/server")) {
        connect(input.getText().substring(8, input.getText().length()), "40000");
      } else if (input.getText().startsWith("/nick") && (input.getText().trim().length() > 6)) {
        // TODO: let user set serverside nick
        // - write server side configuration
        try {
          nick = input.getText().substring(6);
          saveState("erratic.nick", nick);
          
          EventQueue.invokeLater(new state("text", new StringBuffer().append(Content.getString("nicknamesetto")).append(" ").append(nick).toString()));
          if (online) {
            client.send(new StringBuffer().append(input.getText()).append("\n").toString());
          } 
        } catch (Exception x) {
          x.printStackTrace();
        }
      } else {
        // TODO: Temporary setting
        
        if (!online) {
          EventQueue.invokeLater(new state("text", Content.getString("notconnected")));
        } else if (!input.getText().trim().equals("")) {
          try {
            history.addHistoryItem("", input.getText());
            client.send(new StringBuffer().append(input.getText()).append("\n").toString());
          } catch (Exception x) {
            EventQueue.invokeLater(new state("text", new StringBuffer().append(Content.getString("error")).append(": ").append(x.toString()).toString()));
          }
        }
      }
      EventQueue.invokeLater(new state("input", ""));
    } else {
      System.out.println(e);
    }
  } // actionPerformed()
  
  /**
   * The binder used by the desktop app. tellUser starts false and is flipped by the Server menu.
   * When it is true and a frame is set, each data event restores the frame to normal and brings it
   * to the front.
   */
  public static class WrapDataEvent implements ErraticPane.binder {
    // TODO: implement State
  	JFrame parent;
  	boolean tellUser = false;
  	
    public boolean isUserTold() {
      return tellUser;
    }
    
    public void setTellUser(boolean v) {
      tellUser = v;
    }
    
    public void setParent(JFrame p) {
      parent = p;
    }

    public void dataEvent() {
      // forces the application to show in front
      // if told to. see MenuServer.actionPerformed()
    	if (parent != null) {
        int state = parent.getExtendedState();
        if (tellUser) {
          parent.setExtendedState(JFrame.NORMAL);
          parent.toFront();
        }
    	}
    } // dataEvent()
  } // class WrapDataEvent
  
  /**
   * propertyChange
   * <p>Checks for <i>park.attributes</i> property
   * @param e a PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent e) {
  	// Reads a Hashtable with "server" and an optional "port" (default "40000") and connects.
  	// Without a server it logs and returns; a null property is ignored.
  	if (e.getPropertyName().equals("park.attributes")) {
  		Object check = getClientProperty("park.attributes");
  		info(new StringBuffer().append(check).toString());
  		if (check != null) {
  			Hashtable setup = (Hashtable)check;
  			
  			String server, serverPort;
  			server = (String)setup.get("server");
  			serverPort = (String)setup.get("port");
  			
  			if (server == null) {
  				info("server attribute not defined");
  				return;
  			}
  			
  			if (serverPort != null) {
  				port = serverPort;
  			} else {
  				port = "40000";
  			}
				
  			connect(server, port);
  		}
  	}
  	
  } // propertyChange()

  public void setBinder(binder b) {
    binder = b;
  }
  
  public binder getBinder() {
    return binder;
  }
  
  public String getHost() {
    return host;
  }
  
  public void setHost(String host) {
    this.host = host;
  }
  
  public String getPort() {
    return port;
  }
  
  public void setPort(String port) {
    this.port = port;
  }
  
  public JTextField getInput() {
    return input;
  }
  
  public JTextArea getText() {
    return text;
  }
    
  public void keyTyped(KeyEvent e) {}
  
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_UP) {
      // Up and down arrows put the History's previous or next entry into the input field.
      EventQueue.invokeLater(new state("input", history.back()));
    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      EventQueue.invokeLater(new state("input", history.forward()));
    }
  }
  
  public void keyReleased(KeyEvent e) {}
  
} // class ErraticPane
