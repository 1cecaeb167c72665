/*
 * Installs a Swing look and feel for a plugin, chosen by the "lookandfeel" parameter, and can
 * build the plugin's root pane on the event-dispatch thread. init reads the parameter and runs
 * create on the EDT, calling it directly if already there or through invokeAndWait otherwise, then
 * hands over to super.init. create applies the chosen look and feel, or a fixed class name when
 * the parameter is null, and refreshes the component tree. The static edtHack flag decides whether
 * createRootPane moves its work to the EDT.
 */
package com.zendelix.hybrid.browser;

import com.zendelix.ds.console.Console;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Enumeration;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Configurable (parm:lookandfeel) plugin making error mitigation easier
 * (timing/thread errors).
 */
public class JJHPluginLAF extends JJHPlugin
{

    /**
     * This is one switch for the whole class, read by createRootPane; because it is static,
     * setting it, as the subclass's static initializer does, changes the behaviour of every
     * instance in the JVM.
     */
    static public boolean edtHack = false;

    /**
     * Gates the static block below, which prints every UIDefaults key and value.
     */
    static public boolean debug = false;

    /**
     * Carries the pane built by createRootPaneOnEDT back to the calling thread, which returns it
     * once invokeAndWait completes.
     */
    JRootPane root;

    String laf;

    Component selfComponent;

    static
    {
        try
        {
            if (debug)
            {
                UIDefaults defaults = UIManager.getDefaults();
                Enumeration e = defaults.keys();
                while (e.hasMoreElements())
                {
                    Object key = e.nextElement();
                    System.out.println(key + "-" + defaults.get(key));
                }
            }
        }
        catch (Throwable t)
        {
            // ignore
        }
    }

    // - With edtHack set, the root pane is created on the EDT
    @Override
    protected JRootPane createRootPane()
    {
        // The work moves to the EDT only when edtHack is set and the caller is on another thread;
        // invokeAndWait blocks until createRootPaneOnEDT has stored the pane in root.
        if ((!EventQueue.isDispatchThread()) && edtHack)
        {
            try
            {
                EventQueue.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        createRootPaneOnEDT();
                    }
                });
            }
            catch (Throwable t)
            {
                // Fall back to creating the root pane on this thread
                t.printStackTrace();
                // If the EDT hand-off throws, the pane is built on the current thread so
                // createRootPane still returns a pane.
                root = super.createRootPane();
            }
            return root;
        }
        else
        {
            return super.createRootPane();
        }
    }

    /**
     * Runnable.run returns nothing, so the pane built on the EDT is passed back through the root
     * field instead of a return value.
     */
    private void createRootPaneOnEDT()
    {
        root = super.createRootPane();
    }

    @Override
    public void init()
    {
        selfComponent = this;

        // A null result here makes create fall back to its fixed look-and-feel class name.
        laf = getSafeParameter("lookandfeel");

        try
        {
            // Look-and-feel changes are made on the EDT; invokeAndWait blocks, so the new look and
            // feel is in place before super.init runs.
            if (!EventQueue.isDispatchThread())
            {
                EventQueue.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        create();
                    }
                });
            }
            else
            {
                create();
            }
        }
        catch (Throwable t)
        {
            // An interruption or other failure of the EDT hand-off is logged, and init still
            // continues to super.init.
            Console.warn(JJHPluginLAF.class, t);
        }
        super.init();
    }

    private void create()
    {
        try
        {
            if (laf != null)
            {
                // setLookAndFeel takes a fully qualified class name; a class that cannot be loaded
                // or used throws, and the catch below logs it.
                UIManager.setLookAndFeel(laf);
            }
            else
            {
                UIManager
                        .setLookAndFeel("org.jvnet.substance.skin.SubstanceBusinessBlackSteelLookAndFeel");
            }
            // Components that already exist keep their old UI delegates until this call reapplies
            // the current look and feel to the whole tree under the plugin.
            SwingUtilities.updateComponentTreeUI(selfComponent);
        }
        catch (Throwable t)
        {
            // It is OK if we don't have a LAF
            Console.warn(JJHPluginLAF.class, t);
        }
    }
}
