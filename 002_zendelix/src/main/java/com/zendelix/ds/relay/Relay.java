package com.zendelix.ds.relay;

import com.zendelix.ds.Application;
import com.zendelix.ds.FrameMover;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.content.LanguageEvent;
import com.zendelix.ds.content.LanguageListener;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.relay.client.ErraticPane;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

public class Relay extends Application implements LanguageListener, MenuEdit.binder
{
    private  StatusBar status;
    private  RelayPane assessor;
    private  MappingPane mapping;
    private  ErraticPane pane;
    private  JMenuBar b;
    private JTabbedPane apps;
    private MenuHelp help;
    private MenuView view;
    private ErraticPane.WrapDataEvent w;

    public Relay(String[] args)
    {
        super(RelayServer.NAME,args, new Dimension (765,428));
        showApplication();

        //
        // updateTableCellSizes() on the AWT event thread.
        //
        EventQueue.invokeLater (new Runnable()
        {
            public void run()
            {
                assessor.updateTableCellSizes();
                if (mapping != null)
                    mapping.updateTableCellSizes();
            }
        });
    }

    public void create()
    {
        setVersion(RelayServer.VERSION);
        setBuild(RelayServer.BUILD);

        getApplicationFrame().getContentPane().setLayout(new BorderLayout());
        getApplicationFrame().getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);
        status.setParentFrame(getApplicationFrame());

        apps = new JTabbedPane (JTabbedPane.TOP);
        apps.setName("apps"); //$NON-NLS-1$
        apps.setOpaque(true);

        apps.addTab(Content.getString("apps-0"),assessor = new RelayPane (this)); //$NON-NLS-1$
        
        new FrameMover(apps,getApplicationFrame());

        w = new ErraticPane.WrapDataEvent();
        w.setParent (getApplicationFrame());
        
        apps.addTab(Content.getString("apps-1"),pane = new ErraticPane (this, w)); //$NON-NLS-1$
        pane.setBinder(w);

        getApplicationFrame().getContentPane().add(apps, BorderLayout.CENTER);

        b = new JMenuBar ();
        b.add(new MenuFile (this));
        b.add(new MenuEdit(this));
        b.add(view = new MenuView(this, false));
        b.add(new MenuServer(this, pane));
        b.add (help = new MenuHelp(this));

        addLanguageEventListener(this);
        getApplicationFrame().setJMenuBar(b);
    }

    public void selectall()
    {
        switch (apps.getSelectedIndex())
        {
        case 0:
            assessor.getAgentTable().selectAll();
            break;
        case 1:
            pane.getText().selectAll();
            break;
        case 2:
            mapping.getCommandMapping().selectAll();
            break;
        }
    }

    public void find()
    {
        switch (apps.getSelectedIndex())
        {
        case 0:
            View.find(getApplicationFrame(), assessor.getAgentTable(), 0, ""); //$NON-NLS-1$
            break;
        case 1:
            View.find(getApplicationFrame(), pane.getText(), 0, ""); //$NON-NLS-1$
            break;
        case 2:
            View.find(getApplicationFrame(), mapping.getCommandMapping(), 0, ""); //$NON-NLS-1$
            break;
        }
    }

    public StatusBar getStatusbar()
    {
        return status;
    }

    public Object getApplicationComponent(String name)
    {
        return pane;
    }



    public MenuView getMenuView()
    {
        return view;
    }

    public void languageChanged(LanguageEvent event)
    {
        EventQueue.invokeLater (new Runnable()
        {
            public void run()
            {
                assessor.updateTableCellSizes();
                if (mapping != null)
                    mapping.updateTableCellSizes();  
            }
        });
    }

    public ErraticPane getErratic()
    {
        return pane;
    }

    public static void  main(String[] args)
    {
        Application.launch (Relay.class,args);
    }

    /* (non-Javadoc)
     * @see com.zendelix.ds.Application#isRunningAutoUpdate()
     */
    public boolean isRunningAutoUpdate()
    {
        return true;
    }
}
