/*
 * Desktop window for the relay chat client. The Application superclass receives the title, the
 * arguments and an initial size. create() then fills the frame with a status bar, one ErraticPane
 * holding the chat, and a menu bar. A WrapDataEvent tied to the frame is handed to the pane so
 * that incoming server data can raise the window. Select-all and find menu actions come back here
 * and act on the pane's transcript area.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.relay.MenuServer;
import com.zendelix.ds.relay.RelayServer;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

public class Erratic
    extends Application
    implements MenuEdit.binder
{
    public static final String NAME = "Relay Client";
    private StatusBar status;
    private ErraticPane pane;
    private MenuHelp help;
    private JTabbedPane apps;
    private MenuView view;
    private ErraticPane.WrapDataEvent w;

    public Erratic(String[] args)
    {
        super(NAME, args, new Dimension(564, 386));
        showApplication();
        // pane is assigned only in create(), so this line relies on create() having run by the
        // time the superclass constructor and showApplication() return.
        pane.getInput().requestFocus();
    }

    public void create(){
        setVersion(RelayServer.VERSION);
        setBuild(RelayServer.BUILD);
        getApplicationFrame().getContentPane().setLayout(new BorderLayout());
        getApplicationFrame().getContentPane().add(status=new StatusBar(), BorderLayout.SOUTH);
        status.setParentFrame(getApplicationFrame());
        apps=new JTabbedPane(JTabbedPane.TOP);
        apps.setName("erratic-tabs");
        apps.setOpaque(true);
        w=new ErraticPane.WrapDataEvent();
        // The binder needs the frame, because dataEvent() does nothing while its parent is null.
        w.setParent(getApplicationFrame());
        pane=new ErraticPane(this, w);
        pane.setBinder(w);
        apps.addTab(Content.getString("erratic-tabs-0"), pane);
        getApplicationFrame().getContentPane().add(pane, BorderLayout.CENTER);
        getApplicationFrame().setJMenuBar(createMenu());
    }

    /**
     * ErraticPane.setServerMenuItemVisible looks up the menu at index 3 and expects it to be the
     * server menu. MenuServer is added fourth here, so changing the order of these adds breaks
     * that lookup.
     */
    private JMenuBar createMenu(){
        JMenuBar menu=new JMenuBar();
        menu.add(new MenuFile(this));
        menu.add(new MenuEdit(this));
        menu.add(view=new MenuView(this, false));
        menu.add(new MenuServer(this, pane));
        help=new MenuHelp(this);
        menu.add(help);
        return menu;
    }

    public void selectall(){
        pane.getText().selectAll();
        pane.getText().repaint();
    }

    public void find(){
        View.find(getApplicationFrame(), pane.getText(), 0, "");
    }

    public ErraticPane getPane(){
        return pane;
    }

    public MenuView getMenuView(){
        return view;
    }

    public static void main(String[] args){
        launch(Erratic.class, args);
    }
}
