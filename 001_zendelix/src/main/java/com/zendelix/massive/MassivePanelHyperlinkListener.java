package com.zendelix.massive;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.Cursor;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MassivePanelHyperlinkListener implements HyperlinkListener
{
    MassivePanel parent;
    
    public MassivePanelHyperlinkListener( MassivePanel pane )
    {
        this.parent = pane;
    }
    
	public void hyperlinkUpdate( HyperlinkEvent e )
	{
	    	if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
	    	{
	        	if( parent.getToolbar().getNewInput() != null )
				{
					parent.getToolbar().getNewInput().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
				}
	        	
	        	if( e.getURL().toString().startsWith("http://x-open") )
	        	{
	        	    Console.info( this, e.getURL().toString() );
	        	    // The two values differ, so the change fires and sets the status to empty.
	        	    parent.firePropertyChange( "status" , "random-junk", "" );
	        	    parent.firePropertyChange( "open", "f", e.getURL().toString() );
	        	    return;
	        	}
	        	
	        	parent.browse( e.getURL().toString() );

	        	if (parent.getToolbar().getNewInput() != null)
	        		parent.getToolbar().getNewInput().setSelectedItem( e.getURL().toExternalForm() );
	    	}
	    	else if( e.getEventType() == HyperlinkEvent.EventType.ENTERED )
	    	{
				// Entered events can carry a null URL, for example when an href cannot be parsed,
				// so the status is only published when one exists.
				if( e.getURL() != null )
					parent.firePropertyChange( "status", "", e.getURL().toString() );
			}
			else
			if( e.getEventType() == HyperlinkEvent.EventType.EXITED )
			{
				parent.firePropertyChange( "status" ,
						" ",
						Content.getString( "idle" ) );
	        }
	}
}
