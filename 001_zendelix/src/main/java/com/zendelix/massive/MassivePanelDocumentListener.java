/*
 * Handles title and history updates for a MassivePanel as a separate listener object. On each
 * changedUpdate it reads the document's "title" property, publishes it, and records it with the
 * combo box's address unless history is disabled. It then adds the address to the browse list,
 * moves focus to the input, and sets SSL mode from the current URL's scheme. Inserts and removals
 * are ignored.
 */
package com.zendelix.massive;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MassivePanelDocumentListener implements DocumentListener
{
    MassivePanel parent;
    
    public MassivePanelDocumentListener( MassivePanel pane )
    {
        this.parent = pane;
    }
    
    public void insertUpdate( DocumentEvent arg0 )
    {
    }

    public void removeUpdate( DocumentEvent arg0 )
    {
    }
    
    public void changedUpdate( DocumentEvent e )
    {
        // set the title
	    String title = (String)parent.getWeb().getDocument().getProperty( "title" );
	    
	    parent.firePropertyChange( "title" , "", title );

	    
        if( !parent.isHistoryDisabled() )
        {
        	parent.getHistory().addHistoryItem( title, (String)parent.getToolbar().getNewInput().getSelectedItem() );
        }

        parent.getToolbar().addBrowseListItem();
        parent.getToolbar().getNewInput().requestFocus();

		// Only an "https:" prefix turns SSL mode on. The old and new values differ in both
		// branches, so the "ssl" event always fires.
		if( parent.getCurrentURL().startsWith( "https:" ) )
        {
        	parent.getToolbar().sslMode( true );
            parent.firePropertyChange( "ssl", false, true );
        }
        else
        {
        	parent.getToolbar().sslMode( false );
            parent.firePropertyChange( "ssl", true, false );
        }
    }
}
