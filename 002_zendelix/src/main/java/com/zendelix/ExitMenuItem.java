package com.zendelix;

import javax.swing.JMenuItem;

/**
 * Menu item that exits the application.
 */
class ExitMenuItem extends JMenuItem {
    ExitMenuItem( String text ){
        super(text);
        // Each item gets its own listener, and choosing the item ends the whole JVM.
        addActionListener(new ExitMenuItemListener(this));
    }
}
