/*
 * Builds the application's File menu and runs a Swing file chooser for opening and saving, handing
 * each approved path to a caller-supplied binder. The constructor assembles the menu items,
 * registers this object as action and language listener, and creates the chooser. A language
 * change sets a flag and queues a rebuild of the chooser on the event thread with localized
 * UIManager texts. showDialog applies that pending rebuild, prepares the selection and directory
 * for open or save mode, shows the dialog and passes the chosen path to binder.filePathEvent.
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
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 *  Reusable file access operations
 */

public class OpenFile implements LanguageListener, ActionListener {

	/**
	 * Filter built from the suffix list; it is replaced each time createFileChooser succeeds.
	 */
	private FileFilter filter;
	private JFileChooser chooser;
	/**
	 * Directory the chooser showed before a save jumped to the current file's folder; the next
	 * open dialog returns to it.
	 */
	private File oldDir;
	private Application application;
	private JMenu fileMenu;
	private JMenuItem openfile;
	private MenuFile more;
	private MenuItemsSaveSaveAsRenameMove saveAsRenameMove;
	/**
	 * Callback that receives chosen paths and supplies the current file used to prefill the save
	 * dialog.
	 */
	private OpenFile.binder binder;
	/**
	 * Set by languageChanged and cleared only after the chooser has been rebuilt on the event
	 * thread.
	 */
	private boolean needLanguageUpdate;
	/**
	 * When true, the next showDialog refreshes the chooser's look and feel once, then clears the
	 * flag.
	 */
	private boolean uiUpdate = false;
	/**
	 * Comma-plus-space separated patterns such as "*.js, *.surface"; the filter drops the first
	 * character of each.
	 */
	private String suffixes;
	
	/**
	 * Menu order is new window, Open File, separator, the extras in array order, separator, exit;
	 * a null or empty extras array adds nothing between the separators.
	 */
	public OpenFile(Application parent, OpenFile.binder binder, final String suffixes, JComponent[] extras) {
		this.application = parent;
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
		// Uses the platform's menu shortcut modifier, so the accelerator is Ctrl+O on most systems
		// and Command+O on macOS.
		openfile.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O,	Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		fileMenu.add(new JSeparator());
		
		saveAsRenameMove = new MenuItemsSaveSaveAsRenameMove(parent, this);
		
		if (extras != null && extras.length != 0) {
			for (int i = 0; i < extras.length; i++) {
				fileMenu.add(extras[i]);
			}
		}
		
		fileMenu.add(new JSeparator());
		fileMenu.add(more.getExit());

		// create local file dialog
		
		Do.each(fileMenu, this);
		application.addLanguageEventListener(this);
		// The chooser may be null here; showDialog checks for that before using it.
		chooser = createFileChooser();
		syncDirectory();
	}

	/**
	 * Returns null when the chooser cannot be constructed; on an access restriction it also
	 * disables the Open File item so the user cannot reach the failing path.
	 */
	private JFileChooser createFileChooser() {
		JFileChooser tmp = null;
		
		try {
			tmp = new JFileChooser();
		} catch (AccessControlException e) {
			Console.warn(this, e);
			openfile.setEnabled(false);
			return null;
		} catch (NoSuchMethodError e) {
			// a LookAndFeel classpath conflict is caught and announced
			// instead of breaking the menu
			Console.warn(this, e);
			return null;

		}
		tmp.setFileFilter(filter = new OpenFile.OpenFileFilter(suffixes));
		tmp.setPreferredSize(new Dimension(726, 480));
		tmp.setFileView(new Preview());
		
		return tmp;
	}
	
	/**
	 * Starts in the working directory; on Apple systems it moves to the user's home when that
	 * property is readable.
	 */
	private void syncDirectory() {
		if (chooser == null)
			return;
		
		chooser.setCurrentDirectory(new File("."));
		
		if (View.isRunningOnApple()) {
			try {
				String home = System.getProperty("user.home");
				if (home != null) {
					chooser.setCurrentDirectory(new File(home));
				}
			} catch (AccessControlException e) {
				Console.warn(this, e);
			}
		}		
	}
	
	/**
	 * Accepts every directory plus existing files whose name ends with one of the configured
	 * suffixes.
	 */
	private final class OpenFileFilter extends FileFilter {

		String matches;
		String[] test;
		
		public OpenFileFilter(final String matches) {
			this.matches = matches;
			// Example: "*.js, *.surface" splits into "*.js" and "*.surface", then each entry is
			// trimmed.
			test = matches.split(", ");
			for(int i=0; i< test.length; i++) {
				test[i] = test[i].trim();
			}
		}
		
		// Accept all directories and existing files with a matching suffix.
		public boolean accept(File f) {
			boolean result = false;

			if (f.isDirectory()) {
				return true;
			}

			for (int i = 0; i < test.length; i++) {
				// substring(1) removes the leading character, so "*.js" becomes ".js" and
				// "scene.js" matches; a file that does not exist is rejected even if its name
				// matches.
				if (f.exists() && f.getName().endsWith(test[i].substring(1, test[i].length()))) {
					return true;
				}
			}

			return false;
 		}
		// The description of this filter
		public String getDescription() {
			// Produces the application name followed by the raw pattern list, e.g. "Name (*.js,
			// *.surface)".
			return new StringBuilder(String.valueOf(application.getApplicationName())).append(" (").append(matches).append(")").toString();
		}
	}

	/**
	 * Only sets a flag and starts a short thread; the chooser itself is rebuilt later on the event
	 * thread.
	 */
	public void languageChanged(LanguageEvent event) {
		needLanguageUpdate = true;
		new OpenFile.LanguageSync().start();
	}

	private final class LanguageSync extends Thread {
		public void run() { OpenFile.this.syncLanguage(); }
	}
	
