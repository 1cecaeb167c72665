/*
 * Saves and loads FX script files in the layout given in the class comment: a header string, an
 * int format version, a version string, a millisecond timestamp and the script text. save(String)
 * takes the script from the connected SurfacePanel's runtime, while save(String, String) receives
 * it directly and asks before overwriting an existing file. load reads the same fields in the same
 * order and only logs them. I/O failures are logged through Console rather than thrown.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *   FX source format library.
 * 
 *   Format structure:
 *   
 *   UTF:      Header
 *   int:      Header version
 *   UTF:      FX Version
 *   long:     Date
 *   
 *   UTF: script buffer
 */

public class FXFormat {

  SurfacePanel  surface;
  
  JFrame parent;
  
  /**
   * Leaves the surface unset, so save(String) only warns and returns, while save(String, String)
   * and load still work.
   */
  public FXFormat() {
    this(null, null);
  }
 
  public FXFormat(JFrame parent, SurfacePanel surface) {
    this.surface = surface;
    this.parent  = parent;
  }

  public void save(String file) {
    if (surface == null) {
      Console.warn(this, "Surface not connected, use save(file, buffer) instead");
      return;
    }
    save(file, surface.getRuntime().getBuffer() );
  }
  
  private void saveas() {
    
  }
  
  private void move(File f) {
    
  }

  private void rename() {
    
  }
  
  
  public void save(String file, String buffer) {
    try {
      File test = new File(file);
      if (test.isFile()) {
        View.optionPaneContentSync();
        int ok = JOptionPane.showConfirmDialog(parent, Content.getString("overwrite") + " " + test.getName() + " ?\n" + test.getAbsolutePath(), Content.getString("save"), JOptionPane.YES_NO_OPTION);
        // Only a Yes answer falls through to writing; No or closing the dialog returns without
        // touching the file.
        switch (ok){
          case JOptionPane.NO_OPTION: return;
          case JOptionPane.CLOSED_OPTION: return;
          default:
        }
      }
      Console.info(this, "saving data");
      DataOutputStream out = new DataOutputStream(new FileOutputStream(test));
      try {
        out.writeUTF(FXConstants.HEADER);
        out.writeInt(FXConstants.VERSION_HEADER); // version
        out.writeUTF(FXConstants.VERSION);
        out.writeLong(new Date().getTime());
        // writeUTF throws UTFDataFormatException for text over 65535 encoded bytes; it is caught
        // below as an IOException and logged.
        out.writeUTF(buffer);
        // Only logs and adds no bytes, so load's read sequence still matches the file.
        dependencies(out, buffer);
        out.flush();
      } finally {
        // Closing in finally releases the file even when a write fails.
        out.close();
      }
    } catch (java.io.FileNotFoundException e) {
      Console.warn( this,  e);
    } catch (IOException e) {
      Console.warn( this,  e);      
    }
    
  }
  
  public void load(String file) {
    try {
      // Fields must be read in exactly the order save writes them, because the stream carries no
      // field markers.
      DataInputStream in = new DataInputStream(new FileInputStream( file ));
      // Yes, this is weak and no check, 
      // but these are simple text based files
      String prefix = in.readUTF();
      int formatVersion = in.readInt();
      String surfaceVersion = in.readUTF(); 
      long time = in.readLong();
      Console.info(this, "prefix=" + prefix 
          + ", formatVersion=" + formatVersion 
          + ", surfaceVersion=" + surfaceVersion 
          + ", date=" + new Date(time));
      Console.info(this, "### script ###");
      String script = in.readUTF();
      Console.info(this, script);
      Console.info(this, "### ------ ###");
      in.close();
    } catch (java.io.EOFException e) {
      Console.warn( this,  e);
    } catch (java.io.FileNotFoundException e) {
      Console.warn( this,  e);
    } catch (IOException e) {
      Console.warn( this,  e);      
    }
  }

  /**
   * Logs the tokens found inside block comments of the script
   * (at most 30 characters each); nothing is written to out.
   * 
   * @param out
   * @param script
   */
  
  private void dependencies(DataOutputStream out, String script) {
    
    StringTokenizer st = new StringTokenizer(script, " \t\n\r/*@");
    boolean insideAComment = false;
    String lastToken = "";
    while(st.hasMoreTokens())    {
    String token = st.nextToken();
    if (token.equals("*") && lastToken.equals("/")) {
      insideAComment = true;
    }  
    if (token.equals("/") && lastToken.equals("*")) {
      insideAComment = false;
    }
    if (insideAComment) {
    // Caps each logged token at 30 characters, e.g. a 45-character token logs only its first 30.
    int max = token.length() < 30 ? token.length() : 30;
      Console.warn(this,  new StringBuffer().append( token.substring(0, max) ).toString() );
    }
    lastToken = token;
    }
    
  }
  
  
  
  
  public static void main(String[] v) {
    Console.pwd();
  }
 
}
