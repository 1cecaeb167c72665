package com.zendelix.massive;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MassivePanePropertyChangeListener implements PropertyChangeListener {
	
	MassivePanel parent;
	
	public MassivePanePropertyChangeListener(MassivePanel pane) {
		this.parent = pane;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Watch for state change.  If we hit a page, cancel the status update,
		// and update the menu status.
		if( e.getPropertyName().equals("page") ) {
		    // The fixed old values make these events fire on every page change.
		    parent.firePropertyChange("downloading", true, false);
			parent.firePropertyChange("url", "", e.getNewValue()+"");
			// the page is read into a new document on another thread: update title, history and toolbar now it is in
			if( parent.dl != null ) parent.dl.changedUpdate(null);
			// Undoes the wait cursor that browse sets before loading.
			parent.getWeb().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			if( parent.getToolbar() != null )
			parent.getToolbar().getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}			
	}
}
