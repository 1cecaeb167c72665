/*
 * Logs the exit item's action event to the console and then ends the JVM with status zero.
 */
package com.zendelix;

import com.zendelix.ds.console.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener for ExitMenuItem
 */
class ExitMenuItemListener implements ActionListener {
    final ExitMenuItem menuItem;
    ExitMenuItemListener( ExitMenuItem o ){
    	menuItem = o;
    }
    @Override
	public
    void actionPerformed(ActionEvent      e){
        // Logging must come first because System.exit does not return.
        Console.info(this,e);
        System.exit ( 0);
    }    
}
