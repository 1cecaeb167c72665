/*
 * Builds the Save, Save As, Rename and Move menu items and handles all their clicks in one
 * listener, which tells them apart by event source. Save, Save As and Move all call
 * openfile.showDialog(true). Rename prompts for a new name and renames the binder's current file.
 * Callers place the items through the getters.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class MenuItemsSaveSaveAsRenameMove implements ActionListener {
private Application application;
OpenFile openfile;
private JMenuItem save;
private JMenuItem saveas;
private JMenuItem rename;
private JMenuItem move;

public MenuItemsSaveSaveAsRenameMove(Application a, OpenFile of) {
application = a;
openfile = of;

save = new JMenuItem("Save"); //$NON-NLS-1$
saveas = new JMenuItem("Save As..."); //$NON-NLS-1$
rename = new JMenuItem("Rename"); //$NON-NLS-1$
move = new JMenuItem("Move"); //$NON-NLS-1$

save.setName("save"); //$NON-NLS-1$
// The platform menu shortcut key makes this Ctrl+S on most systems and Cmd+S on macOS.
save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
save.setMnemonic('S');
save.addActionListener(this);
saveas.setName("save-as"); //$NON-NLS-1$
saveas.setMnemonic('A');
saveas.addActionListener (this);
rename.setName("rename"); //$NON-NLS-1$
rename.setMnemonic('R');
rename.addActionListener (this);
move.setName("move"); //$NON-NLS-1$
move.setMnemonic('M');
move.addActionListener (this);
}

public void actionPerformed (ActionEvent e) {
if (e.getSource().equals (save)) {
openfile.showDialog (true);
} else if (e.getSource().equals (saveas)) {
openfile.showDialog (true);
} else if (e.getSource().equals (rename)) {
File file = openfile.getBinder().currenctFile();
// The dialog's text field starts with the current file name.
String name = JOptionPane.showInputDialog (application.getApplicationFrame(), Content.getString ("rename"), 
file.getName());
// A null name means the dialog was cancelled. The new file keeps the old parent directory, so only
// the name changes.
if (name != null) file.renameTo (new File (file.getParentFile(), name));
} else if (e.getSource().equals (move)) {
openfile.showDialog (true);
}
}

public JMenuItem getSave () {
return save;
}

public JMenuItem getSaveas () {
return saveas;
}

public JMenuItem getRename () {
return rename;
}

public JMenuItem getMove () {
return move;
}
}
