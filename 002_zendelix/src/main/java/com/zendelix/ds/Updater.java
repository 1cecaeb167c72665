/*
 * Checks an update server for a newer release of the running application and tells the user about
 * it. The constructor builds the server URL from the application's website, reads system
 * properties that can disable the check or redirect it, and registers itself as listener on an
 * asynchronous XML request. When the thread runs, it waits, then sends one GET request.
 * propertyChange parses the reply once it has loaded: it picks the highest numeric version listed
 * for this application and, if that beats the installed version, builds a download link and shows
 * a notice.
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
import javax.xml.xpath.XPathFactory;

import org.jdesktop.dom.SimpleDocument;
import org.jdesktop.http.Method;
import org.jdesktop.http.async.AsyncHttpRequest;
import org.jdesktop.http.async.XmlHttpRequest;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs as a low-priority background thread, and also listens for state changes of its own request.
 */
public class Updater extends Thread implements PropertyChangeListener, Runnable {
	private XmlHttpRequest request;
	private boolean debug = false;
	
	private boolean offline = false;
	
	private String applicationName;
	private String installedVersion;
	
	private String updateServer;
	
	
	private Application application;
	
	
	private Double serverVersion;
	private Double installed;
	
	private TreeMap<Comparable, Comparable> versionTree;
	/**
	 * Maps the same numeric versions to the download path chosen for this platform.
	 */
	private TreeMap<Comparable, Comparable> downloadTree;
	
	class App {
		String version;
		String download;
		App(String version, String download) {
			this.version = version;
			this.download = download;
		}
	}
	
	
	
	/**
	 * Creates an updater using the website, name and version of the application.
	 * 
	 * @param application
	 */
	public Updater(Application application) {
		this(application, application.getWebsite(), 
				application.getApplicationName(), application.getVersion());
		
	}
	
	/**
	 * Custom constructor to access and parse information from the update server.
	 * @param application
	 * @param website
	 * @param applicationName
	 * @param installedVersion
	 */
	public Updater(Application application, String website, 
			String applicationName, String installedVersion) { 
		
		// The thread only sleeps and sends one request, so it is given the lowest priority.
		this.setPriority(Thread.MIN_PRIORITY);
		this.setName("Zendelix DS - Updater");
		this.application = application;
		this.updateServer = website + "/data/list-applications.py";
		this.applicationName = applicationName;
		this.installedVersion = installedVersion;
		
		if (debug) {
			Console.info(this, applicationName + " " + installedVersion);
		}
		request = new XmlHttpRequest();
		// The listener is registered here, before run sends anything, so the LOADED state change
		// reaches propertyChange.
		request.addPropertyChangeListener(this);
		
		try {
			// Setting this property disables the updater
			String updateOffline = System.getProperty("zendelix.offline");
			if (updateOffline != null) {
				this.offline = true;
			}
			
			// Redirect to another update server
			String updateServerOverride = System.getProperty("zendelix.update");
			if (updateServerOverride != null) {
				this.updateServer = updateServerOverride;
			}
			
		} catch (AccessControlException e) {
			// Reading system properties can be refused under a security manager; the updater then
			// stays offline instead of failing.
			Console.warn(this, e);
			
			this.offline = true;
		}
	}
	
	/**
	 * Static, so it is shared by every Updater; it is set only after a request has been sent,
	 * which means an early return (auto update off, interrupted sleep) leaves a later run free to
	 * try again.
	 */
	private static boolean COMPLETED = false;
	
	public void run() {
		if (offline) {
			Console.info(this, "Offline mode, update not possible");
			return;
		}
		
		try {
			/** Execute one time only */
			if (COMPLETED) {
				return;
			}
			
			Thread.sleep(7000L);// wait seven seconds before checking
			
			Console.info(this, "Automatic update is set to: " 
					+ application.isRunningAutoUpdate());
			if (!application.isRunningAutoUpdate()) {
				Console.info(this, "Update check disabled by user");
				return;
			}
			request.open(Method.GET, updateServer);
			request.send();
			COMPLETED = true;
		} catch (InterruptedException e) {
			Console.warn(this, e);
		}
	}
	
