/*
 * Builds an Edit menu. Cut, copy and paste come from DefaultEditorKit actions, which work on the
 * focused text component. Select all and find are plain items. When the menu is not minimal, it
 * also has undo, redo and delete. Clicks on find and select all are passed to an optional binder,
 * which does the work itself.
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

	private JMenuItem undo, redo, cut, copy, paste, delete, selectall, find;
	JSeparator sep2, sep3;

	private boolean minimal;
	private String imageFolder = "/images/eclipse/";
	private binder binder;

	/**
	 * Minimal mode adds cut, copy, paste, a separator, select all, a separator and find. Removing
	 * the last four leaves only the three clipboard items.
	 */
	public MenuEdit() {
		this(true);
		this.remove(sep2);
		this.remove(sep3);
		this.remove(selectall);
		this.remove(find);
		// Refreshes the layout after the removals.
		this.revalidate();
	}

	/**
	 * The binder receives the find and select-all requests. Without one, those items do nothing
	 * here.
	 */
	public MenuEdit(binder b) {
		this(true);
		this.binder = b;
	}

	public MenuEdit(JPopupMenu parent) {
		this(true);
	}

	/**
	 * With m true, the undo, redo and delete items are never created, so those fields stay null.
	 */
	public MenuEdit(boolean m) {
		super("Edit", true);
		this.minimal = m;
		setName("edit");
		setMnemonic('E');
		if(!minimal){
			this.add(this.undo = new JMenuItem("Undo", KeyEvent.VK_U));
			// The menu shortcut key mask is Ctrl on most platforms and Command on macOS.
			this.undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			this.undo.setName("undo");
			this.add(this.redo = new JMenuItem("Redo", KeyEvent.VK_R));
			this.redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			// Redo starts disabled.
			this.redo.setEnabled(false);
			this.redo.setName("redo");
			this.add(new JSeparator());
		}
		this.add(this.cut = new JMenuItem(new DefaultEditorKit.CutAction()));
		// Replaces the text taken from the editor-kit action with a fixed label.
		this.cut.setText("Cut");
		this.cut.setMnemonic('T');
		this.cut.setName("cut");
		this.cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		this.add(this.copy = new JMenuItem(new DefaultEditorKit.CopyAction()));
		this.copy.setText("Copy");
		this.copy.setMnemonic('C');
		this.copy.setName("copy");
		this.copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		this.add(this.paste = new JMenuItem(new DefaultEditorKit.PasteAction()));
		this.paste.setText("Paste");
		this.paste.setMnemonic('P');
		this.paste.setName("paste");
		this.paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.add(this.sep2 = new JSeparator());
		if(!minimal){
			this.add(this.delete = new JMenuItem("Delete", KeyEvent.VK_D));
			this.delete.setName("delete");
		}
		this.add(this.selectall = new JMenuItem("Select All", KeyEvent.VK_A));
		this.selectall.setName("selectall");
		this.selectall.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.add(this.sep3 = new JSeparator());
		this.add(this.find = new JMenuItem("Find", KeyEvent.VK_F));
		this.find.setName("find");
		this.find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		Do.each(this, this);
	}

	/**
	 * Handles events from items that have this menu as listener. It matches the source against the
	 * find and select-all items and ignores all others.
	 */
	public void actionPerformed(ActionEvent e) {
		if( this.binder == null) return;
		Object source = e.getSource();
		if (source.equals(this.find)) {
			this.binder.find();
		} else if (source.equals(this.selectall)) {
			this.binder.selectall();
		}
	}

	public void undoableEditHappened(UndoableEditEvent e) {
	}

	/**
	 * Callback target for the two items that need knowledge of the current view: select all and
	 * find.
	 */
	public static interface binder {
		public abstract void selectall();
		public abstract void find();
	}
}