	/**
	 * Queues the rebuild instead of running it, so when called from showDialog on the event thread
	 * the new chooser appears only after the current event finishes.
	 */
	public void syncLanguage() {
		if (needLanguageUpdate) {
			EventQueue.invokeLater(new Runnable() { public void run() {
				// The localized texts must be in UIManager before the new chooser is constructed,
				// because the chooser reads them when it is created.
				localizeFileDialog();
				// recreate the chooser so it picks up the localized texts
				chooser = createFileChooser();
				syncDirectory();
				needLanguageUpdate = false;
			}});
		}
	}

	private void localizeFileDialog() {
		UIManager.put("FileChooser.saveButtonText", Content.getString("save"));
		UIManager.put("FileChooser.openButtonText", Content.getString("open"));
		UIManager.put("FileChooser.cancelButtonText", Content.getString("cancel"));
		UIManager.put("FileChooser.updateButtonText", Content.getString("update"));
		UIManager.put("FileChooser.helpButtonText", Content.getString("help"));
		UIManager.put("FileChooser.lookInLabelText", Content.getString("lookin"));
		UIManager.put("FileChooser.filesOfTypeLabelText", Content.getString("filesoftype"));
		UIManager.put("FileChooser.fileNameLabelText", Content.getString("filename"));
		UIManager.put("FileChooser.acceptAllFileFilterText", Content.getString("allfiles"));
		UIManager.put("FileChooser.directoryOpenButtonText",Content.getString("directoryopen"));
	}
	
	/**
	 * Fallback probe when no chooser exists: it looks up the JNLP file-open service through
	 * reflection and only logs what it finds or which lookup step failed.
	 */
	private void webStartDialog() {
		try {
			Class c = Class.forName("javax.jnlp.ServiceManager");
			Console.info(this, c);
			Object o = c.getMethod("lookup", String.class).invoke(null, "javax.jnlp.FileOpenService");
			Console.info(this, o);
			Method method = o.getClass().getMethod("openFileDialog", null, null);
			Console.info(this, method);
			Console.info(this, method.getClass().getMethod("getInputStream"));
		} catch (ClassNotFoundException e) {
			Console.warn(this, "No ServiceManager");
		} catch (NoSuchMethodException e) {
			Console.warn(this, "No ServiceManager.lookup");
		} catch (InvocationTargetException | IllegalAccessException e) {
			Console.warn(this, "No FileOpenService available as backup");
		} catch (Throwable e) {
			Console.warn(this, e);
		}
	}

	public void showDialog() {
		showDialog(false);
	}
	
	/**
	 * The save flag selects the save dialog, prefills the current file and is forwarded to the
	 * binder with the chosen path.
	 */
	public void showDialog(boolean save) {
		String path = "";
		
		// sync language if needed
		syncLanguage();
		
		// A null chooser means construction failed earlier; the user sees a warning and the method
		// returns without a dialog.
		if (chooser == null) {
			JOptionPane.showMessageDialog(application.getApplicationFrame(),
					"File dialog failure (LAF classpath conflict or access restriction)",
					application.getApplicationName(),
					JOptionPane.WARNING_MESSAGE
		    );
			webStartDialog();
			return;
		}
		chooser.setDialogTitle(application.getApplicationName());
		
		// when saving, a .js file is proposed as .surface
		if (save) {
			File file = binder.currentFile();
			// Example: a current file named "scene.js" is proposed as "scene.surface" in the same
			// folder; any other name is proposed unchanged.
			if (file.getName().endsWith(".js")) {
				File surfaceFile =
						new File(file.getName().substring(0,file.getName().lastIndexOf("."))+".surface");
				chooser.setSelectedFile(surfaceFile);
			} else {
				chooser.setSelectedFile(file);
			}
			// Remembers the browsing directory before switching to the file's folder, so saving
			// does not lose the user's open location.
			oldDir = chooser.getCurrentDirectory();
			chooser.setCurrentDirectory(file.getParentFile());
		} else {
			if (oldDir != null) {
				chooser.setCurrentDirectory(oldDir);
			}
			// Clears a selection left over from an earlier save so the open dialog starts empty.
			chooser.setSelectedFile(null);
		}

		if (uiUpdate) {
			SwingUtilities.updateComponentTreeUI(chooser); 
			uiUpdate = false;
		}
		
		int result;
		if (save) {
			result = chooser.showSaveDialog(application.getApplicationFrame());
		} else {
			result = chooser.showOpenDialog(application.getApplicationFrame());
		}
		
		if (result == JFileChooser.APPROVE_OPTION) {
			try {
				path = chooser.getSelectedFile().toString();
				// Exceptions raised by the binder are printed and not rethrown, so a failing
				// handler leaves the menu usable.
				binder.filePathEvent(path, save);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (path != null) {
			path.trim().length();
		}
	}

	
	public void actionPerformed(ActionEvent event) {
		String text = "";
		if (event.getSource().equals(openfile)) {
			showDialog();
		}
	}
	
	public JMenu getFileMenu() {
		return fileMenu;
	}
	
	/**
	 * Implemented by the caller: filePathEvent receives the approved path with the save flag, and
	 * currentFile must return a non-null file whenever a save dialog is opened.
	 */
	public interface binder {

		public void filePathEvent(String path, boolean save);

		public File currentFile();
	}

	public binder getBinder() {
		return binder;
	}

	/**
	 * Setting true makes the next dialog re-apply the current look and feel to the existing
	 * chooser.
	 */
	public void setUiUpdate(boolean uiUpdate) {
		this.uiUpdate = uiUpdate;
	}

	public MenuItemsSaveSaveAsRenameMove getSaveAsRenameMove() {
		return saveAsRenameMove;
	}
	
}
