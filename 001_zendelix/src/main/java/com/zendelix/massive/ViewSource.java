/*
 * Builds panels and frames that show a page's source. The detailed constructor puts the source,
 * plus an optional result and optional headers, into tabs using a fixed-width font. The pane-based
 * constructor shows the pane's current text in a single area. The `create` methods wrap these
 * panels in frames that hide on close.
 */
package com.zendelix.massive;

import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class ViewSource extends JPanel
  {
  private MassiveJEditorPane parent;
  
  public ViewSource(String source, String result, String headers, boolean headerFirst)
    {
    super();
    setLayout(new BorderLayout());

    JTabbedPane split = new JTabbedPane();
    
    Font readable = new Font("Courier", Font.PLAIN, 12);
    

    JTextArea sourceText;
    JTextArea resultText = null;
    JTextArea headerText = null;
    split.add(Content.getString("source"), new JScrollPane(sourceText = new JTextArea(source)));
    // The source tab is always added first. A null or blank source is replaced with a notice.
    if (source == null || source.trim().length() == 0)
      sourceText.setText("No source available");
    // The result tab needs non-blank text, but the headers tab needs only non-empty text, so
    // headers made only of whitespace still get a tab.
    if (result != null && result.trim().length() != 0)
      {
      split.add(Content.getString("result"), new JScrollPane(resultText = new JTextArea(result)));
      resultText.setFont(readable);
      }
    if (headers != null && headers.length() != 0)
      {
      split.add(Content.getString("headers"), new JScrollPane(headerText = new JTextArea(headers)));
      headerText.setFont(readable);
      }      

    sourceText.setFont(readable);

    add(split, BorderLayout.CENTER);

    if (View.isRunningOnApple())
        add(new StatusBar(), BorderLayout.SOUTH);

    // Headers are the last tab added, so tab count minus one selects them. For example, with
    // source and headers but no result there are two tabs, and index 1 is selected.
    if (headerFirst && (headerText != null))
      {
      split.setSelectedIndex(split.getTabCount() - 1);
      }
    }
  
  /**
   * Copies the pane's text once, at construction, so later changes to the page are not reflected.
   * No font is set here.
   */
  public ViewSource(MassiveJEditorPane p)
    {
    super();
    parent = p;
    
    setLayout(new BorderLayout());
    add(new JScrollPane(new JTextArea(parent.getText())));
    }
  
  public static JFrame create(MassiveJEditorPane p)
    {
    return create(p, true);
    }
  
  public static JFrame create(MassiveJEditorPane p, boolean showURL)
    {
    JFrame self;
    // `getPage()` is dereferenced, so the pane must already hold a loaded page.
    String url = p.getPage().toExternalForm();
    String title = Content.getString("source");

    if (showURL)
      title = Content.getString("source-of") + " " + url + " (after transformer) - Zendelix Massive";

    self = View.asApplication(title, new ViewSource(p));
    // Closing hides the frame instead of disposing of it, so the returned frame can be shown
    // again.
    self.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    return self;
    }
  
  public static JFrame create(String source, String result, String headers, String location, String httpStatus, boolean headerFirst)
    {
    JFrame self;
    String title = Content.getString("source-of") + " " + location + " - " + httpStatus;

    // The frame title combines the location and HTTP status, and the frame opens at 880 by 600.
    self = View.asApplication(title, new ViewSource(source, result, headers, headerFirst), 880, 600, true);
    self.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    return self;
    }
  }
