/*
 * Accepts TCP connections on a port, keeps them in a shared list and sends join and leave messages
 * to every connected client. The constructor opens the ServerSocket and starts a thread that runs
 * bind. The bind loop wraps each accepted socket in a Connection and hands it to addClient, which
 * enforces the user limit. Membership changes go through synchronized methods that also forward to
 * an optional binder. shutdown sets a flag, disconnects the clients and closes the socket to end
 * the loop.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.console.Console;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * Relay server that accepts socket connections and reports
 * connected clients to an optional binder.
 */
public class RelayServer {
    private ServerSocket ss;
    private Vector clients;
    protected PrintStream out;
    /**
     * Only shutdown sets this, and nothing clears it, so an instance is not restarted; RelayPane
     * builds a new one instead.
     */
    private boolean shutdownInProgress = false;
    private boolean trustLocalhost = true;
    private boolean debug = false;
    /**
     * Maps IP strings to permissions: a "*" key admits everyone, and otherwise an address needs
     * the value "rw".
     */
    private Properties ipAccessList;
    private String KICK_FLOOD = "Kicked by server due to flooding";
    private String KICK_BAN = "You are banned on this server";
    private binder bind;
    private int maximumUsers=128;
   
    public static String NAME = "Relay";
    public static String VERSION = "1.3.1";
    public static String BUILD = "2007.4";
    public static String todaysmessage="Happy days !";

    
    public RelayServer(int port) throws IOException {
        this(null,port);
    }
    
