/*
 * Swing action that asks the user to confirm and then ends the JVM with status 0. It only acts
 * when the event source is a MenuFile.
 */
package com.zendelix.ds.command;

import com.zendelix.ds.menu.MenuFile;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ActionExitApplication extends AbstractAction
{
    public ActionExitApplication()
    {
        // The action name comes from the shared ActionData table, keyed by this class's fully
        // qualified name.
        super(ActionData.getInstance().getValue(ActionExitApplication.class.getName()));

    }

    public void actionPerformed(ActionEvent e)
    {
        Object parent = e.getSource();
        System.out.println(parent);

        // The confirmation dialog is parented to the menu's parent component. Any other event
        // source just prints a line to standard output and returns.
        if (parent instanceof MenuFile) {
            MenuFile wrap = (MenuFile) parent;
            int ok = JOptionPane.showConfirmDialog(wrap.getParent(), "Exit Fabric NI ?", "Fabric NI", JOptionPane.YES_NO_OPTION);

            switch (ok) {
                // OK_OPTION and YES_OPTION are both 0 in JOptionPane, so choosing Yes in this
                // YES_NO dialog reaches System.exit. Choosing No or closing the dialog falls
                // through.
                case JOptionPane.OK_OPTION:
                    System.out.println("System exit");
                    System.exit(0);
                    break;
            }
        } else {
            System.out.println("damn!");
        }
    }
}
