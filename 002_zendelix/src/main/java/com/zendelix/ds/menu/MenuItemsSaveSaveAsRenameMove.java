/*
 * Builds the Save, Save As, Rename and Move menu items and handles their clicks through one
 * listener that branches on the event source. Save, Save As and Move each open the shared OpenFile
 * dialog with true; Rename asks for a new name and renames the binder's current file within its
 * own folder.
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

/**
 * Save, save as, rename and move menu items for the open file
 */
public class MenuItemsSaveSaveAsRenameMove implements ActionListener{
	private Application application;
	OpenFile openfile;
	private JMenuItem save;
	private JMenuItem saveas;
	private JMenuItem rename;
	private JMenuItem move;
	public MenuItemsSaveSaveAsRenameMove(Application app,OpenFile openFile){
		this.application = app;
		openfile = openFile;
		save = new JMenuItem("Save");
		saveas = new JMenuItem("Save As...");
		rename = new JMenuItem("Rename");
		move = new JMenuItem("Move");

		save.setName("save");
		// Only Save gets a keyboard shortcut: S with the platform's menu shortcut modifier, such
		// as Ctrl or Command.
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));
		save.setMnemonic('S');
		save.addActionListener(this);
		
		saveas.setName("save-as");
		saveas.setMnemonic('A');
		saveas.addActionListener(this);
		
		rename.setName("rename");
		rename.setMnemonic('R');
		rename.addActionListener(this);
		
		move.setName("move");
		move.setMnemonic('M');
		move.addActionListener(this);
	}
	/**
	 * Every item registers this same instance, so comparing the event source picks the branch.
	 */
	@Override public void actionPerformed(ActionEvent e){
		if(e.getSource().equals(save)){
			openfile.showDialog(true);
		}else if(e.getSource().equals(saveas)){
			openfile.showDialog(true);
		}else if(e.getSource().equals(rename)){
			File file = openfile.getBinder().currentFile();
			String name = JOptionPane.showInputDialog(application.getApplicationFrame(),
					 Content.getString("rename"),file.getName());
			// A null name means the dialog was cancelled, so nothing is renamed; otherwise the new
			// file keeps the old parent directory.
			if(name != null) file.renameTo(new File(file.getParentFile(), name));
		}else if(e.getSource().equals(move)){
			openfile.showDialog(true);
		}
	}
	
	public JMenuItem getSave() {
		return save;
	}
	public JMenuItem getSaveas() {
		return saveas;
	}
	public JMenuItem getRename() {
		return rename;
	}
	public JMenuItem getMove() {
		return move;
	}

	
}