    public RelayServer(binder owner, int port) throws IOException {
        bind=owner;
        clients = new Vector();
        out = System.out;
        // The socket binds here, so a port that is in use surfaces to the caller as an IOException
        // before the accept thread exists.
        ss = new ServerSocket(port);
        Console.info(this,"host=localhost, port="+port);
        ipAccessList = new Properties();
        try {
            System.getProperty("zendelix.dfs.accessfile");
        } catch(AccessControlException e) {}
        try {
            String t = System.getProperty("zendelix.dfs.trustlocalhost");
            if(t!=null)
                if(t.equals("true")) trustLocalhost=true;
                else trustLocalhost=false;
        } catch(AccessControlException e) {}
        try {
            // A missing or unreadable file is ignored and the list stays empty, so authenticate
            // then admits only the local addresses allowed by trustLocalhost.
            ipAccessList.load(new FileInputStream("./system/forecasting.access"));
        } catch(Throwable t) { if(debug) Console.warn(this,t); }
        
        // The SocketException thrown when shutdown closes the socket under a blocked accept is
        // swallowed as the normal exit of this thread.
        new Thread() {
            public void run() {
                try {
                    bind();
                } catch (SocketException e) {
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            {   setName("Zendelix - ForecastingServer Socket Bind"); }
        }.start();        
    }
       
    /**
     * Blocks in accept until a client connects, and passes the current list size to the
     * Connection. The flag check only takes effect between connections; a blocked accept ends only
     * when the socket is closed.
     */
    public void bind() throws IOException,SocketException {
        while(!shutdownInProgress) {
            if(ss==null||ss.isClosed()) {
                Console.info(this,"null serversocket");
                break;
            }
            addClient(new Connection(ss.accept(),this,clients.size()));
        }
    }
     
    /**
     * Synchronized so that the size check and the add happen together. With the default limit of
     * 128, the 129th simultaneous client is told the server is full and disconnected, without
     * being listed or reported to the binder.
     */
    public synchronized void addClient(Connection c) {
        if(clients.size()>=getMaximumUsers()) {
            Console.info(this,"user limit reached, rejected connection from "+c.getSocket().getInetAddress());
            c.sendLine("# To many users connected");
            c.disconnect();
        } else {
            clients.add(c);
            if(bind!=null) {
                bind.addClient(c);
            }
            // The joiner is already in the list, so it receives its own join message too.
            notifyAllClients(c.nick+" has joined!");
        }
    }
    
    public synchronized void updateClient(Connection c,String old) {
        if(bind!=null) {
            bind.updateClient(c,old);
        }
    }
    
    /**
     * The client is removed before the notice goes out, so it does not receive its own disconnect
     * message; the binder is told before the others are.
     */
    public synchronized void removeClient(Connection c) {
        clients.remove(c);
        if(bind!=null) {
            bind.removeClient(c);
        }
        notifyAllClients(c.nick+" disconnected");        
    }

    /**
     * Iterates by index over the live Vector; both callers in this class hold the server lock
     * while it runs.
     */
    public void notifyAllClients(String event) {
        int cnt = 0;
        for(cnt=0;cnt<clients.size();cnt++) {
            ((Connection)clients.elementAt(cnt)).sendLine(event);
        }        
    }

    /**
     * Disconnects the listed clients in order, then closes and drops the server socket so the
     * accept thread exits; a second call finds ss null and only logs.
     */
    public void shutdown(boolean hard) throws IOException {
        Console.info(this,"shutdown");
        shutdownInProgress=true;
        int cnt=0;
        if(clients!=null&&clients.size()>0)
            for(cnt=0;cnt<clients.size();cnt++) {
                ((Connection)clients.elementAt(cnt)).disconnect();
            }
        if(ss!=null) {
            ss.close();
            ss=null;
        } else {
            Console.info(this,"ss == null");            
        }
        Console.info(this,"shutdown complete");
    }
    
    public boolean authenticate(Socket socket) {
        Console.info(this,new Date()+" - authenticate "+socket.getInetAddress().getHostName());
        InetAddress a = socket.getInetAddress();
        String ip = a.getHostAddress();
        if(trustLocalhost&&(
                ip.equals("127.0.0.1")    ||
                ip.equals(ss.getInetAddress().getHostAddress())
                )) {
            Console.info(this,new Date()+" - localhost ok "+socket.getInetAddress().getHostName());            
            return true;
        } else {
            if(ipAccessList!=null) {
                if(ipAccessList.get("*")!=null) return true;
                String ok = (String)ipAccessList.get(ip);
                if(ok!=null&&ok.equals("rw")) {
                    return true;
                }
            }
        }
        Console.info(this,new Date()+" - authenticate DENIED "+socket.getInetAddress().getHostName());
        return false;
    }
    
    /**
     * Prints a multi-line dump of the socket's addresses and state; the option values are appended
     * only if none of their getters throws a SocketException.
     */
    private void aboutSocket(Socket s) {
        String a = " getLocalSocketAddress: "+s.getLocalSocketAddress()+
            "\n getLocalAddress: "+s.getLocalAddress()+
            "\n getLocalPort: "+s.getLocalPort()+
            "\n getRemoteSocketAddress: "+s.getRemoteSocketAddress()+
            "\n getInetAddress: "+s.getInetAddress()+
            "\n getPort: "+s.getPort()+
            "\n getChannel: "+s.getChannel()+
            "\n isBound: "+s.isBound()+
            "\n isClosed: "+s.isClosed()+
            "\n isConnected: "+s.isConnected();
        try {
            String b = "\n getKeepAlive: "+s.getKeepAlive()+
                "\n getOOBInline: "+s.getOOBInline()+
                "\n getReuseAddress: "+s.getReuseAddress()+
                "\n getSoLinger: "+s.getSoLinger()+
                "\n getSoTimeout: "+s.getSoTimeout()+
                "\n getTcpNoDelay: "+s.getTcpNoDelay()+
                "\n getTrafficClass: "+s.getTrafficClass();
            a+=b;
        } catch(SocketException e) {
        }
        System.out.println(a);
    }

    /**
     * The shallow copy lets callers iterate over it without being affected by later joins and
     * leaves.
     */
    public Vector getClients() {
        return (Vector)clients.clone();
    }

    public int getMaximumUsers() {
        return maximumUsers;
    }

    public void setMaximumUsers(int maximumUsers) {
        Console.info(this,"max users set to "+maximumUsers);
        this.maximumUsers = maximumUsers;
    }

    /**
     * Starts the server on port 40000 or on the single argument; it keeps running on its
     * non-daemon accept thread after main returns.
     */
    public static void main(String[] args)
    throws IOException,NumberFormatException {
        if(args.length==0) {
            new RelayServer(40000);
        } else if(args.length==1) {
            new RelayServer(Integer.parseInt(args[0]));            
        } else
            System.out.println("usage: ForecastingServer [port]");
    }

    /**
     * Callback hook that the server calls from its accept and connection threads while holding the
     * server lock; RelayPane implements it.
     */
    interface binder {
        public void addClient(Connection c);
        public void updateClient(Connection c, String old);
        public void removeClient(Connection c);
    }


}
