/*
 * Builds an experimental editor window entirely in its constructor. It takes a toolbar from the
 * Alter.xml layout, puts a line-numbered text area with undo/redo in a scroll pane, and adds a
 * status bar and File, View and Help menus. showApplication runs last, after every component is in
 * place.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class AlterLucid extends Application {
    
    JSplitPane split;
    StatusBar status;
    JTabbedPane tabs;
    JScrollPane scroll;
    LineNumberTextArea codepane;
    MenuView view;

    public AlterLucid(String[] args) {
        super("Lucid", args, new Dimension(733,496));
        
        // The "Lucid" name passed up is followed by an explicit frame title.
        getApplicationFrame().setTitle("Lucid (experiment)");

        setVersion("0.9");
        setBuild("2007.05");
        
        
        // create tab for documents, login, etc.
        tabs = new JTabbedPane();        

        // create the Lucid Code panel

        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // The split pane starts with its divider 400 pixels in and a one-touch expander; its
        // listener only logs divider and UI changes.
        split.setDividerLocation(400);
        split.setOneTouchExpandable(true);
        split.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY)) {
                            Console.info(this,evt);
        } else if (evt.getPropertyName().equals("UI")) {
                        Console.info(this,evt);
        }
                    }
                });
        

        
        // decode assembly over document
        Assembly assembly = Importer.decode(this.getClass(), "Alter.xml");

        JComponent c = assembly.getComponentById("tools");
        // When "tools" is a toolbar, it goes to NORTH with login hidden and floating off;
        // otherwise the lookup result, possibly null, is only logged.
        if (c != null && c instanceof JToolBar) {
            Console.info(this,c);
            JComponent c2 = assembly.getComponentById("login");
            c2.setVisible(false);
            JToolBar tb = (JToolBar) c;
            tb.setFloatable(false);
            tb.setRollover(true);
            getApplicationFrame().getContentPane().add(tb, BorderLayout.NORTH);
        } else {
            Console.info(this,c);
        }
        
        getApplicationFrame().getContentPane().add(
            scroll = new JScrollPane(codepane = new LineNumberTextArea(true)), BorderLayout.CENTER);
        // Undo/redo is attached to the inner text area with no undo or redo buttons passed.
        AlterUndoRedo.create(codepane.getTextarea());
        // create status bar
        getApplicationFrame().getContentPane().add(
                status = new StatusBar(), BorderLayout.SOUTH);
        
        // main menu bar
        JMenuBar menu = new JMenuBar();
        menu.add(new MenuFile(this));
        menu.add(view=new MenuView(this,false,true));
        menu.add(new MenuHelp(this));

        getApplicationFrame().setJMenuBar(menu);

        // Shown only after the menu bar is set, whereas Alter shows its window first.
        showApplication();

    }

    public StatusBar getStatusbar() {
        return status;
    }

    public MenuView getMenuView() {
	return view;
    }

    
    /**
     * Application driver
     * <br/>
     * @param args Parameters
     */
    public static void main(String[] args) {
        // Invoke Swing application launcher
        Application.launch(AlterLucid.class, args);
    }

}
