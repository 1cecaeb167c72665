package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Desktop integration services, active when the desktop is supported.
 */
public class ApplicationIntergration{
  
  boolean active = false;
  
  public ApplicationIntergration(){
    // Desktop support is checked once, so active never changes after construction.
    if(Desktop.isDesktopSupported()){
      active = true;
    }
  }

  /**
   * Launch a url derrived string in the users default web browser.
   * 
   * @param url the <tt>String</tt> to open.
   */
  public void launchBrowser(String url){
    // Without desktop support the request is only logged.
    if(!active){
      Console.warn(this, "Can't launch " + url);
      return;
    }
    try{
      Desktop desktop = Desktop.getDesktop();
      // Malformed URLs and browse failures are logged, not thrown.
      URI test = new URI(url);
      desktop.browse(test);
    }
    catch(IOException e){
      Console.warn(this, e);
    }
    catch(URISyntaxException e){
      Console.warn(this, e);
    }
  }
  
  private void privileged(){
    AccessController.doPrivileged(new PrivilegedAction<Object>(){
      public Object run(){
        return null;
      }
    });
    
  }
}
