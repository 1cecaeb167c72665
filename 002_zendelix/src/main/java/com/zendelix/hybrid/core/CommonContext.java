/*
 * Holds the shared state passed to each assembly component: the applet flag, the applet, the
 * assembly, the application, the scripting bridge and the resource host. Each setter records the
 * old value, stores the new one and fires a bound property change through one
 * PropertyChangeSupport. The component lookups forward to the assembly and the asset lookups
 * forward to the resolver, so those fields must be set before those methods are called. alert
 * picks a browser JavaScript alert in applet mode or a Swing dialog on the desktop, and value
 * queues text for a component found by id.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.hybrid.AssemblyContext;
import com.zendelix.hybrid.JApplication;
import com.zendelix.hybrid.JScripting;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class CommonContext implements AssemblyContext, Serializable
{

    private boolean runningAsApplet;

    private JApplet applet;

    private Assembly assembly;

    private JApplication application;

    private JScripting scripting;

    /**
     * Events fired here name this context as their source; listeners join through the add methods
     * below.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    /**
     * Host that answers asset lookups; getAsset and getAssetAsStream forward every call to it.
     */
    private EmbeddedPanelHost resolver;

    public void setRunningAsApplet(boolean runningAsApplet)
    {
        boolean old = this.runningAsApplet;
        this.runningAsApplet = runningAsApplet;
        // PropertyChangeSupport skips the event when the old and new values are equal, so calling
        // setRunningAsApplet(true) twice notifies listeners once.
        pcs.firePropertyChange("runningAsApplet",
                old,
                this.runningAsApplet);
    }

    public boolean isRunningAsApplet()
    {
        return runningAsApplet;
    }

    public void setApplet(JApplet applet)
    {
        JApplet old = this.applet;
        this.applet = applet;
        pcs.firePropertyChange("applet", old, this.applet);
    }

    public JApplet getApplet()
    {
        return applet;
    }

    public void setAssembly(Assembly assembly)
    {
        Assembly old = this.assembly;
        this.assembly = assembly;
        pcs.firePropertyChange("assembly", old, this.assembly);
    }

    public Assembly getAssembly()
    {
        return assembly;
    }

    public JComponent getComponentById(String id)
    {
        // setAssembly must come first; with no assembly, this call and the two lookups below
        // dereference null.
        return assembly.getComponentById(id);
    }

    public JTextComponent getTextComponentById(String id)
    {
        return assembly.getTextComponentById(id);
    }

    public JLabel getLabelById(String id)
    {
        return assembly.getLabelById(id);
    }

    public void setApplication(JApplication application)
    {
        JApplication old = this.application;
        this.application = application;
        pcs.firePropertyChange("application",
                old,
                this.application);
    }

    public JApplication getApplication()
    {
        return application;
    }

    public void setScripting(JScripting scripting)
    {
        JScripting old = this.scripting;
        this.scripting = scripting;
        pcs.firePropertyChange("scripting", old, this.scripting);
    }

    public JScripting getScripting()
    {
        return scripting;
    }

    public void setResolver(EmbeddedPanelHost resolver)
    {
        EmbeddedPanelHost old = this.resolver;
        this.resolver = resolver;
        pcs.firePropertyChange("resolver",
                old,
                this.resolver);
    }

    public EmbeddedPanelHost getResolver()
    {
        return resolver;
    }

    public URL getAsset(String filepath)
    {
        // The result depends entirely on the host; EmbeddedPanel's fallback host returns null for
        // every asset.
        return resolver.getAsset(filepath);
    }

    public InputStream getAssetAsStream(String filepath)
    {
        return resolver.getAssetAsStream(filepath);
    }

    private void alert(String message)
    {
        // In applet mode the message is placed inside a double-quoted JavaScript string and run
        // through the scripting bridge, so Saved becomes alert("Saved"); outside an applet a Swing
        // dialog is used.
        if (isRunningAsApplet())
        {
            // Use JavaScript
            if (message.indexOf("\"") == -1)
            {
                try
                {
                    getScripting().evaluate(
                            new StringBuilder().append("alert(\"")
                                    .append(message)
                                    .append("\")")
                                    .toString());
                }
                catch (Exception e)
                {
                    Console.warn(this, e);
                }
            }
            else
            {
                Console.warn(this, "\" not allowed");
            }
        }
        else
        {
            // Use Java Swing dialog
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The dialog is queued on the EDT with the application frame as its parent, so
                    // setApplication must have been called in desktop mode.
                    JOptionPane.showMessageDialog(getApplication()
                            .getApplicationFrame(), message);
                }
            });
        }
    }

    private boolean confirm(String string)
    {
        // Confirmation is not supported, the answer is always no
        isRunningAsApplet();
        return false;
    }

    /**
     * Short alias for a component lookup through getAssembly.
     */
    public JComponent id(String id)
    {
        return getAssembly().getComponentById(id);
    }

    public void value(String id, String value)
    {
        if (value instanceof String)
        {
            // The cast assumes that the id names a text component; a component of any other type
            // throws ClassCastException here.
            JTextComponent tc = (JTextComponent) getAssembly()
                    .getComponentById(id);
            if (tc == null)
            {
                Console.warn(this, new StringBuilder().append("No such ID - #")
                        .append(id)
                        .toString());
            }
            else
            {
                // Queued with invokeLater, so value returns before TextSetter runs on the EDT.
                EventQueue.invokeLater(new TextSetter(this.getClass(), tc,
                        value));
            }
        }
        else
        {
            Console.warn(this, new StringBuilder().append("Type not supported - ")
                    .append(value.getClass())
                    .toString());
        }
    }

    /**
     * Listens to a single named property such as "assembly"; the overload below receives every
     * property.
     */
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName,
            PropertyChangeListener listener)
    {
        // Removes a listener that was registered for one named property; listeners added without a
        // name are removed with the overload below.
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.removePropertyChangeListener(listener);
    }

    @Override
    public String toString()
    {
        // The text covers only the first four fields; scripting and resolver are left out.
        return new StringBuilder().append("CommonContext[")
                .append("runningAsApplet=")
                .append(runningAsApplet)
                .append(",applet=")
                .append(applet)
                .append(",assembly=")
                .append(assembly)
                .append(",application=")
                .append(application)
                .append("]")
                .toString();
    }

}
