/*
 * Builds a File menu (new window, Open File with its shortcut, the caller's extra components,
 * exit) and owns one JFileChooser that is used for both opening and saving. A chosen path goes
 * back to the caller through the binder's filePathEvent, with a flag telling open from save. A
 * language change only sets a flag and schedules syncLanguage on the event thread, which writes
 * localized strings into UIManager and then builds a new chooser so it picks them up. showDialog
 * also calls syncLanguage first, so a pending rebuild is done before the dialog is shown.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.Preview;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.content.LanguageEvent;
import com.zendelix.ds.content.LanguageListener;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class OpenFile implements ActionListener, LanguageListener {
	/**
	 * Accepts every directory so the user can browse, plus existing files whose name ends with a
	 * pattern minus its first character; for "*.js, *.surface", "scene.surface" passes because it
	 * ends with ".surface".
	 */
	private final static class OpenFileFilter extends FileFilter {
		String matches;
		String[] test;
		final OpenFile owner;

		/**
		 * @param owner
		 * @param matches comma separated patterns such as "*.js, *.surface"
		 */
		public OpenFileFilter(OpenFile owner, String matches) {
			this.owner = owner;
			this.matches = matches;
			// The split is on a comma followed by one space; trim then strips any extra spaces,
			// but a list written with bare commas stays a single pattern.
			test = matches.split(", ");
			for (int i = 0; i < test.length; i++)
				test[i] = test[i].trim();
		}

		public boolean accept(File f) {
			boolean result = false;

			if (f.isDirectory())
				return true;

			for (int i = 0; i < test.length; i++) {
				// A file that does not exist is rejected even when its name matches, so a typed
				// new name is not listed.
				if (f.exists()
						&& f.getName().endsWith(test[i].substring(1, test[i].length())))
					return true;
			}

			return false;
		}

		public String getDescription() {
			return owner.application.getApplicationName() + " (" + matches + ")";
		}
	}

	private FileFilter filter;
	private JMenu fileMenu;
	private MenuFile more;
	private JMenuItem openfile;
	private Application application;
	private JFileChooser chooser;
	private boolean needLanguageUpdate;

	/**
	 * Callback contract: currenctFile supplies the starting file for a save dialog, and
	 * filePathEvent receives the approved path.
	 */
	public interface binder {
		public void filePathEvent(String path, boolean save);

		public File currenctFile();
	}

	private boolean uiUpdate = false;
	private String suffixes;
	private binder binder;
	/**
	 * Directory the chooser showed before a save jumped to the current file's folder; the next
	 * open dialog returns to it.
	 */
	private File oldDir;
	private MenuItemsSaveSaveAsRenameMove saveAsRenameMove;

	public OpenFile(Application parent, binder binder, String suffixes,
			JComponent[] extras) {
		application = parent;
		this.binder = binder;
		this.suffixes = suffixes;

		needLanguageUpdate = false;
		fileMenu = new JMenu("File");
		fileMenu.setName("file");

		fileMenu.setMnemonic('f');
		more = new MenuFile(parent);
		fileMenu.add(more.getNewwindow());
		fileMenu.add(openfile = new JMenuItem("Open File..."));
		openfile.setName("open-file");
		openfile.setMnemonic('o');
		openfile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		fileMenu.add(new JSeparator());
		saveAsRenameMove = new MenuItemsSaveSaveAsRenameMove(parent, this);
		if (extras != null && extras.length != 0) {
			for (int i = 0; i < extras.length; i++)
				fileMenu.add(extras[i]);
		}
		fileMenu.add(new JSeparator());
		fileMenu.add(more.getExit());
		
		Do.each(fileMenu, this);
		
		parent.addLanguageEventListener(this);
		// The chooser is created only after openfile exists, because createFileChooser disables
		// that item when creation fails.
		chooser = createFileChooser();
		syncDirectory();
	}

	/**
	 * Returns null when the JFileChooser constructor throws AccessControlException; on success it
	 * also stores the new filter in the filter field.
	 */
	private JFileChooser createFileChooser() {
		JFileChooser tmp;

		try {
			tmp = new JFileChooser();
		} catch (AccessControlException e) {
			Console.warn(this, e);
			openfile.setEnabled(false);
			return null;
		}
		tmp.setFileFilter(filter =  new OpenFileFilter(this, suffixes));
		tmp.setPreferredSize(new Dimension(726, 480));
		tmp.setFileView(new Preview());

		return tmp;
	}

	private void syncDirectory() {
		if(chooser == null)
			return;
		
		// Starts in the working directory; when View.isRunningOnApple() reports true, the user's
		// home replaces it if that property can be read.
		chooser.setCurrentDirectory(new File("."));
		
		if (View.isRunningOnApple()) {
			try {
				String home = System.getProperty("user.home");
				if (home != null)
					chooser.setCurrentDirectory(new File(home));
			} catch (AccessControlException e) {
				Console.warn(this, e);
			}	
		}
	}

	@Override
	public void languageChanged(LanguageEvent event) {
		// Several events before the queued task runs cause only one rebuild, because syncLanguage
		// clears the flag after the first.
		needLanguageUpdate = true;
		SwingUtilities.invokeLater(new LanguageSync(this));
	}
	
	private final static class LanguageSync extends Thread {
		final OpenFile owner;

		LanguageSync(OpenFile file) {
			this.owner = file;
		}

		@Override
		public void run() {
			owner.syncLanguage();
		}

	}

	//
	// rebuild the file chooser if the language has changed
	//
	public void syncLanguage() {
		if (needLanguageUpdate) {
			localizeFileDialog();

			chooser = createFileChooser();
			syncDirectory();

			needLanguageUpdate = false;
		}
	}

	/**
	 * These UIManager keys must be set before createFileChooser so the new chooser shows the
	 * translated labels.
	 */
	private void localizeFileDialog() {
		UIManager.put("FileChooser.saveButtonText", Content.getString("save"));
		UIManager.put("FileChooser.openButtonText", Content.getString("open"));
		UIManager.put("FileChooser.cancelButtonText", Content.getString("cancel"));
		UIManager.put("FileChooser.updateButtonText", Content.getString("update"));
		UIManager.put("FileChooser.helpButtonText", Content.getString("help"));

		UIManager.put("FileChooser.lookInLabelText", Content.getString("lookin"));
		UIManager.put("FileChooser.filesOfTypeLabelText", Content
				.getString("filesoftype"));
		UIManager.put("FileChooser.fileNameLabelText", Content.getString("filename"));

		UIManager.put("FileChooser.acceptAllFileFilterText", Content
				.getString("allfiles"));
		UIManager.put("FileChooser.directoryOpenButtonText", Content
				.getString("directoryopen"));
	}

	public void showDialog() {
		showDialog(false);
	}

	/**
	 * For a save, the current file preselects the name and its parent folder becomes the
	 * directory; for an open, the remembered folder is restored and no name is preselected.
	 */
	public void showDialog(boolean save) {
		int retVal;
		String view = "";

		syncLanguage();
		chooser.setDialogTitle(application.getApplicationName());
		if (save) {
			File f = binder.currenctFile();
			
			if(f.getName().endsWith(".js")) {
				// A ".js" name is offered as ".surface": "scene.js" becomes "scene.surface", given
				// without a folder, so the directory comes only from setCurrentDirectory below.
				File nf = new File(f.getName().substring(0, f.getName().lastIndexOf(".")) + ".surface");
				chooser.setSelectedFile(nf);
			} else {
				chooser.setSelectedFile(f);	
			}
			
			oldDir = chooser.getCurrentDirectory();
			chooser.setCurrentDirectory(f.getParentFile());
		} else {
			if (oldDir != null)
				chooser.setCurrentDirectory(oldDir);
			chooser.setSelectedFile(null);
		}

		// Applies the current UI delegates to the chooser once, on the next display after
		// setUiUpdate(true).
		if (uiUpdate) {
			SwingUtilities.updateComponentTreeUI(chooser);
			uiUpdate = false;
		}
		if(save)
			retVal = chooser.showSaveDialog(application.getApplicationFrame());
		else
			retVal = chooser.showOpenDialog(application.getApplicationFrame());
		// On cancel the binder is not called; exceptions from the callback are printed and not
		// passed on.
		if (retVal == JFileChooser.APPROVE_OPTION) {
			try {
				view = chooser.getSelectedFile().toString();
				binder.filePathEvent(view, save);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}

		if (view != null && view.trim().length() != 0) {
			
		}
	}

	public void actionPerformed(ActionEvent e) {
		String view = "";

		if (e.getSource().equals(openfile)) { // open file
			showDialog();
		}
	}

	public JMenu getFileMenu() {
		return fileMenu;
	}

	public binder getBinder() {
		return binder;
	}

	public void setUiUpdate(boolean uiUpdate) {
		this.uiUpdate = uiUpdate;
	}

	public MenuItemsSaveSaveAsRenameMove getSaveAsRenameMove() {
		return saveAsRenameMove;
	}

	
}
