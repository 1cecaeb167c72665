/*
 * Checks a server-side XML list of releases for a newer version of the running application and, if
 * one exists, shows a notice with its download address. The constructor builds the list address
 * and reads overrides from system properties, and run sends one asynchronous GET after a delay.
 * The reply arrives through propertyChange, which matches the application element by name and
 * fills two sorted maps keyed by numeric version. It then compares the highest key with the
 * installed version.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.jdesktop.dom.SimpleDocument;
import org.jdesktop.http.Method;
import org.jdesktop.http.async.AsyncHttpRequest;
import org.jdesktop.http.async.XmlHttpRequest;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Updater checks the version list at the application's website for a newer version
 * 
 */
public class Updater extends Thread implements PropertyChangeListener,
      Runnable {
   /**
    * Sole request this object listens to; its state changes drive propertyChange.
    */
   private XmlHttpRequest request;
   private boolean debug = false;
   private boolean offline = false;
   private String applicationName;
   private String installedVersion;
   private String updateServer;
   private Application application;
   private Double serverVersion;
   private Double installed;
   private TreeMap versionTree;
   /**
    * Same keys as versionTree, mapped to the download path chosen for this platform.
    */
   private TreeMap downloadTree;

   /**
    * Static, so once any Updater has sent its request, later Updater threads return without
    * checking again.
    */
   private static boolean COMPLETED = false;

   /**
    * Pairs a version string with a download string.
    */
   class App {
      String version;
      String download;

      App(String version, String download) {
         this.version = version;
         this.download = download;
      }

   }

   public Updater(Application application) {
      this(application, application.getWebsite(), application
            .getApplicationName(), application.getVersion());
   }

   public Updater(Application application, String website,
         String applicationName, String version) {
      // Runs the background check at the lowest thread priority.
      setPriority(Thread.MIN_PRIORITY);
      setName("Northwind Darkstar - Updater");

      this.application = application;
      updateServer = website + "/data/list";
      this.applicationName = applicationName;
      installedVersion = version;
      if (debug) {
         Console.info(this, applicationName + " " + installedVersion);
      }

      request = new XmlHttpRequest();
      request.addPropertyChangeListener(this);

      try {
         // Any value, even "false", turns on offline mode, because only null is tested.
         String updateOffline = System.getProperty("zendelix.offline");
         if (updateOffline != null) {
            offline = true;
         }
         String updateServerOverride = System.getProperty("zendelix.update");
         if (updateServerOverride != null) {
            updateServer = updateServerOverride;
         }
      } catch (AccessControlException e) {
         Console.warn(this, e);
         offline = true;
      }

   }

   public void run() {
      if (offline) {
         Console.info(this, "Offline mode, update not possible");
      } else {
         try {
            if (COMPLETED) {
               return;
            }
            // Waits seven seconds before checking whether auto update is on and sending the
            // request.
            Thread.sleep(7000);
            Console.info(this, application.isRunningAutoUpdate() + "");
            if (application.isRunningAutoUpdate()) {
               request.open(Method.GET, updateServer);
               request.send();
               COMPLETED = true;
            } else {
               Console.info(this, "update check disabled by user");
            }
         } catch (InterruptedException e) {
            Console.warn(this, e);
         }
      }
   }

   public void propertyChange(PropertyChangeEvent evt) {
      // Acts only once the request reports LOADED; other state changes are ignored.
      if (AsyncHttpRequest.ReadyState.LOADED == evt.getNewValue()) {
         if (request.getException() != null) {
            Console.info(this, "Server offline");
            return;
         }
         SimpleDocument responseXML = request.getResponseXML();
         XPath xpath = XPathFactory.newInstance().newXPath();
         boolean hasData = false;
         String finalUrl = "";
         try {
            XPathExpression exp = xpath.compile("//application");
            NodeList nodes = (NodeList)exp.evaluate(responseXML,
                  XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
               Node application = nodes.item(i);
               String name = application.getAttributes().getNamedItem("name")
                     .getNodeValue();
               // Server names are compared lowercased against the local name trimmed, lowercased
               // and stripped of spaces, so "My App " matches "myapp".
               if (name.toLowerCase().equals(
                     applicationName.trim().toLowerCase().replace(" ", ""))) {
                  hasData = true;
                  NodeList releaseList = application.getChildNodes();
                  // Fill versionTree and downloadTree so we know what to download

                  versionTree = new TreeMap();
                  downloadTree = new TreeMap();
                  for (int j = 0; j < releaseList.getLength(); j++) {
                     Node release = releaseList.item(j);
                     if (release.getNodeType() == Node.ELEMENT_NODE) {
                        String file = release.getAttributes().getNamedItem(
                              "version").getNodeValue();
                        // Beta versions give null and are left out of both maps.
                        Double d = toDouble(file);

                        if (d == null) {
                           // versions that can't be converted are skipped
                           continue;
                        } else {
                           versionTree.put(d, file);
                        }
                        NodeList downloadList = release.getChildNodes();
                        for (int k = 0; k < downloadList.getLength(); k++) {
                           Node download = downloadList.item(k);
                           if (download.getNodeType() == Node.ELEMENT_NODE) {
                              String type = downloadList.item(k)
                                    .getAttributes().getNamedItem("name")
                                    .getNodeValue();
                              String url = downloadList.item(k).getAttributes()
                                    .getNamedItem("url").getNodeValue();
                              // On Apple machines every entry is stored and the last one in
                              // document order wins. Elsewhere, entries naming Mac OS X are
                              // skipped.
                              if (View.isRunningOnApple()
                                    && type.indexOf("Mac OS X") != -1) {
                                 downloadTree.put(d, url);
                              } else if (type.indexOf("Mac OS X") == -1) {
                                 downloadTree.put(d, url);
                              }
                           }
                        }
                     }
                  }
                  // The last entry of the TreeMap is the highest version. With no convertible
                  // releases lastEntry returns null, and the resulting exception is logged by the
                  // general catch below.
                  serverVersion = (Double)lastEntry(versionTree).getKey();
                  installed = toDouble(installedVersion);

                  Console.info(this, "Server: " + serverVersion.doubleValue()
                        + " - Installed: " + installedVersion);
                  if (installed != null && serverVersion > installed) {
                     Console.info(this, "NEW VERSION AVAILABLE");
                     finalUrl = new URL(updateServer).getProtocol()
                           + "://"
                           + new URL(updateServer).getHost()
                           + downloadTree.get(lastEntry(versionTree).getKey());
                     Console.info(this, finalUrl);

                     Notice notice = new Notice(this.application, finalUrl);
                     notice.getView().setText(
                           this.application.getApplicationName() + " "
                                 + versionTree.get(serverVersion));
                  } else {
                     Console.info(this, "You have the latest version");
                  }

                  if (debug) {
                     Console.info(this, versionTree);
                     Console.info(this, toDouble(installedVersion));
                  }
               }
            }
         } catch (MalformedURLException e) {
            Console.warn(this, e);
         } catch (AccessControlException e) {
            Console.warn(this, e);
         } catch (Exception e) {
            Console.warn(this, e);
         }
         if (!hasData) {
            Console.info(this, "No update information on server");
         }
      }
   }

   /**
    * Walks the ascending entry set to its end and returns the entry with the greatest key, or null
    * for an empty map.
    */
   private Map.Entry lastEntry(TreeMap tree) {
      Iterator i = tree.entrySet().iterator();
      Map.Entry o = null;
      while (i.hasNext()) {
         o = (Map.Entry)i.next();
      }
      return o;
   }

   private void toDownloadURL() throws MalformedURLException {
      URL server = new URL(updateServer);
      Console.info(this, server.getHost());
      Console.info(this, server.getPath());
      // Logs the first path segment: "/data/list" gives substring(1) "data/list", whose "/" is at
      // 4, so substring(0, 5) is "/data".
      Console.info(this, server.getPath().substring(0,
            server.getPath().substring(1).indexOf("/") + 1));
      Console.info(this, applicationName);
      Console.info(this, versionTree.get(serverVersion));
   }

   /**
    * Convert our string versions like 2.2.9 to something sortable, 2.002009
    */
   private Double toDouble(String value) {
      // Pads each part after the first dot to three digits: "2.2.9" becomes "2." + "002" + "009" =
      // 2.002009. A part over 999 or one that is not a number (which makes parseInt throw) breaks
      // this ordering or the conversion.
      if (value.indexOf(".") != -1 && value.indexOf("beta") == -1) {
         String sortable = value.substring(0, value.indexOf(".") + 1);
         for (String part : value.substring(value.indexOf(".") + 1).split("\\."))
            sortable += String.format("%03d", Integer.parseInt(part));
         value = sortable;
      }

      // beta versions are not converted
      if (value.indexOf("beta") == -1) {
         // A value without a dot, such as "3", is parsed directly as 3.0.
         return new Double(value);
      } else {
         return null;
      }

   }
   /**
    * Only takes effect if called before the thread starts, since run reads the flag once.
    */
   public void setOffline(boolean offline) {
      this.offline = offline;
   }
   
   public boolean isOffline() {
      return offline;
   }

   public static void main(String[] args) {
   }
}
