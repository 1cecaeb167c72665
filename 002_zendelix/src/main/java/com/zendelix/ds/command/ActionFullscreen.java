/*
 * Full-screen Swing action whose name is looked up in the shared ActionData table by this class's
 * fully qualified name.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionFullscreen extends AbstractAction
{
    public ActionFullscreen()
    {
        super(ActionData.getInstance().getValue(ActionFullscreen.class.getName()));
    }

    public void actionPerformed(ActionEvent e)
    {
    }
}
