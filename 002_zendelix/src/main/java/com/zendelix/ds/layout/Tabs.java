/*
 * A tab panel that, when its folder property changes, lists the layout files in that folder below
 * the working directory and opens each one in its own tab as a started Layout.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.DSTabbedPane;
import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JPanel;

public class Tabs extends JPanel implements PropertyChangeListener {
	DSTabbedPane tabs;
	String folder;
	
	public Tabs() {
		this.setLayout(new BorderLayout());
		this.add(tabs = new DSTabbedPane());

		// Listening to its own property changes is what makes setFolder trigger folderRun; setting
		// an equal non-null value again fires nothing.
		addPropertyChangeListener(this);
	}

	public void folderRun(String base) {
		Console.warn(this, "folderRun");
		// base is appended as text to the working directory path, so it needs a leading separator:
		// "/examples/" under /home/app gives /home/app/examples/.
		File root = new File(new File("").getAbsolutePath() + base);
		if (root.isDirectory()) {
			String[] list = root.list(new FilenameFilter() {

				public boolean accept(File file, String name) {
					if (name.endsWith(".jfc") || name.endsWith(".graph") || name.endsWith(".desk")) {
						return true;
					}
					return false;
				}
			});

			Console.info(this, "list=" + list.length);
			String tmp;
			// Tabs are added in the order File.list returns, and each run adds new tabs without
			// removing the earlier ones.
			for (int i = 0; i < list.length; i++) {
				tmp = list[i];
				addParkApplication(tmp, new File(root, tmp).getPath());
			}
		} else {
			Console.info(this, "not a dir");
		}

	}

	private void addParkApplication(String title, String xmlPath) {
		Layout go;
		tabs.addTab(title, go = new Layout(xmlPath, true, true, false, false));
		go.start();
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("folder"))
			folderRun(e.getNewValue()+"");
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		String old = this.folder;
		this.folder = folder;
		firePropertyChange("folder", old, folder);
	}
}
