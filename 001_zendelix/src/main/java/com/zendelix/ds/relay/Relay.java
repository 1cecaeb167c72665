/*
 * Builds and shows the relay application's main window. It holds a status bar, a tabbed area with
 * a RelayPane tab and an ErraticPane tab, and a menu bar of file, edit, view, server and help
 * menus. Once the frame is shown, table column sizing is queued on the event thread, and it is
 * queued again on each language change. selectall and find act on whichever tab is selected.
 * getMenuItems supplies a checkbox that toggles whether the ErraticPane's event wrapper tells the
 * user of events.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.content.LanguageListener;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.relay.client.ErraticPane;
import com.zendelix.ds.relay.client.MenuServer;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/** 
 * Main window of the Relay application.
 *
 */
public class Relay extends Application implements MenuEdit.binder, LanguageListener 
{
	private StatusBar status;
	private RelayPane assessor;
	private MappingPane mapping;
	private ErraticPane pane;
	private JMenuBar b;
	private JTabbedPane apps;
	private MenuHelp help;
	private MenuView view;
	private javax.swing.JMenuItem notify;
	/**
	 * A single event wrapper shared by the ErraticPane tab, its binder and the notify menu item.
	 */
	private ErraticPane.WrapDataEvent w;	

	public Relay(String[] args) 
	{
	    super(RelayServer.NAME, args, new Dimension(765,428));
	    
	    setVersion(RelayServer.VERSION);
	    setBuild(RelayServer.BUILD);
        
	    getApplicationFrame().getContentPane().setLayout(new BorderLayout());
	    getApplicationFrame().getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);
	    
	    apps = new JTabbedPane(SwingConstants.TOP);
	    apps.setName("apps");
	    apps.setOpaque(true);
	    
        apps.addTab(Content.getString("apps-0"), (assessor = new RelayPane(this)));
        w = new ErraticPane.WrapDataEvent();
        // The wrapper is given the frame as its parent before the pane that uses it is created.
        w.setParent(getApplicationFrame());
        apps.addTab(Content.getString("apps-1"), (pane = new ErraticPane(this, w)));
        
        pane.setBinder(w);
         
        getApplicationFrame().getContentPane().add(apps, BorderLayout.CENTER);
        
        // Build the menu bar
        b = new JMenuBar();
        b.add(new MenuFile(this));        
        b.add(new MenuEdit(this));
        b.add(view = new MenuView(this, false));
        b.add(new MenuServer(this,pane));
        b.add(help = new MenuHelp(this));
       
        // Registers this window so that languageChanged runs when the language changes.
        addLanguageEventListener(this);
	   
		this.getApplicationFrame().setJMenuBar(b);

		this.showApplication();
		
		// Queued to run after showApplication, because MappingPane sizing reads the table's
		// current width, which is still 0 before layout.
		EventQueue.invokeLater(new Runnable(){
			public void run()
			{
				Relay.this.assessor.updateTableCellSizes();
				// Guarded because the mapping field may be null.
				if (Relay.this.mapping != null)
					Relay.this.mapping.updateTableCellSizes();	
			}
		});
	}
	
	public void selectall() 
    {
    	// The indexes follow tab order: 0 is the RelayPane, 1 the ErraticPane and 2 the mapping
    	// table; any other index does nothing.
    	switch (this.apps.getSelectedIndex())
    	{
	    	case 0: this.assessor.getAgentTable().selectAll(); break;
	    	case 1: this.pane.getText().selectAll(); break;
	    	case 2: this.mapping.getCommandMapping().selectAll(); break;
	    	default: ;
    	}
    } 
    
    public void find()
    {
    	switch (this.apps.getSelectedIndex())
    	{
	       case 0: View.find(this.getApplicationFrame(), this.assessor.getAgentTable(), 0, ""); break;	
	       case 1: View.find(this.getApplicationFrame(), this.pane.getText(), 0, ""); break;
	       case 2: View.find(this.getApplicationFrame(), this.mapping.getCommandMapping(), 0, ""); break;
	      default: ; 
    	}
    } 

    public StatusBar getStatusbar()
    {
    	return this.status;
    }
    
    public Object getApplicationComponent(final String name)
    {
    	// Returns the ErraticPane whatever name is asked for.
    	return pane;
    }

	/* (non-Javadoc)
	 * @see com.zendelix.ds.menu.MenuEdit.binder#getMenuItems()
	 */
	public javax.swing.JMenuItem[] getMenuItems() 
	{
		// Each call builds a new checkbox and replaces the one held in notify.
		this.notify = new javax.swing.JCheckBoxMenuItem("Notify me of events");
		this.notify.setName("notifymeofevents");
		this.notify.setMnemonic('N');
        this.notify.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(java.awt.event.ActionEvent e)
        	{
        		EventQueue.invokeLater(new Runnable(){
        			public void run()
        			{
        				// Inverts the wrapper's current flag rather than reading the checkbox
        				// state.
        				Relay.this.w.setTellUser(!Relay.this.w.isUserTold());
        			}
        		});
        	}
        });
	   return new javax.swing.JMenuItem[] { this.notify };
	}

	/* (non-Javadoc)
	 * @see com.zendelix.ds.menu.MenuEdit.binder#getMenuView()
	 */
	public MenuView getMenuView()
	{
		return this.view;
	}

	/* (non-Javadoc)
	 * @see com.zendelix.ds.content.LanguageListener#languageChanged(com.zendelix.ds.content.LanguageEvent)
	 */
	public void languageChanged(final com.zendelix.ds.content.LanguageEvent event) 
	{
		EventQueue.invokeLater(new Runnable(){
			public void run()
			{
				Relay.this.assessor.updateTableCellSizes();
				if (Relay.this.mapping != null) Relay.this.mapping.updateTableCellSizes();	
			}
		});		
	}
	
	public ErraticPane getErratic()
	{
		return this.pane;
	}
	    
	public static void main(String[] args) 
	{
	        launch(Relay.class, args);
	}
}
