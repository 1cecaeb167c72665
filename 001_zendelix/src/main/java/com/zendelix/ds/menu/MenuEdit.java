/*
 * Builds an Edit menu. Cut, copy and paste run DefaultEditorKit actions on the text component that
 * has focus, and Select All and Find go to an optional binder callback. The boolean constructor
 * does all the building, and every other constructor calls it with true. Undo, Redo and Delete
 * therefore appear only when that constructor is called directly with false. actionPerformed finds
 * the chosen item by comparing the event source with the stored item fields.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.util.Do;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;

public class MenuEdit extends JMenu implements ActionListener, UndoableEditListener {
	/**
	 * Callbacks a host supplies for the two commands the editor-kit actions do not cover.
	 */
	public interface binder {
		public void selectall();
		public void find();
	}

	private JMenuItem undo;
	private JMenuItem redo;
	private JMenuItem cut;
	private JMenuItem copy;
	private JMenuItem paste;
	private JMenuItem delete;
	private JMenuItem selectall;
	private JMenuItem find;
	JSeparator sep2, sep3;
	private boolean minimal;
	private binder binder;
	private String imageFolder = "/images/eclipse/";

	//minimal edit menu
	public MenuEdit(){
		// After the minimal build the items are cut, copy, paste, sep2, Select All, sep3 and Find;
		// removing the last four leaves only cut, copy and paste.
		this(true);
		remove(sep2);remove(sep3);remove(selectall);remove(find);
		// revalidate makes Swing lay the menu out again after the removals.
		this.revalidate();
	}
	public MenuEdit(binder b){
		this(true);
		this.binder = b;
	}
	
	/**
	 * The popup argument is ignored, so the result matches the binder constructor without a
	 * binder.
	 */
	public MenuEdit(JPopupMenu parent){
		this(true);
	}

	
	public MenuEdit(boolean m){
		super("Edit",true);
		minimal = m;
		setName("edit");
		setMnemonic('E');

		// Redo starts disabled; nothing in this class enables it.
		if (!minimal) {
			add(undo = new JMenuItem("Undo",KeyEvent.VK_U));
			undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			undo.setName("undo");

			add(redo = new JMenuItem("Redo",KeyEvent.VK_R));
			redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			redo.setEnabled(false);
			redo.setName("redo");

			add(new JSeparator());
		}		
		// setText and setMnemonic after construction replace the name and mnemonic the editor-kit
		// action gave the item.
		add( cut = new JMenuItem(new DefaultEditorKit.CutAction()) );
		cut.setText("Cut");
		cut.setMnemonic('T');
		cut.setName("cut");
		cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		add( copy = new JMenuItem(new DefaultEditorKit.CopyAction()) );
		copy.setText("Copy");
		copy.setMnemonic('C');
		copy.setName("copy");
		copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
				
		add( paste = new JMenuItem(new DefaultEditorKit.PasteAction()) );
		paste.setText("Paste");
		paste.setMnemonic('P');
		paste.setName("paste");
		paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		
		add(sep2=new JSeparator());
		
		// Delete exists only in the full menu, and it gets no accelerator.
		if (!minimal) {
			add(delete = new JMenuItem("Delete",KeyEvent.VK_D));
			delete.setName("delete");
		}
		
		add(selectall = new JMenuItem("Select All",KeyEvent.VK_A));
		selectall.setName("selectall");
		selectall.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		
		add(sep3=new JSeparator());
		
		add(find = new JMenuItem("Find",KeyEvent.VK_F));
		find.setName("find");
		find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	
		Do.each(this, this);

		boolean en = minimal;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Without a binder every event is ignored, so Select All and Find do nothing in menus
		// built by the no-argument or popup constructors.
		if(binder == null) return;
		Object source = e.getSource();
		// find and selectall are always created by the boolean constructor, so these comparisons
		// never call a method on a null field.
		if (source.equals(find)){
			binder.find();
		} else if (source.equals(selectall)){
			binder.selectall();
		}
	}

	public void undoableEditHappened(UndoableEditEvent e) { }
}
