/*
 * Runs as a browser applet that hosts an EmbeddedPanel and configures it from applet parameters so
 * it can load a JXML assembly. The constructor builds the panel on the event dispatch thread. init
 * reads the parameters, installs container, component and authenticity-label handling, and wires
 * the panel only when an assembly is named. It then sets initOk, so start, stop and destroy
 * forward to the panel. Streams are looked up on the classpath, then on the code base host, then
 * through the applet context. The scripting, get and put methods only log that they are not
 * implemented.
 */
package com.zendelix.hybrid.browser;

import com.zendelix.ds.console.Console;
import com.zendelix.hybrid.AssemblyEvent;
import com.zendelix.hybrid.AssemblyEventListener;
import com.zendelix.hybrid.AssemblyException;
import com.zendelix.hybrid.JScripting;
import com.zendelix.hybrid.core.EmbeddedPanel;
import com.zendelix.hybrid.core.EmbeddedPanelHost;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Hybrid Embedded Applet
 */
public class JJHPlugin extends JApplet implements JScripting, EmbeddedPanelHost, Runnable
{
	private final byte[] SPARKSDOMAIN1 = {-1};
	private final byte[] SPARKSDOMAIN2 = {-1};
	private String assembly;
	private String appxml;
	/**
	 * Set by the assembly listener once the assembly has loaded; from then on init returns early.
	 */
	private boolean viewCreated = false;
	private EmbeddedPanel panel;
	/**
	 * True only when init found a non-blank assembly parameter; it gates start, stop and destroy.
	 */
	private boolean initOk = false;
	private boolean verbose = false;
	private boolean delayed = false;
	private String logo;
	private String backgroundColorHex;
	private String foregroundColorHex;
	private String font;
	private String domainkey1;
	private String domainkey2;
	/**
	 * Field initialisers run before the constructor body, so create already sees this reference
	 * when it builds the panel.
	 */
	private EmbeddedPanelHost self = this;
	private JLabel warning;
	
/**
 * invokeAndWait blocks until create finishes, so panel is set before init runs; if that call fails
 * the error is only logged and panel may stay null.
 */
public JJHPlugin()
{
	if (EventQueue.isDispatchThread())
	{
		create();
	}
	else
	{
		try
		{
			EventQueue.invokeAndWait(new Runnable ()
			{
				public void run()
				{
					create();
				}
			});
		}
		catch (Exception e)
		{
			Console.warn(this, e);
		}
	}
}

private void create()
{
	setLayout(new BorderLayout());
	add(panel = new EmbeddedPanel(self), BorderLayout.CENTER);
}

public void setAssemblyFilepath(String filepath)
{
	Console.warn(this, "Not implemented");
}

/**
 * Only logs, and only when verbose is on.
 */
public void initializationCompleted()
{
	if (verbose)
	{
		Console.info(this, "Initialization completed");
	}
}

/**
 * Resolves a stream from the classpath, the code base host or the applet
 * context, in that order.
 */
public InputStream getStream(String filepath)
{
	if (verbose)
	{
		Console.info(this, "getStream");
	}
	// This context lookup only feeds the log line; the stream actually returned comes from the
	// lookups below.
	Console.info(this, new StringBuilder("saved=").append(getAppletContext().getStream(filepath)).toString());
	InputStream is = getClass().getResourceAsStream(filepath);
	if (is != null)
	{
		return is;
	}
	InputStream test = download(filepath);
	if (test != null)
	{
		return test;
	}
	return getAppletContext().getStream(filepath);
}

private InputStream download(String filepath)
{
	try
	{
		String urlString = new StringBuilder(String.valueOf(getCodeBase().getProtocol())).append("://").append(
				getCodeBase().getHost()).append(filepath).toString();
		Console.info(this, urlString);
		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();
		conn.connect();
		return conn.getInputStream();
	}
	catch (Exception e)
	{
		Console.warn(this, e);
		return null;
	}
}

public URL getAsset(String path)
{
	URL url = null;
	try
	{
		url = new URL(getDocumentBase(), path);
	}
	catch (MalformedURLException e)
	{
		Console.warn(this, e);
	}
	return url;
}

public InputStream getAssetAsStream(String path)
{
	return getAppletContext().getStream(path);
}

protected String getSafeParameter(String key)
{
	return getSafeParameter(key, false);
}

/**
 * Returns null instead of throwing when getParameter fails with NullPointerException, as applet
 * parameter lookup does before a stub is attached.
 */
protected String getSafeParameter(String key, boolean displayErrorIfMissing)
{
	try
	{
		if (getParameter(key) == null && displayErrorIfMissing)
		{
			Console.warn(this, "Missing Applet parameter \"" + key + "\"");
		}
		return getParameter(key);
	}
	catch (NullPointerException e)
	{
		return null;
	}
}

@Override
public void init()
{
	if (verbose)
	{
		Console.info(this, "Parameters");
	}
	// Once the assembly has loaded, a repeated init call is ignored.
	if (viewCreated)
	{
		Console.warn(this, "post-init init call ignored");
		return;
	}
	assembly = getSafeParameter("assembly", true);
	appxml = getSafeParameter("application");
	logo = getSafeParameter("logo");
	backgroundColorHex = getSafeParameter("background");
	foregroundColorHex = getSafeParameter("foreground");
	font = getSafeParameter("font");
	if (getSafeParameter("verbose") != null)
	{
		// Boolean.parseBoolean yields true only for "true" in any case; any other value switches
		// verbose off.
		verbose = Boolean.parseBoolean(getParameter("verbose"));
	}
	if (getSafeParameter("delayed") != null)
	{
		delayed = Boolean.parseBoolean(getParameter("delayed"));
	}
	if (verbose)
	{
		Console.enableStacktrace(true);
	}
	domainkey1 = getSafeParameter("dka");
	domainkey2 = getSafeParameter("dkb");
	// componentAdded removes the panel on every reported addition; componentRemoved does so when
	// the event's component equals the warning label.
	addContainerListener(new ContainerListener() {
		public void componentAdded(ContainerEvent e)
		{
			Console.warn(this, "Error EmbeddedApplet:1");
			JJHPlugin.this.remove(panel);
		}

		public void componentRemoved(ContainerEvent e)
		{
			Console.info(this, e);
			if (e.getComponent().equals(warning))
			{
				Console.warn(this, "Error EmbeddedApplet:2");
				JJHPlugin.this.remove(panel);
			}
		}
	});
	addComponentListener(new ComponentListener() {
		public void componentResized(ComponentEvent e)
		{
		}

		public void componentMoved(ComponentEvent e)
		{
			Console.info(this, e);
		}

		public void componentShown(ComponentEvent e)
		{
		}

		public void componentHidden(ComponentEvent e)
		{
			if (e.getComponent().equals(warning))
			{
				Console.warn(this, "Error EmbeddedApplet:3");
				JJHPlugin.this.remove(panel);
			}
		}
	});

	// Show an authenticity warning unless served from the expected host with a domain key
	if (domainkey1 == null
			|| ! (new StringBuilder("app.").append("bright").append("wing").append(".example").toString()).equals(getCodeBase().getHost()))
	{
		// The label is built and added later on the event dispatch thread, so init does not wait
		// for it.
		Runnable runnable = new Runnable() {
			public void run()
			{
				warning = new JLabel("<html><h1>"
						+ "<font color=warning>Authenticity warning:</font>"
						+ " Domain name does not match domain keys. Check URL.");
				warning.setName("do-not-remove-decoy");
				warning.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				warning.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e)
					{
						if ("preferredSize".equals(e.getPropertyName())
								|| "maximumSize".equals(e.getPropertyName()) || "text".equals(e.getPropertyName()))
						{
							Console.warn(this, "Error EmbeddedApplet:4");
						}
					}
				});
				warning.removePropertyChangeListener(warning.getPropertyChangeListeners()[0]);
				add(warning, BorderLayout.NORTH);
			}
		};
		EventQueue.invokeLater(runnable);
	}
	try
	{
		if (verbose)
		{
			Console.info(this, "codebase=" + getCodeBase());
			Console.info(this, "host=" + getCodeBase().getHost());
			Console.info(this, "file=" + getCodeBase().getFile());
			Console.info(this, "protocol=" + getCodeBase().getProtocol());
			Console.info(this, "port=" + getCodeBase().getPort());
			Console.info(this, "ref=" + getCodeBase().getRef());
			Console.info(this, "userinfo=" + getCodeBase().getUserInfo());
			Console.info(this, new StringBuilder("documentbase=").append(getDocumentBase()).toString());
		}
	}
	catch (NullPointerException e)
	{
		Console.warn(this, e);
	}

	// With no assembly the panel only shows a status message, and initOk stays false, so start,
	// stop and destroy do nothing.
	if (assembly == null || assembly.trim().length() == 0)
	{
		panel.getProgress().getLogoStatus().setText("No \"assembly\" parameter defined");
	}
	else
	{
		Console.info(this, new StringBuilder("Assembly: \"").append(assembly).append("\"").toString());
		panel.setVerbose(verbose);
		panel.setDelayed(delayed);
		panel.setAppletOwner(this);
		panel.setScripting(this);
		panel.setAssemblyPath(assembly);
		// The listener runs for each assembly event, and each one marks the view as created.
		panel .addHybridListener(new AssemblyEventListener() {
					public void assemblyEvent(AssemblyEvent event)
					{
						viewCreated = true;
						if (verbose)
						{
							Console.info(this, "Assembly is loaded");
						}
					}
				});

		initOk = true;
	}
	if (verbose)
	{
		Console.info(this, "Done");
	}
}

