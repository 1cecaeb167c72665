/*
 * Shows one URL in four read-only editor panes laid out in a two-by-two grid. Each pane loads its
 * page through StreamTranscoder unless the system property zendelix.massive.transcode is "false".
 */
package com.zendelix.massive;

public class StreamTranscoderDemo extends javax.swing.JPanel {

  public class MSTEditorPane extends javax.swing.JEditorPane {

    boolean transcode = true;

    public MSTEditorPane(String url) { 

      try { 
        // The flag must be settled before setPage, because setPage fetches the page through
        // getStream below.
        String rewrite = System.getProperty("zendelix.massive.transcode");
        if(rewrite!=null&&rewrite.equals("false")) {
          System.out.println("Massive stream transcoder is offline");
          transcode=false;
        }
        this.setEditable(false); 
        this.setPage(url); 
      } catch(Exception e) { 
        e.printStackTrace(); 
      }

    }

    /**
     * Overrides JEditorPane's stream hook so the fetched page bytes pass through the transcoder.
     */
    protected java.io.InputStream getStream(java.net.URL url) throws java.io.IOException {
      if(transcode) return new StreamTranscoder(super.getStream(url));
      else          return super.getStream(url);	
    }

  }

  public StreamTranscoderDemo(String url) {
    this.setLayout(new java.awt.GridLayout(2, 2, 2, 2));
    this.add(new javax.swing.JScrollPane(new MSTEditorPane(url)));
    this.add(new javax.swing.JScrollPane(new MSTEditorPane(url)));
    this.add(new javax.swing.JScrollPane(new MSTEditorPane(url)));
    this.add(new javax.swing.JScrollPane(new MSTEditorPane(url)));
  }

  public static void main(String[] arg) { 
    String name = StreamTranscoderDemo.class.getName();
    String url = "http://demo.example";
    // A single argument replaces the default URL.
    if(arg.length==1) url = arg[0];
    com.zendelix.ds.util.View.asApplication(name, new StreamTranscoderDemo(url));
  }
}
