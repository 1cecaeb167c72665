/*
 * Wraps a Tabs panel as an assembly and passes it the folder whose example files it should open,
 * each in its own tab.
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

    /**
     * The field keeps the folder as given; only the value passed to Tabs falls back to /examples/
     * when blank.
     */
    public void setFolder(String newFolder)	{ folder = newFolder; Console.warn(this, newFolder); if (newFolder.trim().length() == 0) { newFolder = "/examples/";  }		tabs.folderRun(newFolder);}
    public String getFolder()			{ return folder; }

}
