/*
 * Handles keys for a MassivePanel. Enter in the toolbar's address combo box publishes the loading
 * status, shows a wait cursor and browses to the selected item. Escape, unless getModifiers()
 * equals either down-mask constant, calls the panel's stop(). All other keys are ignored.
 */
package com.zendelix.massive;

import com.zendelix.ds.content.Content;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MassivePanelKeyListener implements KeyListener
{
    MassivePanel parent;
    
    public MassivePanelKeyListener( MassivePanel pane )
    {
        this.parent = pane;
    }
    
    public void keyTyped( KeyEvent evt ) { }

    public void keyPressed( KeyEvent evt )
    {
        // The source check stops Enter pressed in other components this listener is added to from
        // starting a navigation.
        if( evt.getKeyCode() == KeyEvent.VK_ENTER && evt.getSource().equals( parent.getToolbar().getNewInput() ) )
        {
	        // Set status
        	parent.firePropertyChange( "status", "", Content.getString( "loadingpage" ) );

        	parent.getToolbar().getNewInput().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        	parent.browse( (String)parent.getToolbar().getNewInput().getSelectedItem() );

        	// Selects the item that is already selected; the page itself is loaded later by
        	// browse()'s queued task.
        	parent.getToolbar().getNewInput().setSelectedItem( parent.getToolbar().getNewInput().getSelectedItem() );
        }
        else if( evt.getModifiers() != KeyEvent.ALT_DOWN_MASK && evt.getModifiers() != KeyEvent.CTRL_DOWN_MASK && evt.getKeyCode() == KeyEvent.VK_ESCAPE )
        {
        	parent.stop();
        }
    }

   public void keyReleased( KeyEvent evt ) { }

}
