/*
 * An assembly adaptor whose panel is a Tabs view; setFolder stores the value as given and then
 * loads tabs from "/examples/" when the value is blank, otherwise from the given folder.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;

import javax.swing.JPanel;

public class TabsAssembly extends AssemblyAdaptor {
	String folder;
	Tabs tabs = new Tabs();
	
	public JPanel getPanel() {
		return tabs;
	}

	public void setFolder(String folder) {
		this.folder = folder;
		
		Console.warn(this, folder);
		if (folder.trim().length() == 0)
			folder = "/examples/";
			
		tabs.folderRun(folder);
	}

	public String getFolder() {
		return folder;
	}
}
