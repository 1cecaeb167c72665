/*
 * Asks for proxy settings in an OK/Cancel dialog and, on OK, writes them into JVM system
 * properties. An HTTP or FTP type sets that protocol's standard proxy keys and then the zendelix.*
 * keys. Any other type shows a message and writes no properties, and Cancel writes nothing.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configures HTTP proxy
 */
public class ProxySetup {  
  /**
   * Shows proxy configuration dialog, which
   * is used by this application and other applications
   * running in the same JVM instance.
   * HTTP and FTP proxy types are supported.
   */
  private static void setup(JComponent parent) {      
      // Six rows of two columns: each label is added before its field, so they pair up row by row.
      JPanel panel = new JPanel(new GridLayout(6,2));
      panel.setPreferredSize(new Dimension(300, 120));
      panel.add(new JLabel("Host"));
	  JTextField host;
	  panel.add(host = new JTextField());
      panel.add(new JLabel("Port"));
      JTextField port;
      panel.add(port = new JTextField());
      panel.add(new JLabel("Type"));
      JTextField type;
      // The type must equal "HTTP" or "FTP" exactly; "http" falls to the unknown-type branch.
      panel.add(type = new JTextField("HTTP"));
      panel.add(new JLabel("User"));
      JTextField user;
      panel.add(user = new JTextField());
      panel.add(new JLabel("Password"));
      JTextField password;
      panel.add(password = new JTextField());
      panel.add(new JLabel("Save Password"));
      JCheckBox savepassword;
      panel.add(savepassword = new JCheckBox());
      
      // Only OK_OPTION writes settings; Cancel and closing the dialog both reach default.
      int code = JOptionPane.showConfirmDialog(parent, panel, "Proxy", JOptionPane.OK_CANCEL_OPTION);
	  switch (code) {
	    case JOptionPane.OK_OPTION: 
		  Console.warn(ProxySetup.class,
		    "proxy=" + host.getText() + "," + port.getText() + "," + type.getText());
		  
		  String shost = host.getText();
		  String sport = port.getText();
		  String stype = type.getText();		  		  
		  if (stype != null) {
		    if (stype.equals("HTTP")) {
		      System.getProperties().put("proxySet", "true");
			  System.getProperties().put("proxyHost", shost);
			  System.getProperties().put("proxyPort", sport);
		    } 
		    else if (stype.equals("FTP")) {
		      System.getProperties().put("ftpProxySet", "true");
			  System.getProperties().put("ftpProxyHost", shost);
			  System.getProperties().put("ftpProxyPort", sport);
		    }
		    else {
			  JOptionPane.showMessageDialog(parent, "Unknown proxy type: " + stype);
			  return;
			}  
			
			// Stores host, port and type joined by commas, e.g. "h,8080,HTTP"; the port text is
			// stored as typed, without any check.
			System.getProperties().put("zendelix.proxy", "" + shost + "," + sport + "," + stype);
			System.getProperties().put("zendelix.proxy-authorization", user.getText() + ":" + password.getText());
		    System.getProperties().put("zendelix.proxy-savepassword", savepassword.isSelected()+ "");
		  }
		  break;
		default:
		  break;
		}
  }
  
  /**
   * setup is private, so this main is its only caller here; a null parent lets JOptionPane use its
   * default frame.
   */
  public static void main(String args[]) {
    setup(null);
  }
}
