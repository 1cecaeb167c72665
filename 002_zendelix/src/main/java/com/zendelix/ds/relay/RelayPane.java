/*
 * Provides a Swing panel for starting, stopping and restarting a RelayServer on a chosen port with
 * a user limit, and shows that server's connected clients in a table. The buttons are handled in
 * actionPerformed, which switches the inputs at once and then runs the server work on named
 * background threads. The server calls back through the binder methods, and each table change is
 * handed to the event thread with invokeAndWait. After a start, the panel looks up the
 * "erraticpane" component and, after a short delay, connects it to the local relay port.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.AdaptiveLayout;
import com.zendelix.ds.Application;
import com.zendelix.ds.DSTable;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.relay.client.ErraticPane;
import com.zendelix.ds.table.TableTool;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RelayPane extends JPanel implements
		RelayServer.binder,
		ActionListener
{

	private DSTable agentTable;
	private TableModel agentTableModel;
    private JPanel actionBar;
	private JButton start;
    private JButton stop;
    private JButton restart;
    private JTextField name;
    private JTextField port;
    private RelayServer server;
    private ClientTableModel model;
	private TableColumnModel columns;
    /**
     * Placeholder labels only: getHeaders overwrites every entry with localized text before the
     * table model is built.
     */
    private String[] headers = {"Application","IP","Status","Updated","Started","Transfere"};

    private JLabel peerl;
	private JLabel portl;
    private JLabel limitl;
    private JSpinner limit;

    private Application parent;
    
	private ErraticPane ep;
	
	public RelayPane(Application p)
    {
        parent = p;
		setLayout(new BorderLayout());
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

        // The spinner value is read back as an Integer in startServer, so it must stay an Integer.
        limit.setValue(new Integer(128));

        new AdaptiveLayout(actionBar,
                new Component[]{peerl,portl,limitl},
                                        false);
        add(actionBar,"North");
        start.setName("start");
        stop.setName("stop");
        restart.setName("restart");
        start.setToolTipText("Start server");
        stop.setToolTipText("Stop server");
        restart.setToolTipText("Restart server");
        stop.setEnabled(false);
        restart.setEnabled(false);
		start.addActionListener(this);
		stop.addActionListener(this);
        restart.addActionListener(this);
        agentTable = new DSTable();
        // The name must be set before getHeaders runs below, because it forms the prefix of the
        // localized header keys.
        agentTable.setName("agenttable");
        agentTable.addMouseListener(agentTable);
		agentTable.setRowSelectionAllowed(true);
		agentTable.getTableHeader().setReorderingAllowed(false);
		columns = agentTable.getColumnModel();
		agentTable.setModel(model = new ClientTableModel(getHeaders()));  
		agentTable.setColumnSelectionAllowed(false);
		agentTable.setShowVerticalLines(false);  
		agentTableModel = agentTable.getModel();
		JScrollPane scrollPane = new JScrollPane(agentTable,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane,"Center");
        name.requestFocus(true);
        TableTool.addSortedModels(getAgentTable());
	}
	
	/**
	 * Splits the current table width into percentages by model index: 20, 20, 10, 20, 20, 10,
	 * which adds up to 100.
	 */
	public void updateTableCellSizes() {
        Enumeration cols = columns.getColumns();
		int width = agentTable.getWidth();
		// Integer division happens before widening, so a width of 850 gives a baseline of 8 and
		// columns of 160, 160, 80, 160, 160, 80, which is 800 pixels in total.
		double baseline = width / 100;
		while (cols.hasMoreElements()) {
            TableColumn c = (TableColumn)cols.nextElement();
            int preferredWidth = 0;
            switch(c.getModelIndex()) {
			case 0:
				preferredWidth = (int)(baseline*20);
                break;
			case 1:
				preferredWidth = (int)(baseline*20);
                break;
			case 2:
				preferredWidth = (int)(baseline*10);
                break;
			case 3:
				preferredWidth = (int)(baseline*20);
                break;
			case 4:
				preferredWidth = (int)(baseline*20);
                break;
			case 5:
				preferredWidth = (int)(baseline*10);
            }
            c.setPreferredWidth(preferredWidth);
		}               
	}
    
    /**
     * Puts the controls back in the stopped state; startServer calls it when parsing the port or
     * opening the server fails.
     */
    private void enableInput(){
        start.setEnabled(true);
        stop.setEnabled(false);
        restart.setEnabled(false);
        name.setEditable(true);
        port.setEditable(true);
        limit.setEnabled(true);
    }
    
    private void updateUsers(){
    }

    /**
     * Runs on a background thread; the RelayServer constructor opens the socket and starts its own
     * accept thread before returning.
     */
    private void startServer(){
        try{
            // A non-numeric port such as "abc" throws NumberFormatException and leaves server
            // unchanged.
            int p = Integer.parseInt(port.getText());
            
            server = new RelayServer(this,p);
            // The spinner limit is applied only after the server has been constructed and is
            // already accepting.
            server.setMaximumUsers(((Integer)limit.getValue()).intValue());
            Console.info(this,server+"");

        }catch(NumberFormatException err){
            parent.getStatusbar().setStatus("Port number is invalid !");
            enableInput();
        }catch(IOException error){
            parent.getStatusbar().setStatus("Error: "+error.getMessage());
            enableInput();
        }
    }
    
    private void stopServer(){
        try{

            // Reached when Stop or Restart comes before any start has succeeded.
            if (server==null){
                System.out.println("NULL server!");
                return;
            }
            server.shutdown(true);

        }catch(IOException error){
            parent.getStatusbar().setStatus("Error: "+error.getMessage());
        }
    }
    
	public void actionPerformed(ActionEvent event) {

		if (event.getSource().equals(start)) {
			
            // The controls are locked at once on the event thread, before the server actually
            // starts; startServer's failure paths unlock them again.
            start.setEnabled(false);
            stop.setEnabled(true);    
            restart.setEnabled(true);
            name.setEditable(false);
            port.setEditable(false);
            limit.setEnabled(false);

            new Thread() {
                {this.setName("Zendelix - Start Server");}
			
            public void run() {
                Console.info(this,"start server");
                RelayPane.this.startServer();
                Console.info(this,"end start server");
			}
			}.start();
			
			ep = (ErraticPane)
					parent.getApplicationComponent(
							"erraticpane");
			
			if (ep==null){
				parent.getStatusbar().setStatus("Erratic: Unable to connect. "+
						"Internal Error. Please try: /server localhost");
			}else{
				// The connect runs on its own thread, separate from the start thread, so the sleep
				// is the only ordering between them.
				new Thread(){
				public void run(){
					// give the server a moment to start before connecting
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                clientConnect();
				}
				}.start();
			}
		} else if (event.getSource().equals(stop)) {
			
            start.setEnabled(true);
            stop.setEnabled(false);
            restart.setEnabled(false);
            name.setEditable(true);
            port.setEditable(true);
            limit.setEnabled(true);
			
            new Thread() {
                {this.setName("Zendelix - Stop Server");}
            public void run() {
                RelayPane.this.stopServer();
            }
            }.start();
        } else if (event.getSource().equals(restart)){
            restart.setEnabled(false);
            // Stop and start run one after the other on the same thread, so the old socket is
            // closed, and its accept thread joined for up to a second, before the same port is
            // bound again.
            new Thread() {
                {this.setName("Zendelix - Restart Server");}
            public void run() {
                RelayPane.this.stopServer();
                RelayPane.this.startServer();
                // Re-enabling the button goes through the event queue because this code runs off
                // the event thread.
                EventQueue.invokeLater(new Runnable(){
                public void run(){
                    RelayPane.this.restart.setEnabled(true);
                }});
            }
            }.start();            
        } else {
            System.out.println(event.toString());
		}

	}
	
	/**
	 * Connects to the port text as typed, not to the parsed value, so it matches what startServer
	 * used only while the field is uneditable.
	 */
	private void clientConnect(){
		ep.connect("localhost",port.getText());
	}
	
    /**
     * returns name of the machine name.
     */
    private String getMachineName(){
        // Returned unchanged when running under Java Web Start, when reading the property is
        // denied, or when the host name cannot be resolved.
        String s = "localhost";

        try{
            if (System.getProperty(
                        "javawebstart.version")!=null)
                return s;
			}catch(AccessControlException e){
				return s;
			}
			
        try {
			InetAddress col = InetAddress.getLocalHost();
            s = col.getHostName();
        } catch (UnknownHostException e) {
            // returns localhost as machine name.
        }
        return s;
    }
    
    
	/**
	 * Each key is the table name plus the column index, for example "agenttable-0" to
	 * "agenttable-5"; the shared headers array is changed in place and returned.
	 */
	public String[] getHeaders() {
		for (int i=0;i<headers.length;i++) {
			headers[i] = Content.getString(agentTable.getName()+"-"+i);
		}
		return headers;
	}	     

    
    public void addClient(final Connection connection){
        // The order matches the six headers; the transfer column starts at "0" and the started
        // time comes from the connection.
        Object[] rowdata = {
                   connection.nick,
                   connection.getSocket().getInetAddress().getHostName(),
                   "Connected",
                   new Date().toString(),
                   connection.started.toString(),
                   "0"};
        try {
            // invokeAndWait blocks the calling server thread, which is inside the server's
            // synchronized addClient, until the row has been added.
            EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                RelayPane.this.model.addRow(rowdata);   
            }
            });
        } catch (Exception ex) {          
            ex.printStackTrace();
        }

    }
    /**
     * The row for the old nick is removed and a fresh row is added at the end, so its Updated time
     * is refreshed.
     */
    public void updateClient(Connection connection, String old){
        Console.info(this,"update " + old + " to " +connection.nick);
        removeClient(connection, old);
        addClient(connection);
    }
    public void removeClient(Connection c){
        removeClient(c,c.nick);        
    }
    /**
     * A row matches only when both the nick in column 0 and the host name in column 1 agree, so
     * clients with the same nick on different hosts are kept apart; only the first match is
     * removed.
     */
    public void removeClient(final Connection c,final String cid){
        try {
            
        EventQueue.invokeAndWait(new Runnable() {
        public void run() {

                int target = -1;
                for (int i = 0; i<model.getRowCount(); i++) {
                    String id = (String) model.getValueAt(i, 0);
                    String ip = (String) model.getValueAt(i, 1);
                    Console.info(this, id);
                    if (id!=null && id.equals(cid)){
                        if (ip.equals(c.getSocket().getInetAddress().getHostName())){
                            target = i;
                            break;
                        }
					}
				}
                if (target!=-1){
                    model.removeRow(target);
				}else{
                    Console.info(this,"target row not found");
				}
        }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    public DSTable getAgentTable(){
		return agentTable;
	}
}
