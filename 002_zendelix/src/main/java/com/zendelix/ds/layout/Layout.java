/*
 * Loads an XML document from a URL or file, picks an XSLT stylesheet for it from park.properties
 * by MIME type or file ending, and transforms the document into a JavaBeans XML description. It
 * decodes that description with XMLDecoder into an Assembly, whose panel then replaces the
 * progress panel. Control runs from start() to a builder thread in run(), which calls build() on
 * the event dispatch thread; build() calls prepare() and prepare() calls transform(). Meanwhile an
 * Initializer thread polls for the decoded assembly and calls its parkInitialize. The fields url,
 * base, assembly, panel and xmlResultStream are shared by these threads and by the drop, key and
 * reload paths, and worker threads change the GUI only by posting state runnables to the event
 * queue. cleanup() runs before a new load in loadNew and in both drop paths, so the old assembly
 * is shut down and the progress panel comes back.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.About;
import com.zendelix.ds.StatePathUnavailable;
import com.zendelix.ds.StateUtility;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.Transform;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.AssemblyActionListener;
import com.zendelix.ds.osx.OSXIntegration;
import com.zendelix.ds.osx.OSXListener;
import com.zendelix.ds.script.ManagerRuntime;
import com.zendelix.ds.script.Scriptable;
import com.zendelix.ds.util.View;
import com.zendelix.system.io.StringOutputStream;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.ExceptionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessControlException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 *Panel that loads an XML document, transforms it with XSLT into a
 *JavaBeans XML description, decodes the resulting Assembly and shows its panel.
 */
public class Layout extends JPanel implements LayoutConstants, OSXListener, Scriptable, DragGestureListener, DragSourceListener, DropTargetListener, KeyListener, PropertyChangeListener, Runnable
{

    /**
     * Read only in prepare; when true, base is cleared and the stylesheet path is resolved against
     * the host applet's code base, so a host applet must be set before a build.
     */
    static private boolean appletOverride = false;

    /**
    *The default transformer
    */
    public static String JFC = "transformers/transformer_java142_jfc.xslt";

    /**
     * Window that hosts the layout; null when the layout is embedded, in which case build skips
     * the title, size, centering, popup and window-listener steps.
     */
    private JFrame frame;

    /**
     * Host applet, or null; when set, build writes the assembly status into the applet's status
     * bar.
     */
    private JApplet applet;

    /**
    *The panel built from the assembly
    */
    private JPanel panel;

    /**
    *Currently not in use
    */
    private JPanel rant;

    /**
    *Currently not in use
    */
    private Graphics2D g2;

    /**
    *Convert the xml to jpanel based on xslt
    */
    private TransformerFactory factory;

    /**
     * Replaced on every transform call, so it always belongs to the most recent build.
     */
    private Transformer transformer;

    /**
     * Added to the frame by each build so that closing the window shuts down the current assembly;
     * cleanup removes the one stored here.
     */
    private WindowAdapter windowAdapter;

    /**
    *Status and logo panel
    */
    private LayoutProgress progress;

    /**
    *Result of the XSLT transformation
    */
    private StringOutputStream xmlResultStream;

    /**
     * Script runtime handed to Scriptable children of the assembly panel in build; it must be set
     * before the build for those children to receive it.
     */
    private ManagerRuntime runtime;

    /**
    *The assembly returned by XMLDecoder
    */
    private volatile Assembly assembly;

    /**
    *Thread that builds the layout
    */
    public Thread builderThread;

    /**
    *Thread that initializes the assembly once it is loaded
    */
    public Thread initializerThread;

    /**
    *Path of the transformer chosen for the document
    */
    private String defaultXSLTPath;

    /**
    *The current file being viewed
    */
    private String url;

    /**
    *The oldUrl
    */
    private String oldUrl;

    /**
    *The current transformer in use
    */
    private String currentTransformer;

    /**
    *The base path
    */
    private String base;

    /**
    *Source as String
    */
    private String bufferAsString;

    /**
    *http headers
    */
    private String serverHeaders;

    /**
     * Previous assembly title, used as the old value of the "title" property change; it starts as
     * "" so the first change always differs.
     */
    private String oldTitle;

    /**
    *Debug mode is false by default
    */
    private boolean debug;

    /**
     * When true, the assembly menu bar goes to BorderLayout.NORTH of this panel instead of the
     * root pane; set by the constructor or forced on by setHostApplet.
     */
    private boolean usingMenuInPanel;

    /**
    *Flag currently set to false for all loads
    */
    private boolean fullscreen;

    /**
     * Starts from the constructor argument and is then overridden by the use-status system
     * property, or set false on Apple when that property is absent.
     */
    private boolean usingStatusBar;

    /**
    *If a compiled translet is used instead of an XSLT file
    */
    private boolean usingCompiledTranslet = false;

    /**
    *Set to true once a build has run
    */
    private boolean loaded = false;

    /**
    *When false, the frame is shown only after the build
    */
    private boolean quickload = true;

    /**
     * When true, the constructor turns tooltips off and registers for OS X events, and cleanup
     * resets the frame title, menu bar and popup listener.
     */
    private boolean frameAndStatusCleanup = false;

    private boolean xsltFromJar = false;

    /**
     * Reset at the start of every build, so the decoder's NullPointerExceptions are logged once
     * per build rather than once per failing bean.
     */
    boolean nullpointerAlreadyShown = false;

    /**
     * Identifiers for the GUI updates performed by the state runnable; each constant selects one
     * case in state.run, and the matching stateValue type is given there.
     */
    private static final short STATUS = 1;

    private static final short PROGRESSSTATUS = 2;

    private static final short MENU = 3;

    private static final short REPAINTVALIDATE = 4;

    private static final short VALIDATE = 5;

    private static final short FRAMELOCATION = 6;

    private static final short ADDPANE = 7;

    /**
    *Waits up to 5 seconds for the assembly and then initializes it.
    */
    private class Initializer extends Thread
    {

        /**
        *Constructs a thread.
        */
        private Initializer()
        {
            super();
            setName("Zendelix Layout - Component Initializer");
        }

        /**
         * Runs on its own thread, so parkInitialize is not called on the event dispatch thread.
         */
        public void run()
        {

            // Counts 100 ms sleeps; with the post-increment test, the checks for 0 through 49
            // continue and the check for 50 falls through, so it gives up after 51 sleeps, about
            // 5.1 seconds.
            int timeout = 0;

            // The field is volatile, so the assignment made by build on the event dispatch thread
            // becomes visible to this loop.
            while (assembly == null)
            {

                try
                {
                    Thread.sleep(100);

                    if (timeout++ < 50)
                        continue;

                    Console.info(this, "initializer thread timed out - 5 seconds");
                } catch (InterruptedException e)
                {
                    Console.warn(this, e);
                    Console.info(this, "waiting thread interrupted, no init");
                    // An interrupt ends the thread at once, and parkInitialize is skipped even if
                    // the assembly arrives later.
                    return;
                }

                // Reached only after the timeout message; the loop also ends normally as soon as
                // assembly becomes non-null.
                break;
            }

            // The assembly may still be null here, either after the timeout or when build failed
            // before decoding.
            if (assembly != null)
            {
                assembly.parkInitialize();
            } else
            {
                Console.info(this, "unable to run <init> on component");
            }
        }
    }

    /**
    *Writes the generated XML to the .zendelix folder.
    */
    public class Snapshot extends Thread
    {

        /**
        *Constructs a thread.
        */
        public Snapshot()
        {
            super();
            setName("Zendelix Layout - Snapshot Saver");
        }

        public void run()
        {
            // Nothing has been transformed yet, so the user is told to open a document first and
            // no file is written.
            if (xmlResultStream == null)
            {
                firePropertyChange("status", "", Content.getString("youmustopensomethingfirst"));
                return;
            }

            try
            {
                // Takes the text after the last '/'; for example, "file:/docs/report.xml" gives
                // "report.xml".
                String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
                // Replaces the last extension with ".xml" behind a "layout-" prefix: "report.xml"
                // becomes "layout-report.xml", "a.b.xml" becomes "layout-a.b.xml", and a name
                // without a dot such as "page" becomes "layout-page.xml".
                filename = (filename.indexOf(".") != -1 ? "layout-" + filename.substring(0, filename.lastIndexOf(".")) + ".xml" : "layout-" + filename + ".xml");
                Console.info(this, filename);
                // Resolves the name against the application's state folder; this may throw
                // StatePathUnavailable, which is only logged below.
                String filepath = StateUtility.getZendelixPath(filename);
                Console.info(this, filepath);
                FileWriter writer = new FileWriter(filepath);
                // Writes the full transformed XML text exactly as the decoder read it.
                writer.write(xmlResultStream.toString());
                writer.close();
                // Announces the written path through this layout's "status" property so that
                // listeners can show it.
                firePropertyChange("status", "", filepath);
            } catch (StatePathUnavailable e)
            {
                Console.warn(this, e);
            } catch (IOException e)
            {
                Console.warn(this, e);
                if (debug)
                    e.printStackTrace();
            } catch (Throwable e)
            {
                Console.warn(this, e);
            }
        }
    }

