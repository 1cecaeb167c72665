/*
 * Runs a line relay server that listens on the loopback address and hands each accepted socket to
 * a Connection. The constructor loads settings and starts an accept thread running bind; every new
 * connection passes through addClient. addClient applies the user limit, records the client, tells
 * the optional binder (the UI panel) and broadcasts a join line. removeClient and updateClient
 * follow the same path in reverse. shutdown sets a flag, disconnects the clients, closes the
 * server socket so the blocked accept ends, and waits briefly for the accept thread.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.console.Console;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * A RelayServer object accepts connections and creates Connection objects.
 * Connection objects send text lines to the other connected Connection
 * objects through this server. The server can be started from the command
 * line on the default port 40000, or on a port given as the only argument.
 */
public class RelayServer {

	public static String NAME = "Relay";
	public static String VERSION = "1.4";
	public static String BUILD = "2008.7";
    public static String todaysmessage = "Happy days !";

	private ServerSocket ss;
	/**
	 * Guarded by this object's monitor in addClient and removeClient; other readers use index
	 * loops or a clone.
	 */
	private Vector<Connection> clients;


    protected PrintStream out;
	private boolean shutdownInProgress = false;
	/**
	 * Defaults to true; only the exact property value "true" keeps it on, and any other value set
	 * turns it off.
	 */
	private boolean trustLocalhost = true;
	
	private boolean debug = false;

    private Properties ipAccessList;

    private String KICK_FLOOD = "Kicked by server due to flooding";
    private String KICK_BAN = "You are banned on this server";

    /**
     * Null when the server is started from main; every callback checks for that.
     */
    private binder bind;
    private int maximumUsers = 128;
    private Thread accepting;

    public RelayServer(int port) throws IOException {
        this(null,port);
    }

