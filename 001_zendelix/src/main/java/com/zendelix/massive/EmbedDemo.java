/*
 * Shows a browser panel that starts loading a fixed page, above a button that opens a further,
 * full browser on the same page.
 */
package com.zendelix.massive;

import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class EmbedDemo extends JPanel
{
  MassivePanel browser;

  public EmbedDemo()
  {
    setLayout(new BorderLayout());
    add(browser = new MassivePanel(),BorderLayout.CENTER);
    browser.browse("http://www.google.com");
    JButton go;
    add(go = new JButton(new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Each click starts another Massive instance through launch instead of reusing the
        // embedded panel.
        Massive.launch("http://www.google.com");
      }
    }),BorderLayout.SOUTH);
    go.setText("Create New Browser");
  }

  public static void main(String[] args)
  {
    View.asApplication("EmbedDemo",new EmbedDemo());
  }
}