    /**
    *A GUI update, posted to the event dispatch thread.
    */
    private class state implements Runnable
    {

        /**
         * The type of stateValue depends on stateId: a String for PROGRESSSTATUS, a JMenuBar for
         * MENU, a Point for FRAMELOCATION and a JComponent for ADDPANE; the other cases ignore it.
         */
        short stateId;
        Object stateValue;

        state(short stateId, Object stateValue)
        {
            this.stateId = stateId;
            this.stateValue = stateValue;
        }

        public void run()
        {
            switch (stateId)
            {
            case STATUS:
                break;
            case PROGRESSSTATUS:
                String text = (String) stateValue;
                // Keeps the status line short: a 60-character message becomes its first 50
                // characters plus "..." (53 in all), while texts of 50 characters or fewer pass
                // unchanged.
                if (text.length() >= 51)
                    text = text.substring(0, 50) + "...";
                progress.getLogoStatus().setText(text);
                break;
            case MENU:
                JMenuBar menuBar = (JMenuBar) stateValue;
                // Installs the menu on the enclosing root pane, so it appears in whatever window
                // or applet holds this layout.
                getRootPane().setJMenuBar(menuBar);

                break;
            case REPAINTVALIDATE:
                // With no frame only the assembly panel is repainted; the panel field must be set,
                // which run ensures by posting this only after ADDPANE with a non-null panel.
                if (frame != null)
                {
                    frame.getRootPane().repaint();
                    frame.getContentPane().repaint();
                    frame.repaint();
                }

                panel.repaint();
                panel.revalidate();
                break;
            case VALIDATE:
                validate();
                break;
            case FRAMELOCATION:
                Point point = (Point) stateValue;
                // Only posted by build when a frame exists, so frame is non-null here.
                frame.setLocation(point.x, point.y);
                frame.validate();
                frame.repaint();
                break;
            case ADDPANE:
                // Adds the component to the centre of this panel and asks for focus, then repaints
                // and revalidates so that BorderLayout gives it its size.
                add((JComponent) stateValue, BorderLayout.CENTER);
                ((JComponent) stateValue).requestFocusInWindow();
                repaint();
                revalidate();
                break;
            }
        }
    }

    /**
    *Opens a dropped file.
    */
    @SuppressWarnings("unchecked")
    private class DragAndDrop extends TransferHandler
    {

        private Layout parent;

        public DragAndDrop(Layout parent)
        {
            this.parent = parent;
        }

        /**
         * Accepts a transfer only when one of its flavors is the Java file list, so text or URL
         * drags are refused on this path.
         */
        public boolean canImport(JComponent c, DataFlavor[] flavors)
        {
            for (int i = 0; i < flavors.length; i++)
            {
                if (flavors[i].equals(DataFlavor.javaFileListFlavor))
                    return true;
            }
            return false;
        }

