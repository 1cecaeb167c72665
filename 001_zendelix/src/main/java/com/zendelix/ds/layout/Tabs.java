package com.zendelix.ds.layout;

import com.zendelix.ds.DSTabbedPane;
import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JPanel;

/**	Layout applications in a tabbed pane just like a viewer.
 *
 *	Shows how to put other instances of Layout (the real engine)
 *	in a container.
 */
public class Tabs extends JPanel implements PropertyChangeListener {

	DSTabbedPane tabs;
	String folder;

	public Tabs() {

		setLayout(new BorderLayout());
		add(tabs = new DSTabbedPane());

		// The panel listens to its own property changes, so setFolder drives folderRun. Setting
		// the same non-null folder again fires nothing, and each new folder adds tabs without
		// removing the old ones.
		addPropertyChangeListener(this);
	}

	public void folderRun(String currentWorkingFolder) {

		Console.warn(this, "folderRun");

		// The folder is appended straight onto the working directory's absolute path, so it must
		// begin with a separator: "/examples/" becomes the working directory plus /examples/.
		File f = new File(new File("").getAbsolutePath() + currentWorkingFolder);
		if (f.isDirectory()) {
			// get jfc, graph or desk files
			String list[] = f.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.endsWith(".jfc") || name.endsWith(".graph") || name.endsWith(".desk")) {
						return true;
					}
					return false;
				}
			});
			Console.info(this, "list="+list.length);

			// launches examples
			for (int i=0;i<list.length;i++) {
				String fname = list[i];
				// Each tab is titled with the bare file name. The path handed on is the folder
				// plus the name, not the absolute path checked above.
				addParkApplication(fname, currentWorkingFolder+fname);
			}

		} else {
			Console.info(this, "not a dir");
		}
	}


	/**	Adds a Layout for the given file as a new tab and starts it.
	 *
	 * @param title
	 * @param path folder plus file name of the application
	 */
	private void addParkApplication(String title, String path) {

		Layout comp = new Layout(path, true, true, false, false);
		tabs.addTab(title, comp);

		comp.start();
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("folder")) {
			// A null new value arrives as the text "null".
			folderRun("" + e.getNewValue());
		}
	}

	public String getFolder() 			{ return folder; }
	public void setFolder(String newFolder) {
		String old = this.folder;
		this.folder = newFolder;
		firePropertyChange("folder", old, newFolder);
	}

} // class
