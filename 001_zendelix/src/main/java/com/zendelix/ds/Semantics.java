/*
 * connect stores the host and port and prints a message without opening any socket; disconnect and
 * eventNotification only print. Two private helpers report the local host name and address.
 */
package com.zendelix.ds;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Keeps the primary server address and prints connection events.
 */
public class Semantics {
	
  private Application app;
  private String serverHost;
  private int serverPort;
  
  public Semantics(Application app) {
    this.app = app;
  }
  
  public void connect(String host, int port) {
    serverHost = host;
    serverPort = port;
    System.out.println("Connecting to primary Assessor...");
  }
  
  public void eventNotification(String event) {
    System.out.println(event);
  }
  
  public void disconnect() {
    System.out.println("Lost server connection!");
  }
  
  /**
   * Get logical name of client machine
   */
  private String getMachineName() {
    String name;
		
    try  {
      InetAddress adress = InetAddress.getLocalHost();
      name = adress.getHostName();
    }	             
    catch (UnknownHostException e) {
      name = "localhost"; // Default  
     } 
		return name;
  } 
	
  private String getMachineIP() {
    String ip;
    try  {
      InetAddress adress = InetAddress.getLocalHost();
      ip = adress.getHostAddress();
    }	             
    catch (UnknownHostException e) {
      ip = "127.0.0.1"; // Default  
    } 
    return ip;
  } 
}
