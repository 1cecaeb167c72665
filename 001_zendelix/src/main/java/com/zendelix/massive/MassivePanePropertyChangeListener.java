/*
 * Turns the editor pane's "page" property change into events on the parent panel, namely
 * "downloading" going from true to false and "url" carrying the new page, then swaps the wait
 * cursor set by browse back to the default cursor on the pane and the text cursor on the toolbar
 * input.
 */
package com.zendelix.massive;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MassivePanePropertyChangeListener
    implements
        PropertyChangeListener
{
    
    
    MassivePanel parent;
    
    public MassivePanePropertyChangeListener(MassivePanel pane) {
        parent = pane;
    }
    
    
    public void propertyChange(java.beans.PropertyChangeEvent e) {
        if (e.getPropertyName().equals("page")) {
            parent.firePropertyChange(
                    "downloading", 
                    true, 
                    false);
            // Appending the new value to a StringBuffer gives its string form, or "null" when no
            // page is set.
            parent.firePropertyChange(
                    "url", 
                    "", 
                    new StringBuffer().append(e.getNewValue()).toString());
            parent.getWeb().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            parent.getToolbar().getNewInput().setCursor(
                    Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }
}