@Override
public void start()
{
	if (initOk)
	{
		panel.start();
	}
}

@Override
public void stop()
{
	if (initOk)
	{
		panel.stop();
	}
}

@Override
public void destroy()
{
	if (initOk)
	{
		panel.destroy();
	}
}

public void run()
{}

@Override
public String getAppletInfo()
{
	// Shows "null" for the assembly when the parameter was never read.
	return assembly + " - " + Console.self(JJHPlugin.class);
}

@Override
public String[][] getParameterInfo()
{
	// Describes three of the parameters init reads; the others it reads are not listed.
	return new String[][] {{"assembly", "String", "JXML assembly file (Zendelix Layout)"},
			{"verbose", "boolean", "Turns on debugging"},
			{"delayed", "boolean", "Two second delay before adding assembly"}};
}

public String liveConnectCheck()
{
	return "Morgan is hot";
}

private JComponent id(String id)
{
	return null;
}

public void setVerbose(boolean verbose)
{
	this.verbose = verbose;
}

public boolean isVerbose()
{
	return verbose;
}

private void value(String id, String value)
{
}

public void evaluate(String script) throws AssemblyException
{
	Console.warn(this, "Not implemented");
}

public void load(String relativePath) throws AssemblyException
{
	Console.warn(this, "Not implemented");
}

public void load(InputStream script) throws AssemblyException
{
	Console.warn(this, "Not implemented");
}

public Object get(String name)
{
	Console.warn(this, "Not implemented");
	return null;
}

public void put(String name, Object object)
{
	Console.warn(this, "Not implemented");
}

@Override
protected void finalize() throws Throwable
{
	Console.finalizeEvent(this);
}

/**
 * Same drag logging as the launcher subclass's callbacks.
 */
public void appletDragStarted()
{
    Console.info(this, "drag started");
}

public void appletDragFinished()
{
    Console.info(this, "drag finished");
}

public void appletRestored()
{
    Console.info(this, "drag restored");
}

}
