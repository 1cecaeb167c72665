/*
 * Builds a Swing panel that lets the user start, stop and restart a RelayServer on a chosen port
 * with a user limit, and shows the connected clients in a six-column table. Button clicks on the
 * event thread switch the controls' enabled state at once, then run server start and stop on
 * short-lived named threads. After a start, a second thread waits briefly and connects the local
 * ErraticPane client to the same port. The server calls back through the binder methods from its
 * own threads, and those methods use invokeAndWait so that table rows are added and removed on the
 * event dispatch thread.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.Application;
import com.zendelix.ds.DSTable;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.relay.client.ErraticPane;
import com.zendelix.ds.table.TableTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * RelayPane
 * Panel for starting, stopping and restarting the relay server
 * and listing the clients connected to it.
 */
public class RelayPane extends JPanel implements ActionListener, RelayServer.binder {
    private DSTable agentTable;
    private TableModel agentTableModel;
    private JPanel actionBar;
    private JButton start, stop;
    JButton restart;
    private JTextField name;
    private JTextField port;
    private RelayServer server;
    /**
     * Row store for connected clients, with columns in header order; the binder callbacks below
     * add and remove rows through it.
     */
    private ClientTableModel model;
    private TableColumnModel columns;
    /**
     * Placeholder texts only: getHeaders overwrites each entry in place with Content.getString for
     * the keys agenttable-0 through agenttable-5.
     */
    private String[] headers={"Application","IP","Status","Updated","Started","Transfere"};
    private JLabel peerl;
    private JLabel portl;
    private JLabel limitl;
    private JSpinner limit;
    private Application parent;
	/**
	 * Local client pane looked up when Start is pressed; clientConnect dereferences it, so the
	 * connect thread is only started when the lookup returned non-null.
	 */
	private ErraticPane ep;

    public RelayPane(Application application) {
        super();
        parent = application;
        setLayout(new BorderLayout());
        // The default peer name comes from getMachineName, which falls back to localhost.
        name = new JTextField(getMachineName());        
        name.setPreferredSize(new Dimension(140,24));

        port = new JTextField("40000");
        port.setPreferredSize(new Dimension(100,24));
        
        actionBar = new JPanel();
        actionBar.setLayout(new FlowLayout(FlowLayout.LEADING));
        actionBar.add(start = new JButton("Start"));
        actionBar.add(stop = new JButton("Stop"));
        actionBar.add(restart = new JButton("Restart"));
        actionBar.add(new JSeparator());
        actionBar.add(peerl = new JLabel("Peer Name"));
        actionBar.add(name);
        actionBar.add(portl = new JLabel("Port"));
        actionBar.add(port);
        peerl.setName("peername");
        portl.setName("port");
        actionBar.add(new JSeparator());
        actionBar.add(limitl = new JLabel("Limit"));
        actionBar.add(limit = new JSpinner());
        limitl.setName("limit");
        // Initial user limit; startServer reads it back as an Integer and passes it to
        // setMaximumUsers.
        limit.setValue(new Integer(128));
        
        
        add(actionBar,BorderLayout.NORTH);
        

        start.setName("start");
        stop.setName("stop");
        restart.setName("restart");
        start.setToolTipText("Start server");
        stop.setToolTipText("Stop server");
        restart.setToolTipText("Restart server");
        // Only Start is active until a server runs; actionPerformed and enableInput switch these
        // three together with the input fields.
        stop.setEnabled(false);
        restart.setEnabled(false);
        start.addActionListener(this);
        stop.addActionListener(this);
        restart.addActionListener(this);

        agentTable = new DSTable();
        // The name must be set before getHeaders runs at the setModel call, because the header
        // lookup keys are built from it.
        agentTable.setName("agenttable");
        agentTable.addMouseListener(agentTable);
        agentTable.setRowSelectionAllowed(true);
        agentTable.getTableHeader().setReorderingAllowed(false);
        columns = agentTable.getColumnModel();
        agentTable.setModel(model = new ClientTableModel(getHeaders()));
        agentTable.setColumnSelectionAllowed(false);
        agentTable.setShowVerticalLines(false);
        agentTableModel = agentTable.getModel();
        JScrollPane scrollPane = new JScrollPane(agentTable,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane,BorderLayout.CENTER);
        name.requestFocus(true);

        TableTool.addSortedModels(getAgentTable());
    }


