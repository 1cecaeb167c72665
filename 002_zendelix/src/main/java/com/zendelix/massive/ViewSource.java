/*
 * Builds source-viewer windows. One form shows markup, an optional result and optional headers as
 * tabs in a fixed-width font. The other form shows the current text of a MassiveJEditorPane. The
 * static create methods wrap either panel in an application frame that hides, rather than exits or
 * disposes, when closed.
 */
package com.zendelix.massive;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ViewSource extends javax.swing.JPanel {

  private MassiveJEditorPane parent; 

  public ViewSource(String code, String result, String headers, boolean headerFirst) {
    this.setLayout(new java.awt.BorderLayout());
    JTextArea resultText = null;
    JTextArea headerText = null;
    javax.swing.JTabbedPane split = new javax.swing.JTabbedPane();
    java.awt.Font readable = new java.awt.Font("Courier", java.awt.Font.PLAIN, 12);
    JTextArea codeText;
    split.add(com.zendelix.ds.content.Content.getString("source"), new JScrollPane(codeText = new JTextArea(code)));
    // An empty or blank source still gets its tab, with a placeholder message instead.
    if(code==null||code.trim().length()==0) codeText.setText("No source available");
    if(result!=null && result.trim().length()!=0) { 
      split.add(com.zendelix.ds.content.Content.getString("result"), new JScrollPane(resultText = new JTextArea(result))); 
      resultText.setFont(readable);
    }
    // Unlike result, headers are not trimmed, so whitespace-only headers still get a tab.
    if(headers!=null && headers.length()!=0) { 
      split.add(com.zendelix.ds.content.Content.getString("headers"), new JScrollPane(headerText = new JTextArea(headers))); 
      headerText.setFont(readable);
    }
    codeText.setFont(readable);
    this.add(split, BorderLayout.CENTER); 
    if(com.zendelix.ds.util.View.isRunningOnApple()) this.add(new com.zendelix.ds.StatusBar(), BorderLayout.SOUTH);

    // Headers are added last, so the last tab is the headers tab whenever headerText was created.
    if(headerFirst&&headerText!=null) split.setSelectedIndex(split.getTabCount()-1);
  }

  public ViewSource(MassiveJEditorPane pane) {
    this.parent = pane;
    this.setLayout(new java.awt.BorderLayout());
    // Copies the pane's text once, so later changes to the pane do not show here.
    this.add(new JScrollPane(new JTextArea(parent.getText())));
  }

  public static JFrame create(MassiveJEditorPane pane) { return create(pane, true); }
  public static JFrame create(MassiveJEditorPane pane, boolean showURL) { 
    String url = pane.getPage().toExternalForm();
    String title = com.zendelix.ds.content.Content.getString("source");
    // With showURL the title names the page URL; otherwise it is just the localized source label.
    if(showURL) title = com.zendelix.ds.content.Content.getString("source-of")+" "+url+" (after transformer) - Zendelix Massive"; 
    JFrame self = com.zendelix.ds.util.View.asApplication(title, new ViewSource(pane));
    self.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    return self;
  }

  public static JFrame create(String markup, String result, String headers, String url, String title, boolean headerFirst) { 
    title = com.zendelix.ds.content.Content.getString("source-of")+" "+url+" - "+title;
    JFrame self = com.zendelix.ds.util.View.asApplication(title, new ViewSource(markup, result, headers, headerFirst), 880, 600, true);
    self.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
    return self;
  }


}
