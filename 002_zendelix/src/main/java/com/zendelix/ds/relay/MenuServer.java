package com.zendelix.ds.relay;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.relay.client.Erratic;
import com.zendelix.ds.relay.client.ErraticPane;
import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MenuServer extends JMenu implements ActionListener
{
    private JMenuItem connect, notify, erratic;
    private ErraticPane pane;
    private Application application;
    
    public MenuServer (Application application, ErraticPane pane)
    {
        super("Server"); //$NON-NLS-1$
        setName("server"); //$NON-NLS-1$
        setMnemonic('S');

        this.pane = pane;
        this.application = application;

        connect = new JMenuItem("Connect"); //$NON-NLS-1$
        connect.setName("connect"); //$NON-NLS-1$
        connect.setMnemonic('C');
        erratic = new JMenuItem("New Client"); //$NON-NLS-1$
        erratic.setName("new-client"); //$NON-NLS-1$
        erratic.setMnemonic('L');
        notify = new JCheckBoxMenuItem("Notify me of events"); //$NON-NLS-1$
        notify.setName("notifymeofevents"); //$NON-NLS-1$
        notify.setMnemonic('N');

        add (connect);
        add (erratic);
        addSeparator();
        add (notify);

        Do.each(this, this);
    }
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource().equals(connect))
        {
            String host = (String) State.load(application).get("erratic.host"); //$NON-NLS-1$
            if (host == null) host = "localhost"; //$NON-NLS-1$
            String server = JOptionPane.showInputDialog(application.getApplicationFrame(),Content.getString("server"),host); //$NON-NLS-1$
            System.out.println (server);
            if (server != null && server.length() > 0)
            {
                pane.setHost(server);
                pane.setPort("40000"); //$NON-NLS-1$
                Thread t = new Thread (pane,"Lindgate Erratic - Connect"); //$NON-NLS-1$
                t.start();
                JMenuItem source = (JMenuItem) e.getSource();
                source.setEnabled(false);
            }
        } else
        if (e.getSource().equals(erratic))
        {
            Application.launch2(Erratic.class);
        }
        else
        {
            pane.getBinder().setTellUser(! pane.getBinder().isUserTold());
        }
    }
}