	public RelayServer(binder b, int port) throws IOException {

        bind = b;

		clients = new Vector<Connection>();
		out = System.out;

		// Backlog of 50 pending connections, bound only to the loopback interface.
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		
		Console.info(this,"host=localhost, port="+port);

		ipAccessList = new Properties();
		try {
			System.getProperty("zendelix.relay.accessfile");
		} catch (AccessControlException e1) {}
		
		try {
            String t = System.getProperty("zendelix.relay.trustlocalhost");
			if (t!=null){
                if (t.equals("true")){
                    trustLocalhost = true;
				}else{
					trustLocalhost = false;
				}
			}
		} catch (AccessControlException e1) {}
		
		try {
			// A missing or unreadable file is ignored, which leaves the access list empty.
			ipAccessList.load(new FileInputStream("./system/relay.access"));
		} catch(Throwable e1){
            if(debug){
				Console.warn(this,e1);
			}
		}
        accepting = new Thread(){
            {this.setName("Zendelix - RelayServer Socket Bind");}
        public void run(){
            try {
                bind();
            } catch (SocketException ex) {
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        };
        accepting.start();
	}

	public void bind() throws IOException,SocketException {
        // Also stops when shutdown has closed or cleared the socket, since accept on a closed
        // socket would fail.
        while (!shutdownInProgress) {
            if ((ss == null)||ss.isClosed()) {
                Console.info(this,"Null serversocket");
                break;
            }
            Connection c = new Connection(ss.accept(), this, clients.size());
            // Only sockets that are still open after the Connection has been built are registered.
            if (!c.getSocket().isClosed()) addClient(c);
        }
    }
	
	public synchronized void addClient(Connection c) {
        
        //
        // Check the user limit
        //
        if (clients.size()>=getMaximumUsers()){
            Console.info(this,"User limit reached, rejected connection from "+
                            c.getSocket().getInetAddress());
            c.sendLine("# To many users connected");            
            c.disconnect();
            return;
        }
        
		clients.add(c);
        if (bind!=null)bind.addClient(c);
		notifyAllClients(c.nick + " has joined!");
	}
	public synchronized void updateClient(Connection c, String old) {
        if (bind!=null)bind.updateClient(c,old);
	}	

	public synchronized void removeClient(Connection c) {
		// Returns early when the client is not in the list, so removing it twice does not notify
		// the UI or the clients twice.
		if (!clients.remove(c)) return;
        if (bind!=null)bind.removeClient(c);
		notifyAllClients(c.nick + " disconnected");
	}

	public void notifyAllClients(String event) {
        for (int cnt = 0; cnt < clients.size(); cnt++) {
            ((Connection) clients.elementAt(cnt)).sendLine(event);
        }
	}

    public void shutdown(boolean z) throws IOException {


		Console.info(this,"Shutdown");
        shutdownInProgress = true;
		if (clients != null && clients.size()>0){
			// Iterates over a snapshot, so changes to the live list during disconnects do not
			// shift the indices.
			Vector all = getClients();
			for (int i = 0; i < all.size(); i++) {
				((Connection) all.elementAt(i)).disconnect();
			}
		}

		if (ss != null) { 
			ss.close(); 
			ss = null;
			try { accepting.join(1000); } catch (InterruptedException e) {} // the port is free once accept has returned
		} else {
			Console.info(this,"ss == null");
		}
		Console.info(this,"Shutdown complete");

	}
   
	/**
	 * Local peers are accepted first when trusted; otherwise the access file allows everyone
	 * through a "*" key, or a peer whose textual address is a key with the value "rw".
	 */
	public boolean authenticate(Socket socket) {
        Console.info(this,new java.util.Date()+" - Authenticate "
                                +socket.getInetAddress().getHostName());

        String hostAdr = socket.getInetAddress().getHostAddress();
		
		if (trustLocalhost &&
				(isLocalAddress(socket.getInetAddress())||
				hostAdr.equals(ss.getInetAddress().getHostAddress()))){
            Console.info(this,new java.util.Date()+" - localhost ok "+socket.getInetAddress().getHostName());
			return true;
		}
		
		if (ipAccessList!=null){
			if (ipAccessList.get("*")!=null)return true;
			String s = (String)ipAccessList.get(hostAdr);
			if (s!=null && s.equals("rw"))return true;
		}
        Console.info(this,new java.util.Date()+" - Authenticate DENIED "+socket.getInetAddress().getHostName());
        return false;
	}

    /**
     * Also treats the wildcard address, and any address assigned to one of this machine's
     * interfaces, as local.
     */
    private boolean isLocalAddress(InetAddress address) {
        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
            return true;
        }
        try {
            return NetworkInterface.getByInetAddress(address) != null;
        } catch (SocketException e) {
            return false;
        }
    }

    private void aboutSocket(Socket socket){
        String s = " getLocalSocketAddress: " + socket.getLocalSocketAddress()+"\n";
        s+=" getLocalAddress: " + socket.getLocalAddress()+"\n";
        s+=" getLocalPort: " + socket.getLocalPort()+"\n";
        s+=" getRemoteSocketAddress: " + socket.getRemoteSocketAddress()+"\n";
        s+=" getInetAddress: " + socket.getInetAddress()+"\n";
        s+=" getPort: " + socket.getPort()+"\n";
        s+=" getChannel: " + socket.getChannel()+"\n";
        s+=" isBound: " + socket.isBound()+"\n";
        s+=" isClosed: " + socket.isClosed()+"\n";
        s+=" isConnected: " + socket.isConnected();
        try {
            String s1 = "\n getKeepAlive: " + socket.getKeepAlive();
            s1+="\n getOOBInline: " + socket.getOOBInline();            
            s1+="\n getReuseAddress: " + socket.getReuseAddress();            
            s1+="\n getSoLinger: " + socket.getSoLinger();            
            s1+="\n getSoTimeout: " + socket.getSoTimeout();            
            s1+="\n getTcpNoDelay: " + socket.getTcpNoDelay();            
            s1+="\n getTrafficClass: " + socket.getTrafficClass();            
            s+=s1;
        } catch (SocketException ex) {}

        System.out.println(s);
    }

    public Vector getClients(){
        // The copy is shallow: the Connection objects are shared with the live list.
        return (Vector)clients.clone();
    }

    public int getMaximumUsers() {
        return maximumUsers;
    }

    public void setMaximumUsers(int maximumUsers) {
        Console.info(this,"Max users set to "+maximumUsers);
        this.maximumUsers = maximumUsers;
    }
    
	public static void main(String[] argv) throws IOException, NumberFormatException {

		if (argv.length == 0) {
            new RelayServer(40000); 
		} else if (argv.length == 1) {
            new RelayServer(Integer.parseInt(argv[0]));
		} else {
			System.out.println("Usage: RelayServer [port]");
		}

	}		
	
    /**
     * Implemented by RelayPane; these are called while the server holds its monitor, so an
     * implementation that blocks also holds up other client changes.
     */
    interface binder{
        public void addClient(Connection c);
        public void updateClient(Connection c, String old);
        public void removeClient(Connection c);
    }        
}
