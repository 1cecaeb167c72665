/*
 * Swing chat panel that connects to a relay server, shows its traffic and sends what the user
 * types. connect() stores host and port and runs run() on a new thread. run() opens a
 * ForecastingClient with this panel as receiver, announces the client, asks for the user list,
 * starts keepalive pings and only then sets online. Each server line arrives in event(), and every
 * screen change is wrapped in a state Runnable posted with EventQueue.invokeLater. Enter in the
 * input field reaches actionPerformed, which handles local commands and otherwise sends the line
 * only while online.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.Application;
import com.zendelix.ds.DSTabbedPane;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.relay.RelayServer;
import com.zendelix.ds.relay.protocol.ForecastingClient;
import com.zendelix.ds.relay.protocol.PingPong;
import com.zendelix.ds.relay.protocol.Receiver;
import com.zendelix.ds.util.TabSwitcher;
import com.zendelix.massive.History;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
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
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class ErraticPane
    extends JPanel
    implements Receiver, ActionListener, KeyListener, MouseListener, PropertyChangeListener, Runnable
{
    private JTextField input;
    private JTextArea text;
    private JScrollPane textscroll;
    private JScrollPane userscroll;
    private JList users;
    /**
     * Settings to persist. The map is created on the first saveState call and handed whole to
     * State.store each time.
     */
    private HashMap<String, String> state;
    private DSTabbedPane rooms;
    /**
     * Notified after each server line except pongs; may be null.
     */
    private binder binder;
    private ForecastingClient client;
    private PingPong pp;
    private Application parent;
    private History history;
    private TabSwitcher ts;
    public static final String ID="erraticpane";
    private String host;
    private String port;
    private String nick;
    /**
     * Frame title from before connecting, restored by disconnect() after run() has prefixed the
     * host.
     */
    private String oldTitle;
    /**
     * True from the end of a successful run() until disconnect(); it gates whois requests and the
     * sending of typed lines.
     */
    private boolean online;

    /**
     * Without a parent there is no title change, no state written to disk and no server menu
     * toggling.
     */
    public ErraticPane(){
        this(null, null);
    }

    public ErraticPane(Application app, binder bind){
        // Listening to itself lets putClientProperty with the park.attributes key reach
        // propertyChange and start a connection.
        addPropertyChangeListener(this);
        parent=app;
        binder=bind;
        online=false;
        if(parent!=null)
            oldTitle=parent.getApplicationFrame().getTitle();
        history=new History();
        input=new JTextField();
        input.addKeyListener(this);
        rooms=new DSTabbedPane(true);
        rooms.setFirstTabLocked(true);
        text=new JTextArea();
        text.addKeyListener(ts=new TabSwitcher());
        text.setMargin(new Insets(4, 4, 4, 4));
        text.setToolTipText("Channel data");
        ts.addSwitch(text);
        ts.addSwitch(input);
        users=new JList();
        textscroll=new JScrollPane(text);
        textscroll.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        rooms.setName("entry");
        rooms.setToolTipText("Available channels");
        rooms.setTabPlacement(SwingConstants.BOTTOM);
        rooms.addTab(Content.getString("entry-0"), textscroll);
        users.setModel(new ErraticUserModel());
        users.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        users.setToolTipText("Users connected to the server");
        users.addMouseListener(this);
        users.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                if(users.getSelectedValue()!=null){
                    // Only adjusting events, which JList fires while the mouse is pressed on an
                    // entry, send a whois, so the closing non-adjusting event of the same click
                    // sends no second request. Plain strings come from the placeholder list data,
                    // and empty ones are ignored.
                    if(e.getValueIsAdjusting()){
                        if(users.getSelectedValue() instanceof com.zendelix.ds.relay.client.ErraticUser){
                            com.zendelix.ds.relay.client.ErraticUser u=(com.zendelix.ds.relay.client.ErraticUser)users.getSelectedValue();
                            whois(u.getNick());
                        }else{
                            if(!((String)users.getSelectedValue()).equals(
                                ""))
                                whois((String)users.getSelectedValue());
                        }
                    }
                }
            }
        });
        users.setCellRenderer(new ErraticIconListRenderer());
        input.addActionListener(this);
        input.setMargin(new Insets(4, 4, 4, 4));
        input.setToolTipText("Text input");
        setLayout(new BorderLayout());
        add(rooms, BorderLayout.CENTER);
        add(input, BorderLayout.SOUTH);
        add(userscroll=new JScrollPane(users), BorderLayout.EAST);
        userscroll.setPreferredSize(new Dimension(180, 64));
        userscroll.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        input.requestFocus();
    }

    /**
     * Asks the server about a user when online. Offline, it shows a dialog instead, and a send
     * failure is only printed.
     */
    private void whois(String s){
        try{
            if(online)
                client.send("/whois " + s + "\n");
            else
                JOptionPane.showMessageDialog(null,
                    Content.getString("client-is-offline"));
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * One screen update to run on the event thread, chosen by action: text prepends a line, set
     * replaces the transcript, input replaces the input field and list rebuilds the user list. Any
     * other action does nothing.
     */
    class state
        implements Runnable
    {
        String in;
        String action;
        String[] data;
        Vector<ErraticUser> data2;

        state(String kind, String input){
            this.action=kind;
            this.in=input;
        }

        state(String kind, String[] values){
            this.action=kind;
            this.data=values;
        }

        public void run(){
            if(action.equals("text")){
                String date=DateFormat.getTimeInstance(DateFormat.SHORT).format(
                    new Date());
                // Each line gets a short local time stamp and goes in front of the old text, and
                // the caret moves to 0, so the newest line stays on top.
                text.setText("[" + date + "] " + in + "\n" + text.getText());
                text.setCaretPosition(0);
            }else if(action.equals("set")){
                text.setText(in);
            }else if(action.equals("input")){
                input.setText(in);
            }else if(action.equals("list")){
                // A lone empty string is shown as a plain string list rather than as a user, which
                // clears the visible names.
                if(data.length==1 && data[0].equals("")){
                    users.setListData(data);
                    return;
                }
                if(data2==null)
                    data2=new Vector<ErraticUser>();
                URL url=null;
                data2.clear();
                for(int i=0; i<data.length; ++i){
                    try{
                        // getResource returns null when the image is missing, so a user may carry
                        // a null icon source.
                        url=getClass().getResource(
                            "/images/platespiller_2_0web.png");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    data2.add(new ErraticUser(data[i], "", url));
                }
                users.setListData(data2);
            }
        }
    }

    /**
    * Handle the data we receive from the server
    *
    * @param   s   The data from the server
    */
    public void event(String s){
        if(s.startsWith("-> users: ")){
            // Worked example: for the line "-> users: ann, bob", substring(9) gives " ann, bob",
            // which splits into " ann" and "bob". The kept leading space is why the renderer trims
            // nicks.
            String[] ss=s.substring(9, s.length()).split(", ");
            EventQueue.invokeLater(new state("list", ss));
        }else if(s.indexOf("disconnected")>-1 || s.indexOf("joined")>-1 ||
            s.indexOf("is now known")>-1){
            // Join, leave and rename notices change who is online, so after the line is shown a
            // /who is sent to refresh the list.
            try{
                EventQueue.invokeLater(new state("text", s));
                client.send("/who\n");
            }catch(Exception e){
                EventQueue.invokeLater(new state("text", s));
            }
        }else if(s.startsWith("-> pong")){
            // Pongs go to stdout, and PingPong gets the current time in milliseconds; the
            // transcript does not show them.
            info("pong " + new Date());
            pp.pong(new Date().getTime());
        }else{
            EventQueue.invokeLater(new state("text", s));
        }
        // Pongs are excluded so that keepalive traffic never fires the binder and raises the
        // window.
        if(binder!=null && !s.startsWith("-> pong"))
            binder.dataEvent();
    }

    private void info(String s){
        System.out.println("ErraticPane: " + s);
    }



    @SuppressWarnings("unused")
    private void removeUser(String user){
        ErraticUserModel um=(ErraticUserModel)users.getModel();
    }

    /**
     * Connection sequence run on its own thread. The client is created with this panel as receiver
     * before connecting so replies reach event(). The host is saved before the attempt, so even a
     * failing host is remembered.
     */
    public void run(){
        try{
            client=new ForecastingClient(this);
            saveState("erratic.host", host);
            client.connect(host, Integer.parseInt(port));
            client.send("/user-agent Relay Client " + RelayServer.VERSION +
                "\n");
            client.send("/who\n");
            input.requestFocus();
            // The PingPong reference is kept so that disconnect() and finalize() can shut it down.
            new Thread(pp=new PingPong(client), "Zendelix Erratic - Ping Pong")
                .start();
            // online is set only after the greeting, the /who request and the ping thread have
            // started.
            online=true;
            if(parent!=null){
                // A host h and a frame title T give the title "h - T".
                parent.getApplicationFrame().setTitle(
                    host + " - " + parent.getApplicationFrame().getTitle());
                // A nick saved by an earlier /nick command is sent right after connecting.
                nick=(String)State.load(parent).get("erratic.nick");
                if(nick!=null){
                    client.send("/nick " + nick + "\n");
                }
            }
        }catch(ConnectException e){
            e.printStackTrace(System.out);
            EventQueue.invokeLater(new state("text",
                Content.getString("unabletoconnect") + " (" + host + ")"));
            setServerMenuItemVisible(true);
        }catch(IOException e){
            e.printStackTrace(System.out);
            EventQueue.invokeLater(new state("text", "Error: " + e.toString()));
            firePropertyChange("status", e.toString(), "");
            setServerMenuItemVisible(true);
        }
    }

    /**
     * On garbage collection, stops the pings and sends /quit to the server.
     */
    protected void finalize() throws Throwable{
        if(pp!=null)
            pp.shutdown();
        if(client!=null)
            client.send("/quit\n");
    }

    /**
     * Marks the panel offline, stops the pings and reports the lost connection. It also replaces
     * the user list with ErraticUserModel's initial strings, restores the title and re-enables the
     * server menu item.
     */
    public void disconnect(){
        online=false;
        if(pp!=null)
            pp.shutdown();
        EventQueue.invokeLater(new state("text", Content.getString("lostservercon")));
        EventQueue.invokeLater(new state("list", new ErraticUserModel().strings));
        if(parent!=null){
            parent.getApplicationFrame().setTitle(oldTitle);
            setServerMenuItemVisible(true);
        }
    }

    public void mouseClicked(MouseEvent e){
        if(e.getSource().equals(users)){
            e.getClickCount();
        }
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
    }

    public void mousePressed(MouseEvent e){
    }

    public void mouseReleased(MouseEvent e){
    }

    /**
     * Enables or disables the first item of the menu at index 3 when that menu is named server. A
     * missing menu bar, menu or menu name ends in a NullPointerException that is only logged.
     */
    private void setServerMenuItemVisible(boolean z){
        try{
            if(parent==null)
                return;
            JMenuBar mb=parent.getApplicationFrame().getJMenuBar();
            JMenu menu=mb.getMenu(3);
            if(menu.getName().equals("server")){
                menu.getMenuComponent(0).setEnabled(z);
            }
        }catch(NullPointerException e){
            info("todo " + e.getMessage());
        }
    }

    /**
    * Start the connection
    *
    *
    * @param   host0  The hostname
    * @param   p      The port to connect to
    */
    public void connect(String host0, String p){
        // While online, a second connect only posts a notice.
        if(online){
            EventQueue.invokeLater(new state("text", Content.getString("alreadyonline")));
            return;
        }
        this.host=host0;
        this.port=p;
        // The connection runs off the calling thread. The server menu item stays disabled until
        // run() fails or disconnect() re-enables it.
        new Thread(this, "Zendelix Erratic - Connect").start();
        setServerMenuItemVisible(false);
    }

    /**
    * Save the data to disk if the client is running under a context
    * with a Application parent reference
    *
    *
    * @param   property   The property to set
    * @param   value      The new value, if property already exists, it is
    *                     overwritten
    */
    private void saveState(String property, String value){
        // Without a parent, values are kept only in this map and never written.
        if(state==null)
            state=new HashMap<String, String>();
        state.put(property, value);
        if(parent!=null)
            State.store(parent, state);
    }

    /**
    * Handle enter in the input area
    *
    * @param   event   The event
    */
    public void actionPerformed(ActionEvent event){
        // Local commands are checked before the online test, so /clear, /server and /nick work
        // offline.
        if(event.getSource().equals(input)){
            rooms.getSelectedIndex();
            // /server connects to the text after the first 8 characters on the fixed port 40000;
            // for example, "/server relay" gives host relay.
            if(input.getText().trim().equals("/clear"))
                EventQueue.invokeLater(new state("set", ""));
            else if(input.getText().startsWith("/server"))
                connect(input.getText().substring(8, input.getText().length()), "40000");
            else if(input.getText().startsWith("/nick") &&
                input.getText().trim().length()>6){
                try{
                    // substring(6) drops "/nick ", so "/nick ann" stores ann. The length test
                    // above requires at least one character after the command.
                    nick=input.getText().substring(6);
                    saveState("erratic.nick", nick);
                    EventQueue.invokeLater(new state("text",
                        Content.getString("nicknamesetto") + " " +
                            nick));
                    // Offline, the nick is kept and sent by run() on the next connection.
                    if(online)
                        client.send(input.getText() + "\n");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if(!online)
                EventQueue.invokeLater( new state("text", Content.getString("notconnected")));
            else if(!input.getText().trim().equals(""))
                try{
                    // Only lines that are actually sent are stored for Up/Down recall.
                    history.addHistoryItem("", input.getText());
                    client.send(input.getText() + "\n");
                }catch(Exception e){
                    EventQueue.invokeLater( new state("text",
                        Content.getString("error") + ": " +
                            e.toString()));
                }
            // The input field is cleared after every Enter, whichever branch ran.
            EventQueue.invokeLater( new state("input", ""));
        }else{
            System.out.println(event);
        }
    }

    /**
    * What to do after data has been received
    */
    public static class WrapDataEvent
        implements binder
    {
        JFrame parent;
        /**
         * Off by default, so data events do nothing until setTellUser(true) is called.
         */
        boolean tellUser;

        public WrapDataEvent(){
            tellUser=false;
        }

        public boolean isUserTold(){
            return tellUser;
        }

        public void setTellUser(boolean v){
            tellUser=v;
        }

        public void setParent(JFrame frame){
            parent=frame;
        }

        /**
         * Restores and raises the frame on each data event once a parent is set and tellUser is
         * on. Frame.NORMAL also returns a maximized window to normal size.
         */
        public void dataEvent(){
            if(parent!=null){
                parent.getExtendedState();
                if(tellUser){
                    parent.setExtendedState(Frame.NORMAL);
                    parent.toFront();
                }
            }
        }
    }

    /**
    * Receives park.attributes data
    */
    public void propertyChange(PropertyChangeEvent e){
        // Fired by putClientProperty with a Hashtable holding server and an optional port. A
        // missing port falls back to 40000, and a missing server is only logged.
        if(e.getPropertyName().equals("park.attributes")){
            Object parks=getClientProperty("park.attributes");
            info(parks + "");
            if(parks!=null){
                Hashtable hash=(Hashtable)parks;
                String serverName=(String)hash.get("server");
                String portName=(String)hash.get("port");
                if(serverName==null)
                    info("server attribute not defined");
                else{
                    if(portName!=null)
                        this.port=portName;
                    else
                        port="40000";
                    connect(serverName, port);
                }
            }
        }
    }

    /**
    *
    *
    * @param   binder0   The binder
    */
    public void setBinder(binder binder0){
        this.binder=binder0;
    }

    /**
    * Returns the current binder
    *
    * @return   The current binder
    */
    public binder getBinder(){
        return binder;
    }

    public String getHost(){
        return host;
    }

    /**
    *
    *
    * @param   host0   The server hostname
    */
    public void setHost(String host0){
        // setHost and setPort let a caller start run() directly, as the applet does, which skips
        // connect()'s online check and menu toggling.
        this.host=host0;
    }

    public String getPort(){
        return port;
    }

    /**
    *
    *
    * @param   port0   The server port
    */
    public void setPort(String port0){
        this.port=port0;
    }

    public JTextField getInput(){
        return input;
    }

    public JTextArea getText(){
        return text;
    }

    public void keyTyped(KeyEvent e){
    }

    public void keyPressed(KeyEvent event){
        // Up and Down walk the history of sent lines and put the result into the input field.
        if(event.getKeyCode()==KeyEvent.VK_UP){
            EventQueue.invokeLater( new state("input", history.back()));
        }else if(event.getKeyCode()==KeyEvent.VK_DOWN){
            EventQueue.invokeLater( new state("input", history.forward()));
        }
    }

    public void keyReleased(KeyEvent e){
    }

    /**
    * Used for messaging after received server data
    */
    public static interface binder
    {
        /**
         * Called from event() after each server line except pongs.
         */
        public void dataEvent();
        public boolean isUserTold();
        public void setTellUser(boolean b);
    }
}
