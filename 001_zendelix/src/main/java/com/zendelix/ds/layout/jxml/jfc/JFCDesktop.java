/*
 * Adapts a JFCDesktopPanel to the assembly API. run resolves the view through the panel's codebase
 * method and opens it as a new internal frame.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.layout.jxml.AssemblyAdaptor;

import javax.swing.JPanel;

public class JFCDesktop extends AssemblyAdaptor
{
  private JFCDesktopPanel desktop;
  
  public JFCDesktop()
  {
    desktop = new JFCDesktopPanel();
  }
  
  public void run(String view)
  {
    desktop.run(desktop.codebase(view));
  }
  
  public JPanel getPanel()
  {
    return desktop;
  }
  
  //TODO: get document base
}
