/*
 * Shows a 2x2 grid of four read-only editor panes, each loading the same URL. Each pane overrides
 * `getStream` so that page bytes pass through StreamTranscoder. Setting the system property
 * zendelix.massive.transcode to "false" disables this. `main` takes the URL from a single argument
 * and otherwise uses a default.
 */
package com.zendelix.massive;

import com.zendelix.ds.util.View;

import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StreamTranscoderDemo extends JPanel {
  
  public static class MSTEditorPane extends JEditorPane
  {
    final StreamTranscoderDemo owner;
    boolean transcode;
    
    public MSTEditorPane(StreamTranscoderDemo demo, String url)
      {
      super();
      this.owner = demo;
      transcode = true;
      try {
        // The flag has to be set before `setPage`, because `setPage` fetches the page through the
        // overridden `getStream`.
        String transcodeSetting = System.getProperty("zendelix.massive.transcode");
        if (transcodeSetting != null)
          if (transcodeSetting.equals("false"))
            {
            System.out.println("Massive stream transcoder is offline");
            transcode = false;
            }
        setEditable(false);
        setPage(url);
        }
      catch (Exception e) {
        e.printStackTrace();
        }
      
      }
      
    protected InputStream getStream(URL url) throws IOException
      {
      // The single-argument constructor is verbose, so a creation line is printed for each stream
      // opened.
      if (transcode)
        return new StreamTranscoder(super.getStream(url));
      else
        return super.getStream(url);
      }
    }
  
  public StreamTranscoderDemo(String url)
    {
    super();
    
    setLayout(new GridLayout(2, 2, 2, 2) );
    
    add( new JScrollPane( new MSTEditorPane(this, url) ) );
    
    add( new JScrollPane( new MSTEditorPane(this, url) ) );
    
    add( new JScrollPane( new MSTEditorPane(this, url) ) );
    
    add( new JScrollPane( new MSTEditorPane(this, url) ) );
    
    }
  
  // application harness for showing the panel in a frame
  
  static Class demoClass;

  public static void main(String[] args)
    {
    // The class is resolved by name once and then cached in `demoClass`. A lookup failure is
    // rethrown as an Error.
    Class me = demoClass;
    if (me == null)
      {
      try {
        me = Class.forName("com.zendelix.massive.StreamTranscoderDemo");
        }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
      demoClass = me;
      }
      
    String name = me.getName();
    
    String url = "http://demo-site.example";
    // Only exactly one argument replaces the default URL.
    if (args.length == 1)
      url = args[0];

    View.asApplication(name, new StreamTranscoderDemo(url));
    }
  }
