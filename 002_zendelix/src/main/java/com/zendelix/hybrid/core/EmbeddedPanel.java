/*
 * Shows a progress display while a loader thread decodes an assembly from a stream the host
 * supplies, then swaps in the assembly's panel. The loader calls initialize on each
 * AssemblyComponent itself and waits on the event thread for decoding and for the swap. The swap
 * step also notifies the host and the registered listeners, then starts the components on a
 * separate thread. start() either forks that loader or, once loaded, restarts the components;
 * stop() stops them and interrupts a live loader. Setter changes are reported through a private
 * PropertyChangeSupport, so setAssemblyPath must come before start().
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.LayoutProgress;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.ds.util.View;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyEvent;
import com.zendelix.hybrid.AssemblyEventListener;
import com.zendelix.hybrid.JApplication;
import com.zendelix.hybrid.JScripting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Generic XML/View panel.
 */
public class EmbeddedPanel extends JPanel implements Runnable
{

    private final byte[] SPARKSCHECKRUN1 =
    { -1 };

    private final byte[] SPARKSCHECKRUN2 =
    { -1 };

    /**
     * Null until run() decodes the XML; it stays null when decoding fails or throws.
     */
    private Assembly assembly;

    /**
     * Occupies CENTER until a successful load removes it and puts the assembly panel there.
     */
    private LayoutProgress progress;

    private JApplet appletOwner;

    private InputStream assemblyXmlStream;

    private String assemblyPath;

    /**
     * Created on the first addHybridListener call; null means nobody is registered. Notified once,
     * on the event thread, after a successful load.
     */
    private Vector<AssemblyEventListener> listeners;

    /**
     * Thread running run(); start() forks a new one only when the panel is not loaded and no
     * loader is alive.
     */
    private Thread loader;

    private JApplication hostApplication;

    private JScripting scripting;

    /**
     * Set true only on the event thread once the assembly panel is in place; start(), stop() and
     * setProgress() branch on it.
     */
    private boolean loaded;

    private boolean verbose;

    /**
     * When true, the event-thread swap sleeps 2000 ms first, which holds the event thread for that
     * time.
     */
    private boolean delayed;

    private EmbeddedPanelHost host;

    /**
     * Kept apart from the JPanel's own listener support: only listeners added through
     * addEmbeddedPropertyChangeListener receive the loaded, verbose, path and other setter events.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    
    /**
     * Lets anonymous Runnables pass the panel as the event source, since inside them "this" is the
     * Runnable.
     */
    private EmbeddedPanel self;

    public EmbeddedPanel()
    {
        // Fallback host: streams resolve as class path resources relative to EmbeddedPanel (a
        // leading "/" resolves from the root), and both asset lookups return null.
        this(new EmbeddedPanelHost()
        {

            public InputStream getStream(String filepath)
            {
                Console.warn(this, "No EmbeddedPanelHost defined - getStream");
                // main's default assembly is a class path resource
                return EmbeddedPanel.class.getResourceAsStream(filepath);
            }

            public void initializationCompleted()
            {
                Console.warn(this,
                        "No EmbeddedPanelHost defined - initializationCompleted");
            }

            public void setAssemblyFilepath(String filepath)
            {
                Console.warn(this,
                        "No EmbeddedPanelHost defined - setAssembly");
            }

            public URL getAsset(String filepath)
            {
                return null;
            }

            public InputStream getAssetAsStream(String filepath)
            {
                return null;
            }

        });
    }