    /**
     * Splits the current table width into hundredths and gives the model columns shares of 20, 20,
     * 10, 20, 20 and 10, which total 100. The integer division happens before widening, so a
     * 457-pixel table gives a baseline of 4 and preferred widths of 80, 80, 40, 80, 80 and 40 (400
     * px). Any column with a model index above 5 gets 0.
     */
    public void updateTableCellSizes() {
        Enumeration cols = columns.getColumns();
        int width = agentTable.getWidth();
        double baseline = width/100;
        while(cols.hasMoreElements()) {
          TableColumn c = (TableColumn)cols.nextElement();
          int preferredWidth = 0;
          switch(c.getModelIndex()) {
            case 0: preferredWidth=((int)baseline)*20;break;
            case 1: preferredWidth=((int)baseline)*20;break;
            case 2: preferredWidth=((int)baseline)*10;break;
            case 3: preferredWidth=((int)baseline)*20;break;
            case 4: preferredWidth=((int)baseline)*20;break;
            case 5: preferredWidth=((int)baseline)*10;break;
            default:break;
          }
          c.setPreferredWidth(preferredWidth);
        }      
    }

    /**
     * Restores the stopped-state controls; startServer calls it when startup fails after
     * actionPerformed has already locked the inputs.
     */
    private void enableInput() {
        start.setEnabled(true);
        stop.setEnabled(false);
        restart.setEnabled(false);
        name.setEditable(true);
        port.setEditable(true);
        limit.setEnabled(true);
    }

    private void updateUsers() {
    }

    /**
     * Parses the port field and constructs a RelayServer, which opens its listening socket in the
     * constructor and starts accepting on its own thread, so this returns once the port is bound.
     * A non-numeric port or a socket error is reported in the status bar and the inputs are
     * re-enabled.
     */
    final void startServer() {
        int currentPort=0;
        try {
            currentPort = Integer.parseInt(port.getText());
            server = new RelayServer(this,currentPort);
            // The limit is applied after construction, so any connection accepted before this line
            // is checked against the server's default of 128.
            server.setMaximumUsers(((Integer)limit.getValue()).intValue());
            Console.info(this,server.toString());
        } catch(NumberFormatException e2) {
            parent.getStatusbar().setStatus("Port number is invalid !");
            enableInput();
        } catch(IOException e) {
            parent.getStatusbar().setStatus("Error: "+e.getMessage());
            enableInput();
        }
    }

    /**
     * Hard shutdown disconnects the clients and closes the listening socket, which ends the accept
     * loop; the old server reference stays until the next start replaces it.
     */
    final void stopServer() {
        try {
            if(server==null) {System.out.println("NULL server!");return;}
            server.shutdown(true);
        } catch(IOException e) {
            parent.getStatusbar().setStatus("Error: "+e.getMessage());
        }        
    }

    /**
     * Dispatches on the event source: the control states change immediately on the event thread,
     * while the blocking socket work runs on separate threads.
     */
    public void actionPerformed(ActionEvent event) {
        if(event.getSource().equals(start)) {
            start.setEnabled(false);
            stop.setEnabled(true);
            restart.setEnabled(true);
            name.setEditable(false);
            port.setEditable(false);
            limit.setEnabled(false);
            new Thread() {
				public void run() {
                    Console.info(this,"start server");
                    startServer();
                    Console.info(this,"end start server");                    
                }
                { setName("Zendelix - Start Server"); }
            }.start();
            // If this lookup fails, only the local client connect is skipped; the server thread
            // has already been started.
            ep = (ErraticPane) parent.getApplicationComponent("erraticpane");
        	if(ep==null) {
        		parent.getStatusbar().setStatus("Erratic: Unable to connect. Internal Error. Please try: /server localhost");
        	} else {
	            // give the server a moment to bind before the local client connects
	            new Thread() {
	                public void run() {
	                    // An interrupt only shortens the wait; the connect still runs.
	                    try { Thread.sleep(500); } catch(InterruptedException e) {}
	                    clientConnect();
	                }
	            }.start();
	        }
        } else if(event.getSource().equals(stop)) {
            start.setEnabled(true);
            stop.setEnabled(false);
            restart.setEnabled(false);
            name.setEditable(true);
            port.setEditable(true);
            limit.setEnabled(true);
            new Thread() {
				public void run() { stopServer(); }
                { setName("Zendelix - Stop Server"); }
            }.start();
        } else if(event.getSource().equals(restart)) {
            // Restart leaves the other controls as they are; only its own button is disabled until
            // the stop–start cycle ends, and it is re-enabled on the event thread.
            restart.setEnabled(false);
            new Thread() {
				public void run() {
                    // The order matters: the old socket must be closed before the new ServerSocket
                    // binds the same port, or the bind fails with an IOException.
                    stopServer(); startServer();
                    EventQueue.invokeLater(new Runnable() { public void run() { restart.setEnabled(true); } } );
                }
                { setName("Zendelix - Restart Server");}
            }.start();
        } else {
            System.out.println(event.toString());
        }
    }