	public void propertyChange(final PropertyChangeEvent event) {
		// The request reports each ready-state change; only the final LOADED state carries a reply
		// to parse.
		if (AsyncHttpRequest.ReadyState.LOADED == event.getNewValue()) {
			if (request.getException() != null) {
				Console.info(this, "Server offline");
				return;
			}
			
			final SimpleDocument responseXML = request.getResponseXML();
			final XPath path = XPathFactory.newInstance().newXPath();
			
			boolean found = false;
			String s = "";
			try {
				NodeList list = (NodeList) path.compile("//application").
						evaluate(responseXML, XPathConstants.NODESET);
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					
					// The server name is only lowercased, while the local name is also trimmed and
					// stripped of spaces, so "Zendelix DS" matches a server entry named
					// "zendelixds".
					if (node.getAttributes().getNamedItem("name").getNodeValue().toLowerCase().
							equals(applicationName.trim().toLowerCase().replace(" ", ""))) {
						found = true;
					} else {
						continue;
					}

					NodeList childNodes = node.getChildNodes();
					// The trees are rebuilt for each matching application node, so when several
					// nodes match, the last one decides the result.
					versionTree = new TreeMap<Comparable, Comparable>();
					downloadTree = new TreeMap<Comparable, Comparable>();
					
					for (int n = 0; n < childNodes.getLength(); n++) {
						
						// each element child is one version entry
						Node childNode = childNodes.item(n);

						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							String attrVersion = childNode.getAttributes().getNamedItem("version").getNodeValue();
							
							final Double version;
							try {
								version = toDouble(attrVersion);
							} catch (NumberFormatException e) {
								Console.warn(this, e);
								continue;
							}
							
							if (version == null) {
								// beta builds are not compared
								continue;
							} else {
								versionTree.put(version, attrVersion);
							}
							
							NodeList subNodes = childNode.getChildNodes();
							for (int a = 0; a < subNodes.getLength(); a++) {
								if (subNodes.item(a).getNodeType() == Node.ELEMENT_NODE) {
									if (subNodes.item(a).getAttributes().getNamedItem("name") != null && 
											subNodes.item(a).getAttributes().getNamedItem("url") != null) {
										// name 
										String attrName = subNodes.item(a).getAttributes().
												getNamedItem("name").getNodeValue();
										// url
										String attrUrl = subNodes.item(a).getAttributes().
												getNamedItem("url").getNodeValue();
										// Mac OS X downloads only on Apple, generic downloads everywhere
										
										if (View.isRunningOnApple() && attrName.indexOf("Mac OS X") != -1) {
											downloadTree.put(version, attrUrl);
										} else if (attrName.indexOf("Mac OS X") == -1) {
											downloadTree.put(version, attrUrl);
										}
									}
								}
							}
						}
					}

					// lastEntry returns null on an empty map, so this check must come before it is
					// used.
					if (versionTree.size() == 0) {
						Console.info(this, "No version information available on server");
						return;
					}
					
					serverVersion = (Double) lastEntry(versionTree).getKey();
					installed = toDouble(installedVersion);
					
					Console.info(this, "Server: " + serverVersion.doubleValue() + 
							" - Installed: " + installed.doubleValue());
					
					// Compare versioning
					if (serverVersion.doubleValue() > installed.doubleValue()) {
						Console.info(this, "NEW VERSION AVAILABLE");
		
						final String downloadUrl = new URL(updateServer).getProtocol() + "://" +
								new URL(updateServer).getAuthority() + 
							downloadTree.get(lastEntry(versionTree).getKey());
						Console.info(this, downloadUrl);
						Notice notice = new Notice(application, downloadUrl);
						// versionTree maps the numeric key back to the version string as the
						// server wrote it, so the message shows e.g. "1.2.10" rather than 1.00201.
						String message = application.getApplicationName() + " " + versionTree.get(serverVersion);
						notice.getView().setText(message);
						display(message);
					} else {
						Console.info(this, "You have the latest version");
					}
					
					if (debug) {
						Console.info(this, versionTree);
						Console.info(this, toDouble(installedVersion));
					}
				}
			} catch (MalformedURLException e) {
				Console.warn(this, e);
			} catch (AccessControlException e) {
				Console.warn(this, e);
			} catch (Exception e) {// XPath
				Console.warn(this, e);
			}
			
			if (!found) {
				Console.info(this, "No update information on server");
			}
		}
	}
	
	/**
	 * Notice if the window is not visible.
	 * @param message
	 */
	private void display(String message) {
		// The tray message is only shown when the main frame is hidden; the Notice is created
		// either way.
		if (!application.getApplicationFrame().isVisible()) {
			this.application.displayTrayInformation(message);
		}
	}
	
	@SuppressWarnings("unchecked")
	private Map.Entry lastEntry(TreeMap tree) {
		Iterator i = tree.entrySet().iterator();
		Map.Entry o = null;
		while (i.hasNext()) {
			o = (Map.Entry) i.next();
		}
		return o;
	}
	
	private void toDownloadURL() throws MalformedURLException {
		URL url = new URL(updateServer);
		Console.info(this, url.getHost());
		Console.info(this, url.getPath());
		// Prints the first path segment, e.g. "/data" for "/data/list-applications.py".
		Console.info(this, url.getPath().substring(0, 
				url.getPath().substring(1).indexOf("/") + 1
			));
		Console.info(this, applicationName);
		Console.info(this, versionTree.get(serverVersion));
	}
	
	/**
	 * Converts a string to a double, so long as it is NOT a beta build:
	 * each part after the first takes three digits, 1.2.10 becomes 1.002010.
	 * @param s
	 * @return
	 */
	private Double toDouble(String s) {
		// Each part after the first dot is padded to three digits, so "2.0" becomes "2.000" and
		// 2.0, and "1.2.10" sorts above "1.2.9" (1.002010 against 1.002009). A string with no dot,
		// such as "3", is parsed as is to 3.0.
		if (s.indexOf(".") != -1 && s.indexOf("beta") == -1) {
			String s1 = s.substring(0, s.indexOf(".") + 1);
			for (String part : s.substring(s.indexOf(".") + 1).split("\\."))
				s1 += String.format("%03d", Integer.parseInt(part));
			s = s1;
		}
		if (s.indexOf("beta") == -1) { 
			return new Double(s); 
		} else {
			// beta builds are not compared
			return null;
		}
	}
	
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	
	public boolean isOffline() {
		return this.offline;
	}
	
	
	/**
	 * Reports to the console when the updater is garbage-collected.
	 */
	protected void finalize() throws Throwable {
		Console.finalizeEvent(this);
		super.finalize();
	}
	
	public static void main(String[] args) {
	}
	
}