        /**
         * Logs every dropped file but opens only the first; an empty list or a wrong flavor throws
         * inside the try and makes the import return false.
         */
        public boolean importData(JComponent c, Transferable transferable)
        {
            try
            {
                List list = null;

                list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);

                for (int i = 0; i < list.size(); i++)
                {
                    Console.info(this, list.get(i) + "");
                }

                Console.info(this, url);
                File file = ((File) list.get(0));
                // With base cleared, prepare passes the stylesheet path to transform without a
                // folder prefix, and the stylesheet receives an empty base parameter.
                base = "";
                url = file.toURI().toString();
                // Tears down the current document before starting the new build.
                cleanup();
                workingMode();
                // Runs run() on a fresh thread rather than through start(), so builderThread is
                // neither checked nor replaced and no Initializer thread is started.
                new Thread(parent, "Zendelix Layout - Drop").start();
                return true;
            } catch (Exception e)
            {
                return false;
            }
        }
    }

    /**
    *Creates a new layout page view
    */
    public Layout()
    {
        // With an empty url, start() returns without building until a URL is set.
        this("");
    }

    /**
    *Creates a new layout page view
    */
    public Layout(String xmlFileURL)
    {
        this(xmlFileURL, false);
    }

    /**
    *Creates a new instance of Layout. The usingMenuInPanel flag will cause
    *menu components to be placed inside the panel.
    *@param xmlFileURL- a URL or a filename
    *@param flag- add menu in panel
    */
    public Layout(String xmlFileURL, boolean flag)
    {
        this(xmlFileURL, flag, false);
    }

    /**
    *Creates a new instance of Layout.
    *@param xmlFileURL- a URL or a filename
    *@param flag- add menu in panel
    *@param nointro- currently unused
    */
    private Layout(String xmlFileURL, boolean flag, boolean nointro)
    {
        // Delegates with the status bar on and frame cleanup off.
        this(xmlFileURL, flag, nointro, true, false);
    }

    /**
    *Creates a new instance of Layout.
    */
    public Layout(String url, boolean usingMenuInPanel, boolean useIntro, boolean usingStatusBar, boolean frameAndStatusCleanup)
    {

        debug = false;
        fullscreen = false;

        this.usingStatusBar = usingStatusBar;
        this.usingMenuInPanel = usingMenuInPanel;
        this.frameAndStatusCleanup = frameAndStatusCleanup;

        defaultXSLTPath = JFC;
        oldTitle = "";

        try
        {

            // Debug output is on only when the property is exactly "true"; otherwise the property
            // is written as "false" so that later readers see an explicit value.
            String debugFlag = System.getProperty("zendelix.layout.debug");
            if (debugFlag != null && debugFlag.equals("true"))
            {
                debug = true;
            } else
            {
                // Under a sandbox this write can throw AccessControlException, which jumps to the
                // catch below and skips the remaining property checks in this block, leaving the
                // defaults.
                System.setProperty("zendelix.layout.debug", "false");
            }

            String statusFlag = System.getProperty("zendelix.layout.usestatus");
            // An explicit "false" or "true" wins; without the property, running on Apple turns the
            // status bar off, and both remaining branches record the property as "true".
            if (statusFlag != null && statusFlag.equals("false"))
            {
                this.usingStatusBar = false;
            } else if (statusFlag != null && statusFlag.equals("true"))
            {
                this.usingStatusBar = true;
            } else if (View.isRunningOnApple())
            {
                this.usingStatusBar = false;
                System.setProperty("zendelix.layout.usestatus", "true");
            } else
            {
                //default
                System.setProperty("zendelix.layout.usestatus", "true");
            }

            String secureFlag = System.getProperty("zendelix.layout.secure");
            if (secureFlag != null && secureFlag.equals("true"))
            {
                // Installs a JVM-wide security manager built around this layout; every later
                // permission check in the process, including the property writes below, then goes
                // through it.
                System.setSecurityManager(new AdaptiveSecurityManager(this));
            } else
            {
                System.setProperty("zendelix.layout.secure", "false");
            }
        } catch (AccessControlException ace)
        {
            //ignore
        }

        try
        {
            String zendelixNoerase = System.getProperty("zendelix.layout.noerase");
            if ((zendelixNoerase == null) || !zendelixNoerase.equals("true") || View.isRunningOnApple())
            {
                if ((zendelixNoerase == null) || !zendelixNoerase.equals("false"))
                {
                    View.isRunningOnApple();
                }
            }
        } catch (AccessControlException ace)
        {
            Console.warn(this, ace);
        }

        if (frameAndStatusCleanup)
        {
            // The shared ToolTipManager is global, so this turns tooltips off for every Swing
            // component in the JVM, not only this layout.
            ToolTipManager.sharedInstance().setEnabled(false);
        }

        if (View.isRunningOnApple() && frameAndStatusCleanup)
        {
            Console.warn(this, "registerAsMacOSXApplication");
            // Registers this layout as the OSXListener, which lets the osxAbout and osxQuit
            // methods below receive the application menu events.
            OSXIntegration.registerMacOSXApplication(this);
        }

        setLayout(new BorderLayout());

        // The progress panel fills the centre until a build produces a panel; run removes it after
        // a successful build and cleanup puts it back.
        add(progress = new LayoutProgress(), BorderLayout.CENTER);

        System.out.println("Zendelix (R) Zendelix Layout 4.1.4 - http://www.vendor.example\n(C) Copyright 2010 Zendelix. All rights reserved.");

        try
        {
            base = "file://" + new File(System.getProperty("user.dir")).toURI().getPath();
        } catch (AccessControlException ace)
        {
            Console.info(this, "no access to property user.dir");
            base = "";
        }
        Console.info(this, "base folder is set to \"" + base + "\"");

        try
        {
            Toolkit.getDefaultToolkit().setDynamicLayout(true);
            // Sets the default agent for all URL connections in the JVM; prepare also sends the
            // same USERAGENT value explicitly on each request.
            System.setProperty("http.agent", USERAGENT);
            System.setProperty("zendelix.layout.version", "4.1.4");
        } catch (AccessControlException ace)
        {
            Console.warn(this, ace);
        } catch (Exception e)
        {
            Console.warn(this, e);
            if (debug)
                e.printStackTrace();
        }
        // Stored as given and possibly relative; build turns it into a URL later.
        this.url = url;

        if (debug)
            Console.info(this, "final URL is \"" + url + "\"");

        try
        {
            String jnlpVersion = System.getProperty("javawebstart.version");
            // Under Java Web Start, a URL without a scheme is looked up as a class resource:
            // "./docs/a.xml" becomes "/docs/a.xml" and, if found, a jar URL; a name without a
            // leading slash resolves relative to this class's package, and a miss leaves the url
            // unchanged.
            if (jnlpVersion != null)
            {
                Console.info(this, "webstart version=" + jnlpVersion);

                if (this.url.indexOf("://") == -1)
                {
                    if (this.url.startsWith("./"))
                        this.url = this.url.substring(1, this.url.length());

                    URL jnlpurl = getClass().getResource(this.url);

                    if (jnlpurl != null)
                        this.url = jnlpurl.toString();
                }
            }
        } catch (AccessControlException jnlpe)
        {//ignore
        } catch (Exception e)
        {
            Console.warn(this, e);
        }

        // By default, file drops are handled by this TransferHandler.
        setTransferHandler(new DragAndDrop(this));

        try
        {
            // Boolean.getBoolean is true only for the value "true", ignoring case; the DropTarget
            // then sends drops to drop() below, and the transfer handler is cleared so only one
            // path handles a drop.
            if (Boolean.getBoolean("zendelix.layout.droptargetmode"))
            {
                new DropTarget(this, DnDConstants.ACTION_LINK, this);
                //we are handling in  a different manner
                setTransferHandler(null);
            } else
            {
                System.setProperty("zendelix.layout.droptargetmode", "false");
            }
        } catch (AccessControlException tmce)
        {
            Console.warn(this, tmce);
        }

        try
        {
            String usingTransletProperty = System.getProperty("zendelix.layout.translet");
            // Only the exact values "true" and "false" change the flag; anything else keeps the
            // initial false.
            if (usingTransletProperty != null && usingTransletProperty.equals("true"))
            {
                usingCompiledTranslet = true;
            } else if (usingTransletProperty != null && usingTransletProperty.equals("false"))
            {
                usingCompiledTranslet = false;
            }
            String transcoderProperty = System.getProperty("zendelix.layout.transcoder");
            // A non-empty transcoder property replaces the stylesheet path chosen so far.
            if (transcoderProperty != null && !transcoderProperty.equals(""))
            {
                defaultXSLTPath = transcoderProperty;
            }
        } catch (AccessControlException tmce)
        {
            Console.warn(this, tmce);
            usingCompiledTranslet = false;
        } catch (Exception e)
        {
            Console.warn(this, e);
            usingCompiledTranslet = false;
        }

        // Lets keyTyped reload the document, which works only while this panel has keyboard focus.
        addKeyListener(this);
    }

    public void setRuntime(ManagerRuntime runtime)
    {
        this.runtime = runtime;
    }

    /**
    *Forwards status and open property changes from components inside the
    *panel to the listeners of this layout.
    *@param pce - the property change
    */
    public void propertyChange(PropertyChangeEvent pce)
    {

        if (debug)
            Console.info(this, "propertyChange: " + pce.getPropertyName());

        // Re-fires only "status" and "open" events from components inside the panel, with the same
        // values, so listeners of this layout see them; firePropertyChange drops events whose old
        // and new values are equal and non-null.
        if (pce.getPropertyName().equals("status") || pce.getPropertyName().equals("open"))
        {
            firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());
        } else if (pce.getPropertyName().equals("status-visible"))
        {

        }
    }

    /**
    *Invoke (create the thread, and run), if still running discard. The state
    *of initializerThread is set.
    */
    public void start()
    {

        // Allows only one build at a time; a second call while the builder runs is logged and
        // ignored.
        if (builderThread != null && builderThread.isAlive())
        {
            Console.warn(this, "builder thread still alive, bailing");
            return;
        }

        // A null or blank url does nothing, and the previous assembly stays in place.
        if (url == null || url.trim().length() == 0)
        {
            return;
        }

        // Cleared before the threads start, so the Initializer waits for the new assembly instead
        // of initializing the old one again.
        assembly = null;
        builderThread = new Thread(this, "Zendelix Layout - Builder");
        // Started at the highest thread priority.
        builderThread.setPriority(Thread.MAX_PRIORITY);
        builderThread.start();
        // Polls for the assembly that build assigns and initializes it off the event dispatch
        // thread.
        initializerThread = new Initializer();
        initializerThread.start();
    }

    /**
    *Returns the basepath
    */
    public String basepath()
    {
        // Recomputes base from user.dir on every call and stores it; loadNew uses this to restore
        // a base that a drop cleared.
        try
        {
            base = "file://" + new File(System.getProperty("user.dir")).toURI().getPath();
        } catch (AccessControlException ace)
        {
            Console.info(this, "no access to property user.dir");
            base = "";
        }
        Console.info(this, "base folder is set to \"" + base + "\"");
        return base;
    }

    /**
    *@return null - lookup by name is not supported
    */
    public Component getComponent(String name)
    {
        return null;
    }

    /**
    *Transforms the xml buffer with the given transformer into result.
    */
    private void transform(String xmlBuffer, String transformerFile, OutputStream result)
        throws LayoutException
    {
        try
        {
            // prepare creates the factory before calling here, so this guard only matters for
            // other callers; it returns without writing to result and without throwing.
            if (factory == null)
            {
                Console.warn(this, "fatal error: TransformerFactory returns null");
                return;
            }

            if (transformerFile != null &&
                transformerFile.equals(""))
            {
            }

            // Loads three classes by name and wraps a precompiled translet instance in a
            // transformer; any failure, such as a class missing from the classpath, shows a status
            // and returns without output or exception.
            if (usingCompiledTranslet)
            {

                try
                {
                    transformer = (Transformer) Class.forName("org.kohsuke.xsltc.XSLTCTransformer").getConstructor(new Class[] {
                            Class.forName("org.apache.xalan.xsltc.runtime.AbstractTranslet") }).newInstance(
                                new Object[] {
                                    Class.forName("com.zendelix.layout.translet.ParkTranslet").newInstance() });
                } catch (Exception xsltce)
                {
                    Console.warn(this, xsltce);
                    if (debug)
                        xsltce.printStackTrace();
                    showStatus("Fatal: translet dependency not found");
                    return;
                }
            } else
            {
                if (xsltFromJar)
                {
                    transformer = factory.newTransformer(new StreamSource(transformerFile));
                } else
                {
                    transformer = factory.newTransformer(new StreamSource(transformerFile));
                }
            }

            if (debug)
                transformer.getOutputProperties().list(System.out);
            // These values reach the stylesheet as xsl:param values named url, base, transformer,
            // application and version.
            transformer.setParameter("url", this.url);
            transformer.setParameter("base", this.base);
            transformer.setParameter("transformer", transformerFile);
            transformer.setParameter("application", "Zendelix Layout 4.1.4");
            transformer.setParameter("version", "4.1.4");
            // Creates a new namespace-aware parser on each call, and with external general and
            // parameter entities turned off the document's DOCTYPE cannot pull in outside files.
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader reader = parserFactory.newSAXParser().getXMLReader();
            // Transforms the text already read by prepare, so the source is not fetched a second
            // time.
            transformer.transform(
                new SAXSource(reader, new InputSource(new StringReader(xmlBuffer))), new StreamResult(result));
        } catch (NullPointerException npe)
        {
            Console.warn(this, npe);
            if (debug)
                npe.printStackTrace();
            showStatus("NullPointerException: " + npe.getMessage());
            throw new LayoutException(npe);
        } catch (TransformerConfigurationException tce)
        {
            Console.warn(this, tce);
            if (debug)
                tce.printStackTrace();
            showStatus("TransformerConfigurationException: " + tce.getMessage());
            throw new LayoutException(tce);
        } catch (TransformerException te)
        {
            Console.warn(this, te);
            Throwable e = te;

            // Prefers the wrapped cause when there is one and logs its message split into lines at
            // each ": ".
            if (te.getException() != null)
            {
                e = te.getException();
            }

            Console.warn(this, e.getMessage().replaceAll(": ", "\n"));
            showStatus("TransformerException: " + te.getMessage());
            throw new LayoutException(te);
        } catch (ParserConfigurationException pce)
        {
            Console.warn(this, pce);
            showStatus("ParserConfigurationException: " + pce.getMessage());
            throw new LayoutException(pce);
        } catch (SAXException se)
        {
            Console.warn(this, se);
            showStatus("SAXException: " + se.getMessage());
            throw new LayoutException(se);
        } catch (NoClassDefFoundError ncdfe)
        {
            Console.warn(this,
                "Applet/SecurityManager + old? Xalan bug (Java 1.4.2) caused NoClassDefFoundError. getMessage()/getCause() == NULL. WHY ?!");
            // Logs the cause as well when one exists, and prints both stack traces only in debug
            // mode.
            if (ncdfe.getCause() != null)
            {
                if (debug)
                {
                    ncdfe.printStackTrace();
                    ncdfe.getCause().printStackTrace();
                }
                Console.warn(this, ncdfe);
                Console.warn(this, ncdfe.getCause());
            } else
            {
                Console.warn(this, ncdfe);
                if (debug)
                    ncdfe.printStackTrace();
            }
            warnAbout1_4_2bugs();
            showStatus("Java 1.4.2 specific bug. Use Java 5 or a custom Security Manager.");
            throw new LayoutException(ncdfe);
        } catch (ExceptionInInitializerError einite)
        {
            // Picks the first message available: the error's own, then the wrapped exception's,
            // then the bare class name.
            if (einite.getMessage() != null)
            {
                Console.warn(this, "ExceptionInInitializerError: " + einite.getMessage());
            } else if (einite.getException() != null)
            {
                Console.warn(this, "ExceptionInInitializerError: " + einite.getException().getMessage());
            } else
            {
                Console.warn(this, "ExceptionInInitializerError");
            }

            if (debug)
            {
                if (einite.getCause() != null)
                {
                    einite.printStackTrace();
                    einite.getCause().printStackTrace();
                } else
                {
                    einite.printStackTrace();
                }
            }

            warnAbout1_4_2bugs();
            showStatus("Java 1.4.2 specific bug. Use Java 5 or a custom Security Manager.");
            throw new LayoutException(einite);
        }
    }

    private void warnAbout1_4_2bugs()
    {
        Console.warn(
            this,
            "An exception has occoured that resembles 1.4.2 applet/security manager related bugs.");
    }

    private String getTransformerPath(String transformerFile)
    {
        return "";
    }

    /**
    *Looks up the transformer for a mime type or file ending in park.properties;
    *a value starting with '$' refers to another key.
    */
    public String transformerFromMimeOrFilename(String mimeOrFileType)
    {

        // Built-in fallback, which a "jfc" entry in the properties replaces below.
        String transformer = "transformers/transformer_java142_jfc.xslt";

        Properties park = new Properties();

        try
        {
            Console.info(this, "park.properties from filesystem");
            try
            {
                // The relative path is resolved against the working folder, so the file is read
                // from there first.
                park.load(new FileInputStream("transformers/park.properties"));
            } catch (AccessControlException ace)
            {
                Console.warn(this, ace);

                InputStream input = getClass().getResourceAsStream(
                    "/transformers/park.properties");
                if (input == null)
                {
                    Console.warn(this, "failed to locate park.properties");
                }
                Console.info(this, park + ", " + input);
                park.load(input);
            } catch (FileNotFoundException fnfe)
            {
                Console.warn(this, fnfe);
                InputStream input = getClass().getResourceAsStream(
                    "/transformers/park.properties");
                if (input == null)
                {
                    Console.warn(this, "failed to locate park.properties");
                } else
                {
                    park.load(input);
                }
            }

            if (debug)
            {
                park.list(System.out);
            }

            // A "jfc" key replaces the built-in default for every lookup that finds nothing else.
            if (park.get("jfc") != null)
            {
                transformer = (String) park.get("jfc");
            }

            // The lookup uses the argument exactly as given, so "text/xml" and "xml" need separate
            // keys.
            if (park.get(mimeOrFileType) != null)
            {
                String value = (String) park.get(mimeOrFileType);
                // A "$" value points to another key: with xml=$jfc and jfc=x.xslt, "xml" returns
                // "x.xslt"; if the named key is missing, the default is returned. A value without
                // "$" is returned as is, even when empty.
                if (!value.equals("") && value.startsWith("$"))
                {
                    value = (String) park.get(value.substring(1, value.length()));
                    if (value == null)
                        return transformer;
                }
                return value;
            }

            else
            {
                Console.info(this, "key not found, default transformer");
                return transformer;
            }
        } catch (AccessControlException ace)
        {
            return transformer;
        } catch (FileNotFoundException fnfe)
        {
            return transformer;
        } catch (IOException ioe)
        {
            return transformer;
        }
    }

    /**
    *Loads the document at url and transforms it into xmlResultStream.
    */
    private void prepare(String url)
        throws LayoutException
    {

        if (debug)
            Console.info(this, "transforming " + url);

        // The first lookup uses the whole URL as its key and so usually gets the default; it is
        // replaced once the connection reports a MIME type.
        defaultXSLTPath = transformerFromMimeOrFilename(url);

        //override some options
        int override = 0;
        // Applet mode clears base and marks the override, so the stylesheet is later taken from
        // the classpath, and it sets a property that switches the factory into jar-relative
        // resolving.
        if (Layout.appletOverride)
        {
            base = "";
            override = 1;
            Console.info(this, "default xslt path=" + defaultXSLTPath);
            currentTransformer = getHostApplet().getCodeBase().toString() + this.defaultXSLTPath;
            try
            {
                System.setProperty("zendelix.layout.applet-resolve", "true");
            } catch (AccessControlException ace)
            {//nothing
            }
        } else
        {
            try
            {
                // Reading user.dir and, under a security manager, checking class loader creation
                // both throw AccessControlException in a sandbox; when they pass, the stylesheet
                // path is used as a plain file path.
                String userDirProp = System.getProperty("user.dir");//security check
                if (System.getSecurityManager() != null)
                    System.getSecurityManager().checkCreateClassLoader();
                currentTransformer = defaultXSLTPath;
            } catch (AccessControlException ace)
            {//sandbox, only available as resource
                if (debug)
                    Console.warn(this, ace);
                base = "";
                override = 1;
                URL resource = getClass().getResource(
                    "/" + defaultXSLTPath.replace('\\', '/'));
                if (resource == null)
                {
                    currentTransformer = "";
                } else
                {
                    currentTransformer = resource.toString();
                }
            }
        }

        if (debug)
            Console.info(this, "transformer is " + currentTransformer);
        // The factory is created once and reused; the URI resolver is installed only at creation,
        // so the applet-resolve decision is fixed by the first build.
        if (factory == null)
        {
            factory = TransformerFactory.newInstance();

            boolean applet = false;
            try
            {
                // Applet resolving is used when the property is "true" or when reading it fails,
                // since a signed applet may not be able to read it.
                String zendelixInAppletResolve = System.getProperty("zendelix.layout.applet-resolve");
                if (zendelixInAppletResolve != null && zendelixInAppletResolve.equals("true"))
                    applet = true;
            } catch (AccessControlException ace)
            {//if we are in a signed applet, our property could have been null
                Console.warn(this, ace);
                applet = true;
            } catch (Exception e)
            {
                Console.warn(this, e);
                applet = true;
            }

            if (applet)
            {
                Console.info(this, "using applet resolve mode");
                factory.setURIResolver(new URIResolver()
                    {
                        // Resolves xsl:include and xsl:import targets into the transformers folder
                        // of a jar: "jar:file:/a/app.jar!/transformers/main.xslt" with href
                        // "common.xslt" gives "jar:file:/a/app.jar!/transformers/common.xslt", and
                        // a base path without "!/" gives "park.jar!/transformers/" plus href.
                        public Source resolve(String href, String basepath)
                            throws TransformerException
                        {
                            if (debug)
                                Console.info(this, "resolve: " + href + " - " + basepath);
                            String jarPath = "";
                            if (basepath.indexOf("!/") == -1)
                            {
                                jarPath = basepath.substring(0, basepath.lastIndexOf("/"));
                                jarPath = jarPath.substring(0, jarPath.lastIndexOf("/") + 1);
                                jarPath = "park.jar!/transformers/";
                            } else
                            {
                                jarPath = basepath.substring(0, basepath.indexOf("!/"));
                                jarPath += "!" + "/transformers/";
                            }
                            if (debug)
                                Console.info(this, "resolved: " + jarPath + href);
                            return new StreamSource(jarPath + href);
                        }
                    }
                );
            }
        }

        try
        {
            // The url must already be absolute; build converts plain file names first, and
            // anything else fails with MalformedURLException.
            URLConnection conn = new URL(url).openConnection();

            // Must be set before the header reads below, because those reads open the connection.
            conn.setRequestProperty("User-Agent", USERAGENT);

            String encoding = conn.getContentEncoding();
            String mime = conn.getContentType();

            {
                // Joins all response headers with "\n" and no trailing newline; the values are
                // lists, so a line reads like "Content-Type:[text/xml]".
                Set set = conn.getHeaderFields().entrySet();
                serverHeaders = "";
                Iterator iterator = set.iterator();
                while (iterator.hasNext())
                {
                    Map.Entry me = (Map.Entry) iterator.next();
                    serverHeaders += me.getKey() + ":" + me.getValue() + "";
                    if (iterator.hasNext())
                    {
                        serverHeaders += "\n";
                    }
                }
                if (serverHeaders.length() != 0)
                {
                    Console.info(this, "headers from HTTP server:");
                    System.out.println(serverHeaders);
                }
            }

            // The reported encoding is only logged; the body is always decoded as UTF-8 below.
            if (encoding != null)
                Console.info(this, "encoding=" + encoding);
            else
                Console.info(this, "default encoding (utf8)");

            //ignore encoding
            Console.info(this, "mime=" + mime);

            if (mime != null)
            {
                // Drops any parameters, so "text/xml; charset=UTF-8" becomes "text/xml".
                if (mime.indexOf(";") != -1)
                {
                    mime = mime.substring(0, mime.indexOf(";"));
                }

                // When the platform cannot tell the type, the text after the last '.' of the url
                // is used instead: "file:/docs/a.park" gives "park", and a url with no dot yields
                // the whole url as the key.
                if (mime.equals("content/unknown"))
                {
                    mime = url.substring(url.lastIndexOf(".") + 1, url.length());
                    Console.info(this, "content/unknown mime, using file ending - " + mime);
                }

                // Second and final lookup, now keyed by MIME type or file ending.
                defaultXSLTPath = transformerFromMimeOrFilename(mime);
            } else
            {
                String fileEnding = url.substring(url.lastIndexOf(".") + 1, url.length());
                Console.info(
                    this, "null mime (server not configured), using file ending - " + fileEnding);
                defaultXSLTPath = transformerFromMimeOrFilename(fileEnding);
            }

            boolean fromJar = false;
            try
            {
                String xsltFromJarZendelixProperty = System.getProperty("zendelix.layout.xslt-from-jar");
                // The stylesheet comes from the jar only when this property is exactly "true"; a
                // denied read leaves it off.
                if (xsltFromJarZendelixProperty != null && xsltFromJarZendelixProperty.equals("true"))
                    fromJar = true;
            } catch (AccessControlException ace)
            {
                Console.warn(this, ace);
            }

            // In applet, sandbox or jar mode the stylesheet is taken from the classpath; if it is
            // not found, the earlier currentTransformer, which was based on the first lookup,
            // stays.
            if (appletOverride || override != 0 || fromJar)
            {

                URL resource = getClass().getResource("/" + defaultXSLTPath.replace('\\', '/'));
                if (resource == null)
                {
                    Console.info(this, "t == null");
                } else
                {
                    currentTransformer = resource.toString();
                }

                // Clears base so the resource URL is not prefixed with the working folder in the
                // transform call.
                if (fromJar)
                {
                    base = "";
                }

            } else
            {

                currentTransformer = defaultXSLTPath;
            }

            Console.info(this, "transformer: " + currentTransformer);

            // A length of -1 means the server sent none, so the body is read line by line; every
            // line ending becomes "\n" and a final newline is added.
            if (conn.getContentLength() == -1)
            {

                BufferedReader reader =
                    new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "UTF8"));
                String line;
                StringBuffer buffer = new StringBuffer();
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                    buffer.append("\n");
                }

                bufferAsString = buffer.toString();
                // A fresh result stream is created for each build, so the decoder and Snapshot
                // always see only this document's output.
                transform(bufferAsString,
                    base + currentTransformer, xmlResultStream = new StringOutputStream());

            } else
            {

                BufferedInputStream input =
                    new BufferedInputStream(conn.getInputStream());
                {
                    // A zero length yields an empty array and an empty document, and that empty
                    // document still goes to the transform.
                    if (conn.getContentLength() == 0)
                    {
                        Console.warn(this, "content length == 0");
                    }
                }
                // The read loop fills the array in pieces: for a 10000-byte body, reads of 8192
                // and then 1808 bytes bring offset to 10000; an early end of stream stops the loop
                // and leaves the remaining bytes at 0.
                byte b[] = new byte[conn.getContentLength()];
                //a single read may return fewer bytes than requested
                int offset = 0;
                while (offset < b.length)
                {
                    int count = input.read(b, offset, b.length - offset);
                    if (count == -1)
                        break;
                    offset += count;
                }
                input.close();

                // Decoded as UTF-8 regardless of the charset the server reported.
                bufferAsString = new String(b, "UTF8");

                transform(bufferAsString,
                    base + currentTransformer, xmlResultStream = new StringOutputStream());
            }

            if (debug)
            {
                Console.info(this, "generated XML");
                System.out.print(xmlResultStream.toString());
            }
        } catch (MalformedURLException mue)
        {
            showStatus(mue);
            throw new LayoutException(mue);
        } catch (FileNotFoundException fnfe)
        {
            showStatus(fnfe);
            throw new LayoutException(fnfe);
        } catch (IOException ioe)
        {
            showStatus(ioe);
            throw new LayoutException(ioe);
        }
    }

    /**
    *Shows a message in the status line of the progress panel, if there is one.
    */
    public void showStatus(String message)
    {
        // Does nothing without a progress panel; otherwise the update is posted to the event
        // dispatch thread because callers include the builder and drop threads.
        if (progress == null)
            return;
        EventQueue.invokeLater(new state(PROGRESSSTATUS, message));
    }

    /**
    *Shows an exception in the status line of the progress panel, if there is one.
    *@param e - the exception to be shown
    */
    public void showStatus(Exception e)
    {
        if (progress == null)
            return;
        // Shown as the message, a dash and the class, for example "no such file - class
        // java.io.FileNotFoundException".
        EventQueue.invokeLater(new state(PROGRESSSTATUS,
            e.getMessage() + " - " + e.getClass().toString()));
    }

    /**
    *Transforms and decodes the document and returns the assembly's panel.
    */
    private JPanel build(String url)
        throws LayoutException
    {

        if (url.indexOf("://") == -1 && url.indexOf("file:") == -1)
            url = new File(url).isAbsolute() ? new File(url).toURI().toString() : this.base + url;

        // Fills xmlResultStream with the transformed XML, or throws a LayoutException that ends
        // this build.
        prepare(url);

        nullpointerAlreadyShown = false;

        XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
                    xmlResultStream.getInputStream()));
        decoder.setExceptionListener(
            new ExceptionListener()
            {

                public void exceptionThrown(Exception ex)
                {
                    // NullPointerExceptions raised while decoding are logged only once per build;
                    // every other decoding exception is logged and shown.
                    if (ex instanceof NullPointerException)
                    {
                        if (!nullpointerAlreadyShown)
                        {
                            Console.warn(this, ex);
                        }
                        nullpointerAlreadyShown = true;
                    } else
                    {
                        Console.warn(this, ex);
                        showStatus(ex);
                    }
                }
            }
        );

        // Assigning the volatile field releases the Initializer, which may call parkInitialize
        // while the rest of build is still running; a top-level object that is not an Assembly
        // throws ClassCastException, which run catches as a RuntimeException.
        assembly = (Assembly) decoder.readObject();

        if (frame != null)
        {
            // A new listener is added on every build and replaces the stored reference; closing
            // the window shuts down whichever assembly is current at that moment.
            frame.addWindowListener(windowAdapter =
                new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        if (assembly != null)
                            assembly.parkShutdown();
                    }
                }
            );
        }

        // A null assembly ends the build with a LayoutException after an error status.
        if (assembly == null)
        {
            showStatus(Content.getString("error"));
            throw new LayoutException("Assembly loading failed");
        }

        if (frame != null)
        {
            if (assembly.getTitle() != null &&
                !assembly.getTitle().trim().equals(""))
            {
                // Only a non-blank title changes the window title, which is the assembly title
                // followed by the fixed application name.
                frame.setTitle(assembly.getTitle() + " - " + "Zendelix Layout");
            }

            // The menu goes into this panel in menu-in-panel mode; otherwise it is posted to the
            // event queue and installed on the root pane.
            if (usingMenuInPanel && assembly.getMenuBar() != null)
            {
                add(assembly.getMenuBar(), BorderLayout.NORTH);
            } else
            {
                if (assembly.getMenuBar() != null)
                {
                    EventQueue.invokeLater(new state(MENU, assembly.getMenuBar()));
                }
            }

            Dimension size = assembly.getSize();

            // A width of 0 means the assembly gives no size; the frame is resized only when it
            // does not match the screen size in both dimensions.
            if (size.width != 0 && !fullscreen)
            {
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

                if (screen.height != frame.getHeight() &&
                    screen.width != frame.getWidth())
                {
                    frame.setSize(size.width, size.height);

                    Dimension frameSize = frame.getSize();

                    // Centres the frame: on a 1920 by 1080 screen an 800 by 600 frame gets x =
                    // (1920 - 800) / 2 = 560 and y = (1080 - 600) / 2 = 240, and the move is
                    // posted to the event queue.
                    int x = (screen.width - frameSize.width) / 2;

                    int y = (screen.height - frameSize.height) / 2;

                    EventQueue.invokeLater(new state(FRAMELOCATION, new Point(x, y)));
                } else
                {
                    Console.info(this, "fullscreen, no resize allowed");
                }
            }

            if (assembly.getPopupMenu() != null)
            {

                Console.info(this, "primary popup menu is available (no context sensitivity implemented)");

                // The popup works only when the assembly panel itself is a MouseListener, which is
                // then attached to the frame's root pane.
                if (assembly.getPanel() instanceof MouseListener)
                {
                    frame.getRootPane().addMouseListener((MouseListener) assembly.getPanel());
                } else
                {
                    Console.info(this, "no MouseListener in object, popup disabled");
                }
            }

            revalidate();
        } else
        {
            // Without a frame, the menu is shown only in menu-in-panel mode, which setHostApplet
            // switches on.
            if (assembly.getMenuBar() != null)
            {
                if (usingMenuInPanel)
                {
                    add(assembly.getMenuBar(), BorderLayout.NORTH);
                } else
                {
                    Console.info(this, "ignored a menu");
                }
            }
        }

        // Closes the decoder only after the assembly has been read and set up.
        decoder.close();

        if (assembly == null)
            Console.info(this, "Assembly == null");

        try
        {
            // The "title" change is fired only for a non-blank title, but oldTitle is updated
            // every time, even to null.
            if (assembly.getTitle() != null && !assembly.getTitle().trim().equals(""))
                firePropertyChange("title", oldTitle, assembly.getTitle());
            oldTitle = assembly.getTitle();

            if (assembly.isUsingStatus() == false)
            {
                EventQueue.invokeLater(new state(STATUS, new Boolean(false)));
            }

            // The icon is set only when there is a frame to carry it.
            if (assembly.getIcon() != null && frame != null)
            {
                frame.setIconImage(
                    new ImageIcon(assembly.getIcon()).getImage());
            }
        } catch (NullPointerException npe)
        {
            Console.warn(this, npe.getMessage());
        }

        // An AssemblyActionListener is handed this layout before the panel is returned, so it can
        // reach the layout during initialize.
        if (assembly != null && assembly.getActionListener() != null)
        {

            Console.info(this, "initializing plugin...");

            ActionListener listener = assembly.getActionListener();
            if (listener instanceof AssemblyActionListener)
            {

                AssemblyActionListener assemblyListener = (AssemblyActionListener) listener;
                assemblyListener.initialize(this);
            }
        }

        if (getHostApplet() != null)
        {
            // A blank or missing assembly status shows just the application name in the applet
            // status bar.
            if (assembly.getStatus() == null || assembly.getStatus().trim().length() == 0)
            {
                getHostApplet().showStatus("Zendelix Layout");
            } else
            {
                getHostApplet().showStatus(assembly.getStatus() + " - " + "Zendelix Layout");
            }
        }

        // This local shadows the field; run stores the returned panel in the field.
        JPanel panel = assembly.getPanel();

        if (panel != null)
        {
            if (debug)
            {
                Console.info(this, "panel properties and listeners being set up" + " - clientProperty=zendelix.layout.frame");
            }

            // Lets status and open events from the panel reach propertyChange, which forwards
            // them.
            panel.addPropertyChangeListener(this);

            if (debug)
            {
                Console.info(this, "component count=" + panel.getComponentCount() + ", " + panel);
            }
            // Only the panel's first child, and only if it is a JPanel, is walked, and only one
            // level deep; components nested further receive no listener, client properties or
            // runtime.
            if (panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JPanel)
            {
                JPanel pane = (JPanel) panel.getComponent(0);
                for (int i = 0; i < pane.getComponentCount(); i++)
                {
                    pane.getComponent(i).addPropertyChangeListener(this);
                    if (pane.getComponent(i) instanceof JPanel)
                    {
                        if (debug)
                            Console.info(this, "attributes set on " + pane.getComponent(i));
                        ((JPanel) pane.getComponent(i)).putClientProperty("park.attributes", assembly.getAttributes());
                        if (assembly.getActionListener() != null)
                        {
                            ((JPanel) pane.getComponent(i)).putClientProperty("park.binder", assembly.getActionListener());
                        }
                    }
                    // Scriptable children receive the runtime only when one is set; each failure
                    // is logged on its own so the remaining children are still set up.
                    if (pane.getComponent(i) instanceof Scriptable && runtime != null)
                    {

                        if (debug)
                            Console.warn(this, "scriptable found");
                        try
                        {
                            Scriptable scriptable = (Scriptable) pane.getComponent(i);
                            scriptable.setRuntime(runtime);
                        } catch (Exception e)
                        {
                            Console.warn(this, e);
                            e.printStackTrace();
                        }

                    } else
                    {
                        if (runtime == null)
                        {
                            if (debug)
                                Console.info(this, "no scriptable");
                        }

                    }
                }
                if (debug)
                {
                    Console.info(this, "root count=" + panel.getComponentCount() + ", " + pane);
                }
            }
        } else
        {
            Console.info(this, "panel == null");
        }

        // Writes the transformed XML to disk only when the snapshot property asks for it.
        saveSnapshot();

        return panel;
    }

    /**
    *Builds the current url and replaces the shown panel.
    */
    public void run()
    {

        boolean removed = false;

        try
        {

            if (debug)
            {
                Console.info(this, "getComponentCount=" + getComponentCount());
                if (panel != null)
                {
                    Console.warn(this, "pane.getComponentCount=" + panel.getComponentCount());
                }
            }

            // Removes the old panel's children and releases its native resources before the next
            // build.
            if (panel != null)
            {
                panel.removeAll();

                panel.removeNotify();

                panel = null;

                removed = true;
            }

            if (url != null)
            {

                // On the first load the old value is "", so the url change is always fired.
                if (oldUrl == null)
                    oldUrl = "";
                firePropertyChange("url", oldUrl, url);

                oldUrl = url;

                // build runs on the event dispatch thread, so the fetch, transform and decoding
                // all happen there while this thread waits; invokeAndWait throws if called from
                // that thread, so run must be called from a worker thread.
                EventQueue.invokeAndWait(new Runnable()
                    {

                        public void run()
                        {
                            {
                                try
                                {
                                    panel = build(url);
                                } catch (LayoutException e)
                                {
                                    // A failed build is reported in the status, leaving panel null
                                    // and the progress panel in place.
                                    Console.warn(this, e);
                                    showStatus("Exception: " + e.getMessage());
                                }
                            }
                        }
                    }
                );

                EventQueue.invokeAndWait(new Runnable()
                    {

                        public void run()
                        {
                            {
                                // The progress panel is removed only after a successful build.
                                if (panel != null)
                                    remove(progress);
                            }
                        }
                    }
                );

                if (panel != null)
                {
                    // invokeLater keeps order, so the panel is added before the repaint and
                    // revalidate step runs.
                    EventQueue.invokeLater(new state(ADDPANE, panel));
                    EventQueue.invokeLater(new state(REPAINTVALIDATE, null));
                }

                // Set after every attempt that reaches this point, including one where build
                // failed and panel is null.
                loaded = true;
            } else
            {
                Console.info(this, "URL == null");
            }
        } catch (NoClassDefFoundError ncdfe)
        {
            Console.warn(this, ncdfe);
        } catch (RuntimeException re)
        {
            Console.warn(this, re);
            if (progress != null)
                showStatus("RuntimeException: " + re.getMessage());
        }
        catch (Exception e)
        {
            Console.warn(this, e);
            showStatus("Exception: " + e.getMessage());
        }

        // Validation is posted whether or not the build succeeded.
        EventQueue.invokeLater(new state(VALIDATE, null));
        //show window AFTER all that.
        if (getFrame() != null && !isQuickload())
        {
            // When quickload is off, main leaves the frame hidden, so it first appears here once
            // the build has finished.
            getFrame().setVisible(true);
        }
    }

    /**
    *Detaches listeners, shuts down the assembly and puts the progress panel
    *back, so that a new document can be loaded.
    */
    public void cleanup()
    {

        Console.info(this, "-- CLEANUP --");

        // Removes the window listener added by the last build; nothing happens when there is no
        // frame.
        if (frame != null)
            frame.removeWindowListener(windowAdapter);
        removeKeyListener(this);
        removePropertyChangeListener(this);

        // Only in frame-cleanup mode are the title reset and the menu bar emptied and hidden, and
        // the popup listener is removed from the frame.
        if (frame != null && frameAndStatusCleanup)
        {

            frame.setTitle("Zendelix Layout");
            if (frame.getJMenuBar() != null)
            {
                frame.getJMenuBar().removeAll();
                frame.getJMenuBar().setVisible(false);
            }
            if (assembly != null && assembly.getPanel() instanceof MouseListener)
            {
                frame.getRootPane().removeMouseListener((MouseListener) assembly.getPanel());
            }
        }

        // Shuts down the old assembly; the field keeps pointing to it until start clears it.
        if (assembly != null)
            assembly.parkShutdown();

        // When a panel is shown, it and the progress panel are removed and the progress panel is
        // posted back, so the old content disappears at once.
        if (panel != null)
        {

            if (assembly != null && assembly.getPanel() != null &&
                assembly.getPanel() instanceof MouseListener &&
                getRootPane() != null)
            {
                getRootPane().removeMouseListener((MouseListener) assembly.getPanel());
            }

            panel.removeNotify();

            remove(panel);
            remove(progress);

            EventQueue.invokeLater(new state(ADDPANE, progress));
        }

        // Clears the status text directly on the calling thread.
        progress.getLogoStatus().setText("");

        Console.info(this, "-- CLEANUP GC --");

        // Only a request; the JVM may ignore it.
        java.lang.System.gc();
    }

    /**
    *Reads the disable-progress-return property; currently has no effect.
    */
    private void workingMode()
    {
        try
        {
            if (!Boolean.getBoolean("zendelix.layout.disable-progress-return"))
            {
                return;
            }
        } catch (AccessControlException ace)
        {
            return;
        }
    }

    /**
    *Opens a dropped file or URL.
    */
    public void drop(DropTargetDropEvent e)
    {
        try
        {
            // The current document is torn down before the drop data is read, so it goes away even
            // if the drop then fails.
            cleanup();
            workingMode();
            revalidate();

            Console.info(this, "drop");

            // The drop must be accepted before getTransferData is called, which is why this step
            // comes first.
            e.acceptDrop(DnDConstants.ACTION_LINK);
            Transferable transferable = e.getTransferable();
            Console.info(this, "action=" + e.getDropAction());
            Console.info(this, "getTransferDataFlavors=" + transferable.getTransferDataFlavors());

            try
            {
                DataFlavor[] flavors = transferable.getTransferDataFlavors();
                Console.info(this, "DataFlavor[] " + flavors.toString());
                boolean wildcard = false;
                if (flavors != null)
                {
                    // Only the first flavor is examined: a file list opens its first file with
                    // base cleared, text opens the string as a URL, and any other flavor falls
                    // back to reading the string flavor.
                    int i = 0;
                    if (i < flavors.length)
                    {
                        Console.info(this, ".. " + flavors[i]);

                        if (flavors[i].isFlavorJavaFileListType())
                        {

                            List files = (List)
                                transferable.getTransferData(
                                    DataFlavor.javaFileListFlavor);
                            File file = (File) files.get(0);
                            base = "";
                            url = file.toURI().toString();
                        } else if (flavors[i].isFlavorTextType())
                        {
                            url = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                        } else if (flavors[i].isFlavorSerializedObjectType())
                        {

                            Console.info(this, flavors[i].toString());
                            wildcard = true;

                        } else
                        {
                            wildcard = true;
                        }
                    }

                    // If the source offers no string flavor, this throws
                    // UnsupportedFlavorException, which leads to the "Internal Error" status.
                    if (wildcard)
                    {
                        Console.info(this, "wildcard flavor");
                        url = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                    }

                    Console.info(this, "dropped url=" + url);
                }
            } catch (IOException ioe)
            {
                // Read failures fire an "Internal Error" status and still complete the drop, so
                // the drag source is not left waiting.
                ioe.printStackTrace();
                Console.info(this, "drop failed, internal error");
                firePropertyChange("status", "", "Internal Error");
                e.dropComplete(true);
                return;
            } catch (UnsupportedFlavorException ufe)
            {
                ufe.printStackTrace();
                Console.info(this, "drop failed, internal error");
                firePropertyChange("status", "", "Internal Error");
                e.dropComplete(true);
                return;
            }

            Console.info(this, "drop file=" + url);
            // Like the transfer handler path, this starts run() on a new thread without going
            // through start().
            new Thread(this, "Zendelix Layout - Drop").start();
            e.dropComplete(true);
        } catch (InvalidDnDOperationException idnde)
        {
            idnde.printStackTrace();
        }
    }

    private void initSubSystems()
    {
        assembly.parkInitialize();
    }

    /**
    *Saves a snapshot if zendelix.layout.save-object-snapshot is set.
    */
    private void saveSnapshot()
    {
        try
        {
            // Any value other than absent or "false", such as "yes", turns snapshots on; a denied
            // read turns them off.
            String property = System.getProperty("zendelix.layout.save-object-snapshot");
            if (property == null || property.equals("false"))
                return;
        } catch (AccessControlException ace)
        {
            return;
        }
        Console.info(this, "saving snapshot to .zendelix folder");
        // The file is written on a separate thread, so build does not wait for the disk.
        new Snapshot().start();
    }

    /**
     * Writes a snapshot whatever the snapshot property says.
     */
    public void writeSnapshot()
    {
        Console.info(this, "saving object snapshot to .zendelix folder");
        new Snapshot().start();
    }

    public static void writeObject(Assembly assembly, String filename)
        throws IOException
    {
        writeObject(assembly, new FileOutputStream(filename));
    }

    public static void writeObject(Assembly assembly, OutputStream output)
        throws IOException
    {
        // Uses Java serialization, so every object reachable from the assembly must be
        // Serializable or a NotSerializableException is thrown; the stream is flushed, and closing
        // is left to the caller.
        ObjectOutputStream out = new ObjectOutputStream(output);
        out.writeObject(assembly);
        out.flush();
    }

    public static Object readObject(String filename)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream input = new ObjectInputStream(
                new FileInputStream(filename));
        // Returns the deserialized object as is, so the caller must check or cast its type.
        return input.readObject();
    }

    /**
     * Drag and drop events other than drop need no handling here.
     */
    public void dragEnter(DropTargetDragEvent dtde)
    {
    }

    public void dragExit(DropTargetEvent e)
    {
    }

    public void dragOver(DropTargetDragEvent e)
    {
    }

    public void dropActionChanged(DropTargetDragEvent e)
    {
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
    }

    private void setMenuInPanel(boolean flag)
    {
        usingMenuInPanel = flag;
    }

    /**
    *@return the progress panel
    */
    public LayoutProgress getProgress()
    {
        return progress;
    }

    public void setFrame(JFrame frame)
    {
        this.frame = frame;
    }

    public JFrame getFrame()
    {
        return frame;
    }

    public boolean isInDebugMode()
    {
        return debug;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
    *@param b - a host applet, triggers menuInPanel mode
    */
    public void setHostApplet(JApplet b)
    {
        // Any non-null applet forces the menu into the panel, because an applet has no frame whose
        // root pane could hold it.
        if (b != null)
        {
            setMenuInPanel(true);
        }
        this.applet = b;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
    *@return the host applet, or null
    */
    public JApplet getHostApplet()
    {
        return applet;
    }

    public void osxAbout()
    {
        (new About(frame, "Zendelix Layout", "4.1.4", "2010.06")).setVisible(true);
    }

    public void osxPreferences()
    {
    }

    public void osxQuit()
    {
        Console.info(this, "exit from OSX");
        // Exits the JVM at once, without running cleanup or parkShutdown.
        System.exit(0);
    }

    public void osxRemodelMenuSystem()
    {
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
    }

    public void dragExit(DragSourceEvent dse)
    {
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
    }

    /**
    *Reloads on 'R' with modifiers 128.
    */
    public void keyTyped(KeyEvent e)
    {
        // getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl+Shift+R does not match; typing
        // Ctrl+R usually delivers the control character 'R' - '@' (18), and a plain 'R' is also
        // accepted.
        if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && (e.getKeyChar() == 'R' || e.getKeyChar() == 'R' - '@'))
        {
            start();
        }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public String getBase()
    {
        return base;
    }

    public void setBase(String base)
    {
        this.base = base;
    }

    public String getUrl()
    {
        return url;
    }

    /**
    *Sets a new URL, fires a url property change and calls start().
    *@param url - String document source
    */
    public void setUrl(String url)
    {
        // If a build is still running, the new url is stored and announced, but start returns
        // without building it.
        String oldValue = this.url;
        this.url = url;
        firePropertyChange("url", oldValue, url);
        start();
    }

    public Assembly getAssembly()
    {
        return assembly;
    }

    public boolean isQuickload()
    {
        return quickload;
    }

    public void setQuickload(boolean quickload)
    {
        this.quickload = quickload;
    }

    /**
    *Returns the source document as loaded, or null if nothing was loaded.
    *@return bufferAsString, as String
    */
    public String getBufferAsString()
    {
        return bufferAsString;
    }

    /**
    *Returns the xml result from the transformer.
    *@return xmlResultStream, as StringOutputStream
    */
    public StringOutputStream getXmlResultStream()
    {
        return xmlResultStream;
    }

    /**
    *Returns the headers sent by the server for the last document, one per line.
    *@return serverHeaders, as String
    */
    public String getServerHeaders()
    {
        return serverHeaders;
    }

    /**
    *Load a new URL
    *@param url - String
    */
    public void loadNew(String url)
    {
        // Restores base from the working folder first, so a base that a drop cleared is reset
        // before the next build.
        base = basepath();
        // Returns before changing url or calling cleanup, so a running build is left untouched.
        if (builderThread != null && builderThread.isAlive())
        {
            Console.warn(this, "builder thread still alive, bailing");
            return;
        }
        // cleanup, workingMode and start must run in this order: first the old assembly is shut
        // down and the progress panel restored, then the new build begins.
        this.url = url;
        cleanup();
        workingMode();
        start();
    }

    protected void finalize()
        throws Throwable
    {
        super.finalize();
        // Reports the collection of this layout to the console.
        Console.finalizeEvent(this);
    }

    /**
    *Transforms xml with the default transformer into result.
    */
    public static void transform(String xml, StreamResult result)
    {
        // Creates a new factory on every call and sets no stylesheet parameters; JFC is resolved
        // against the working folder, and errors are only logged, leaving result unfilled.
        TransformerFactory factory = TransformerFactory.newInstance();
        try
        {
            Transformer transformer = factory.newTransformer(new StreamSource(JFC));
            transformer.transform(new StreamSource(new StringReader(xml)), result);
        } catch (TransformerConfigurationException e)
        {
            Console.warn(Transform.class, e);
        } catch (TransformerException e)
        {
            Console.warn(Transform.class, e);
        }
    }

    public static Layout asApplication(ActionListener subscriber, String xmlPath)
    {
        // Application mode: the menu goes on the frame's root pane and frame cleanup is on, and
        // the frame comes from View.asApplication.
        Layout p = new Layout(xmlPath, false, true, true, true);
        p.setFrame(View.asApplication("Zendelix Layout", p, 620, 480, false));
        return p;
    }

    /**
    *Creates a layout with the menu placed in the panel.
    */
    public static JPanel asPanel(ActionListener subscriber, String xmlPath, JFrame parent)
    {
        // Embedded mode: the menu goes into the panel, frame cleanup is off, and the parent frame
        // is still used for title, size and popup handling.
        Layout p = new Layout(xmlPath, true, true, true, false);
        p.setFrame(parent);
        return p;
    }

    /**
    *Opens a layout in its own window. The argument is the URL; -url asks for it.
    */
    public static void main(String args[])
    {

        boolean dark = false;
        boolean quickload = true;
        boolean widget = false;

        try
        {
            // Each option is on only when its property has the exact value shown; a denied read
            // leaves all of them at their defaults.
            String darkProperty = System.getProperty("zendelix.layout.dark");
            if (darkProperty != null && darkProperty.equals("true"))
                dark = true;

            String quickLoadProperty = System.getProperty("zendelix.layout.quickload");
            if (quickLoadProperty != null && quickLoadProperty.equals("false"))
                quickload = false;

            String widgetProperty = System.getProperty("zendelix.layout.widget");
            if (widgetProperty != null && widgetProperty.equals("true"))
                widget = true;

        } catch (AccessControlException ace)
        {//nothing
        } catch (Exception e)
        {
        }

        // These Apple properties are set before any window is created; an explicit apple property
        // skips them.
        if (View.isRunningOnApple())
        {
            try
            {
                if (System.getProperty("zendelix.layout.apple") == null)
                {

                    System.setProperty("apple.awt.brushMetalLook", "true");
                    System.setProperty("apple.laf.useScreenMenuBar", "true");
                    System.setProperty("com.apple.mrj.application.live-resize", "true");
                    System.setProperty("com.apple.mrj.application.apple.menu.about.name", "DSX");
                }
            } catch (AccessControlException ace)
            {
            }
        }

        Layout panel = null;

        // One argument other than "-url" opens that document; no arguments, or several arguments
        // with a first one other than "-url", give an empty window, so ["a.xml", "b.xml"] opens
        // nothing.
        if (args.length == 1 && !args[0].equals("-url"))
        {
            panel = asApplication(null, args[0]);
            if (widget)
                View.widget(panel.getFrame());

            // With quickload the empty frame shows at once; otherwise run shows it after the
            // build.
            if (quickload)
                panel.getFrame().setVisible(true);
            else
                panel.setQuickload(false);
            panel.start();
        }

        else
        {
            if (args.length == 0 || !args[0].equals("-url"))
            {
                panel = asApplication(null, "");
                if (widget)
                    View.widget(panel.getFrame());

                if (quickload)
                    panel.getFrame().setVisible(true);
                else
                    panel.setQuickload(false);
                panel.start();
            } else if (args[0].equals("-url"))
            {

                // The dialog returns null on cancel; both null and an empty answer open an empty
                // window.
                String url = JOptionPane.showInputDialog(null, "Enter a URL", "");

                if (url == null || url.length() == 0)
                {
                    panel = asApplication(null, "");
                    if (widget)
                        View.widget(panel.getFrame());

                    if (quickload)
                        panel.getFrame().setVisible(true);
                    else
                        panel.setQuickload(false);
                    panel.start();
                } else
                {

                    panel = asApplication(null, url);
                    if (widget)
                        View.widget(panel.getFrame());

                    if (quickload)
                        panel.getFrame().setVisible(true);
                    else
                        panel.setQuickload(false);
                    panel.start();
                }
            }

        }
    }
}