    /**
     * Connects to this machine using the port text as typed, without parsing it here.
     */
    final void clientConnect() {
    	ep.connect("localhost",port.getText());
    }
    
    /**
     * Returns localhost under Java Web Start or when the security manager denies the property
     * read; otherwise returns the local host name, and keeps localhost if that lookup fails.
     */
    private String getMachineName() {
    	String hostname="localhost";
        try {
        	String wsversion = System.getProperty("javawebstart.version");
        	if(wsversion!=null) return hostname;
        } catch(AccessControlException a) {
        	return hostname;
        }
        try {
            InetAddress adress = InetAddress.getLocalHost();
            hostname = adress.getHostName();
        } catch (UnknownHostException e) {}
        return hostname;
    }

    /**
     * Rewrites the shared headers array on each call and returns that same array.
     */
    public String[] getHeaders() {
        for(int i=0;i<headers.length;i++) headers[i]=Content.getString(this.agentTable.getName()+"-"+i);
        return headers;
    }

    /**
     * Builds one row: nick, remote host name, a fixed Connected status, the time the row is added,
     * the connection's start time and a transfer value of "0". It is called from server threads,
     * and invokeAndWait blocks the caller until the row is in the model. Any failure, including an
     * interrupt, is only printed.
     */
    public void addClient(final Connection c) {
        final Object[] rowdata = {
                c.nick,
                c.getSocket().getInetAddress().getHostName(),
                "Connected",
                new Date().toString(),
                c.started.toString(),
                "0"
        };
        try {
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            model.addRow(rowdata);
        }});
        } catch(Exception e) { e.printStackTrace(); }        
    }

	/**
	 * A nick change removes the row that has the old nick and appends a fresh row, so the row
	 * moves to the end and its Updated time resets.
	 */
	public void updateClient(final Connection c,String old) {
		Console.info(this,"update "+old+" to "+c.nick);
		removeClient(c,old);
		addClient(c);
	}

    /**
     * Matches on the connection's current nick.
     */
    public void removeClient(Connection c) {
    	removeClient(c,c.nick);
    }

    /**
     * Scans the rows in order and removes only the first row whose nick column equals cid and
     * whose IP column equals the connection's remote host name. Two clients with the same nick on
     * the same host cannot be told apart, and a row that is not found is only logged.
     */
    public void removeClient(final Connection c,final String cid) {
        try {
        EventQueue.invokeAndWait(new Runnable() { public void run() {
            int target=-1;
            for(int i=0;i<model.getRowCount();i++) {
                String id = (String)model.getValueAt(i,0);
                String ip = (String)model.getValueAt(i,1);
                Console.info(this,id);
                if(id!=null&&id.equals(cid)&&ip.equals(c.getSocket().getInetAddress().getHostName())) {
                    target=i;
                    break;
                }
            }
            if(target!=-1) {
                model.removeRow(target);
            } else {
                Console.info(this,"target row not found");
            }
        }});
        } catch(Exception e) { e.printStackTrace(); }
    }

    public DSTable getAgentTable() {
        return agentTable;
    }


}