    public EmbeddedPanel(EmbeddedPanelHost host)
    {
        // BorderLayout keeps progress and later the assembly panel in CENTER, and a top panel in
        // NORTH.
        super(new BorderLayout());
        this.host = host;
        self=this;

        // - Path shall always be set
        assemblyPath = null;

        // - Document shall have been loaded
        loaded = false;

        // - Verbose by default
        verbose = true;

        // Don't delay by default
        delayed = false;

        // - Null by default
        appletOwner = null;
        hostApplication = null;

        add((progress = new LayoutProgress(new Color(238, 238, 238),
                Color.BLACK)), BorderLayout.CENTER);

        // Keeps the progress background in step with the panel's. The listener reads the progress
        // field when it fires, so it follows a replacement made by setProgress.
        addPropertyChangeListener("background", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                progress.setBackground((Color) e.getNewValue());
            }
        });

    }

    /**
     * If our own progress is used (XML did not produce a top panel with logo),
     * attach given panel as north.
     * 
     * @param panel
     */
    public void setTopPanel(JComponent panel)
    {
        // Survives loading, because run() removes only the progress component.
        add(panel, BorderLayout.NORTH);
    }

    /**
     * Posts the text with invokeLater so it can be called from the loader thread while the label
     * is only changed on the event thread.
     */
    private void error(final String message)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                progress.getLogoStatus().setText(message);
            }
        });
    }

    public void run()
    {
        long start = 0;
        if (verbose)
        {
            start = System.currentTimeMillis();
        }

        try
        {
            // Decoding runs on the event thread while the loader blocks. Either caught exception
            // is only logged, so assembly stays null and the failure branch below is taken.
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    assembly = Importer.decode(getClass(),
                            host.getStream(getAssemblyPath()));
                }
            });

        }
        catch (InvocationTargetException e)
        {
            Console.warn(this, e);
        }
        catch (InterruptedException e)
        {
            Console.warn(this, e);
        }

        // On failure the host is still told initialization completed so it does not wait forever;
        // loaded stays false, no component is started, and a later start() forks a fresh loader
        // that retries.
        if (assembly == null)
        {
            progress.getLogoStatus().setText(
                    new StringBuilder()
                            .append("Assembly failed: \"")
                            .append(getAssemblyPath())
                            .append("\"")
                            .toString());

            host.initializationCompleted();
        }
        else
        {
            // # 1 Initialize all AssemblyComponent objects, in the order they
            // were loaded
            // # 2 Start all components, in the order they were loaded ignoring
            // components that are not AssemblyComponent objects
            // # 3 Fire-off initialization-completed event to listeners

            if (verbose)
            {
                long loaded = System.currentTimeMillis();
                long lapsed = loaded - start;
                Console.info(this, new StringBuilder().append(
                        "Assembly loading time ").append(lapsed).append("ms")
                        .toString());
            }

            try
            {
                // One CommonContext is shared by every component; running-as-applet is true
                // exactly when an applet owner was set.
                if (assembly.getRegisteredComponents().size() != 0)
                {
                    // One context for all components (APPLICATION IN A PANEL)
                    CommonContext context = new CommonContext();
                    context.setApplet(getAppletOwner());
                    context.setRunningAsApplet(getAppletOwner() != null);
                    context.setAssembly(assembly);
                    context.setApplication(hostApplication);
                    context.setScripting(scripting);
                    context.setResolver(host);

                    Enumeration<JComponent> components = assembly
                            .getRegisteredComponents().elements();
                    // Components are initialized in registration order on the loader thread, not
                    // the event thread; registered entries that are not AssemblyComponent are
                    // skipped.
                    while (components.hasMoreElements())
                    {
                        Object object = components.nextElement();
                        if (object instanceof AssemblyComponent)
                        {
                            AssemblyComponent component = (AssemblyComponent) object;
                            if (verbose)
                            {
                                Console.info(
                                        this,
                                        new StringBuilder().append("Initializing ")
                                                .append(component.getClass()
                                                        .getName())
                                                .toString());
                            }
                            // -- Initialize component - no event-dispatch thread
                            // yet...
                            component.initialize(context);
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                Console.warn(this, e);
            }

            try
            {
                // The loader blocks here until the swap, notifications and the start thread's
                // launch have finished on the event thread.
                EventQueue.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        if (delayed)
                        {
                            try
                            {
                                Thread.sleep(2000);
                            }
                            catch (Exception e)
                            {
                                Console.warn(this, e);
                            }
                        }
                        remove(progress);
                        add(assembly.getPanel(), BorderLayout.CENTER);
                        // Set before the host callback and the listener events, so both already
                        // see isLoaded() as true.
                        setLoaded(true);
                        validate();
                        repaint();

                        // Set - document/view/assembly loaded
                        host.initializationCompleted();

                        // Fire - document/view/assembly loaded
                        if (listeners != null)
                        {
                            Enumeration<AssemblyEventListener> e = listeners.elements();
                            AssemblyEvent ae = new CommonEvent(self);
                            while (e.hasMoreElements())
                            {
                                e.nextElement().assemblyEvent(ae);
                            }
                        }

                        // - Start all AssemblyComponent implementors on a new
                        // thread
                        new Thread()
                        {
                            // Starting on its own thread keeps a slow component start() from
                            // freezing the event thread and the waiting loader.
                            @Override
                            public void run()
                            {
                                startAllComponents();
                            }
                        }.start();
                    }

                });
            }
            catch (InvocationTargetException e)
            {
                Console.warn(this, e);
            }
            catch (InterruptedException e)
            {
                Console.warn(this, e);
            }
        }
    }

    private void startAllComponents()
    {
        startAllComponents(true);
    }

    /**
     * True calls start() and false calls stop(), each over AssemblyComponent entries in
     * registration order.
     */
    private void startAllComponents(boolean start)
    {
        // An assembly with no registered components has nothing to start or stop.
        if (assembly.getRegisteredComponents().size() == 0)
        {
            return;
        }
        Enumeration<JComponent> components = assembly.getRegisteredComponents()
                .elements();
        while (components.hasMoreElements())
        {
            Object object = components.nextElement();
            if (object instanceof AssemblyComponent)
            {
                AssemblyComponent component = (AssemblyComponent) object;
                if (start)
                {
                    component.start();
                }
                else
                {
                    component.stop();
                }
            }
        }
    }

    private void stopAllComponents()
    {
        startAllComponents(false);
    }

    /**
     * Cases: never started gives a new loader; not loaded with a live loader does nothing, since
     * loading is in progress; loaded restarts every component; not loaded with a dead loader,
     * after a failure, forks a retry.
     */
    public void start()
    {
        if (!loaded && (loader == null || loader.isAlive() == false))
        {
            // - Fork the loader
            loader = new Thread(this, "EmbeddedPanel loader");
            // Highest priority so decoding and initialization compete less with other threads.
            loader.setPriority(Thread.MAX_PRIORITY);
            loader.start();
        }
        else
        {
            // - Restart
            if (loaded)
            {
                // Workers can be restarted once they have been loaded
                startAllComponents();
            }
        }
    }

    /**
     * If start() was never called there is no loader and nothing was started, so it returns at
     * once.
     */
    public void stop()
    {
        // - We need to stop as soon as possible!
        if (loader == null)
        {
            // - There's really nothing we can do
            return;
        }

        if (loaded)
        {
            stopAllComponents();
        }

        // An interrupted loader blocked in invokeAndWait gets an InterruptedException, which run()
        // only logs.
        if (loader.isAlive())
        {
            // Let it interrupt()
            loader.interrupt();
        }
    }

    public void destroy()
    {
        if (verbose)
        {
            Console.warn(this, new StringBuilder().append(Console.self(EmbeddedPanel.class))
                    .append(".destroy() not implemented")
                    .toString());
        }
    }

    /**
     * PropertyChangeSupport fires only when the old and new values differ, so setting the same
     * value twice sends one event.
     */
    public void setLoaded(boolean loaded)
    {
        boolean old = this.loaded;
        this.loaded = loaded;
        pcs.firePropertyChange("loaded", old, this.loaded);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setVerbose(boolean verbose)
    {
        boolean old = this.verbose;
        this.verbose = verbose;
        pcs.firePropertyChange("verbose", old, this.verbose);
    }

    public boolean isVerbose()
    {
        return verbose;
    }

    public void setDelayed(boolean delayed)
    {
        boolean old = this.delayed;
        this.delayed = delayed;
        pcs.firePropertyChange("delayed", old, this.delayed);
    }

    public boolean isDelayed()
    {
        return delayed;
    }

    /**
     * Vector accepts duplicates, so a listener added twice is notified twice per load.
     */
    public void addHybridListener(AssemblyEventListener listener)
    {
        if (listeners == null)
        {
            listeners = new Vector<AssemblyEventListener>();
        }
        listeners.add(listener);
    }

    public void removeHybridListener(AssemblyEventListener listener)
    {
        if (listeners == null)
        {
            return;
        }
        // Vector.remove drops only the first occurrence of a listener added more than once.
        listeners.remove(listener);
    }

    public void setAppletOwner(JApplet appletOwner)
    {
        JApplet old = this.appletOwner;
        this.appletOwner = appletOwner;
        pcs.firePropertyChange("appletOwner", old, this.appletOwner);
    }

    public JApplet getAppletOwner()
    {
        return appletOwner;
    }

    public void setAssemblyPath(String assemblyPath)
    {
        String old = this.assemblyPath;
        this.assemblyPath = assemblyPath;
        pcs.firePropertyChange("assemblyPath", old, this.assemblyPath);
    }

    public String getAssemblyPath()
    {
        return assemblyPath;
    }

    private void setAssemblyXmlStream(InputStream assemblyXmlStream)
    {
        InputStream old = this.assemblyXmlStream;
        this.assemblyXmlStream = assemblyXmlStream;
        pcs.firePropertyChange("assemblyXmlStream",
                old,
                this.assemblyXmlStream);
    }

    @SuppressWarnings("unused")
    private InputStream getAssemblyXmlStream()
    {
        return assemblyXmlStream;
    }

    /**
     * Just a progress indicator.
     * 
     * @param progress
     *            Replaces the default animated progind.
     */
    public void setProgress(LayoutProgress progress)
    {
        LayoutProgress old = this.progress;
        this.progress = progress;
        if (!loaded)
        {
            remove(old);
            add(progress, BorderLayout.CENTER);
        }
        pcs.firePropertyChange("progress", old, this.progress);
    }

    public LayoutProgress getProgress()
    {
        return progress;
    }

    public void setHostApplication(JApplication hostApplication)
    {
        JApplication old = this.hostApplication;
        this.hostApplication = hostApplication;
        pcs.firePropertyChange("hostApplication",
                old,
                this.hostApplication);
    }

    public JApplication getHostApplication()
    {
        return hostApplication;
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

    public Assembly getAssembly()
    {
        return assembly;
    }

    public void addEmbeddedPropertyChangeListener(String propertyName,
            PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void addEmbeddedPropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(listener);
    }

    public void removeEmbeddedPropertyChangeListener(String propertyName,
            PropertyChangeListener listener)
    {
        pcs.removePropertyChangeListener(propertyName, listener);
    }

    public void removeEmbeddedPropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.removePropertyChangeListener(listener);
    }

    /**
     * Test runs the default assembly in an application window.
     * 
     * @param args
     *            Not used
     */
    public static void main(String[] args)
    {
        Console.enableStacktrace(true);

        EmbeddedPanel panel;
        // The panel is shown through the View helper with the default host, so the assembly is
        // read as a class path resource.
        View.asApplication(Console.self(EmbeddedPanel.class),
                (panel = new EmbeddedPanel()));

        // Set before start() because the loader thread reads the path when it decodes.
        panel.setAssemblyPath("/thisishybrid.xml");
        panel.start();
    }
}
