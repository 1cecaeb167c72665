/*
 * Runs a desktop window that reads an application descriptor named by the last command-line
 * argument, sizes and brands the frame from it, and hosts an EmbeddedPanel that loads the
 * descriptor's content path. processArguments parses the descriptor and fills appxml, basePath,
 * path and the script options. create and initializationCompleted then rely on those fields.
 * create builds the panel, tray and branding label and starts the panel. initializationCompleted
 * applies window chrome, runs the optional script inline or on a joined worker thread, and shows
 * the window. Relative paths resolve against the descriptor's folder, and evaluate and load
 * delegate to the ManagerRuntime that the script step creates.
 */
package com.zendelix.hybrid.app;

import com.zendelix.ds.Application;
import com.zendelix.ds.ApplicationTray;
import com.zendelix.ds.FrameMover;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.script.ManagerException;
import com.zendelix.ds.script.ManagerRuntime;
import com.zendelix.hybrid.AssemblyException;
import com.zendelix.hybrid.JApplication;
import com.zendelix.hybrid.JScripting;
import com.zendelix.hybrid.core.EmbeddedPanel;
import com.zendelix.hybrid.core.EmbeddedPanelHost;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.PopupMenu;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;

import org.w3c.dom.Document;

/**
 * JJH Main Application
 */
public class JJHMain extends Application implements JApplication, JScripting, EmbeddedPanelHost
{
    private EmbeddedPanel panel;
    /**
     * Content location handed to the panel as its assembly path: a file path under basePath, or an
     * http URL when the descriptor came from a jar or URL.
     */
    private String path;
    private String appxmlpath;
    /**
     * Parent folder of the descriptor path; stays null if parsing never got that far or the path
     * has no parent.
     */
    private File basePath;
    private ApplicationTray tray;
    private AIRDescriptor descriptor;
    /**
     * Null when the descriptor could not be read or parsed; create then skips all
     * descriptor-driven setup.
     */
    private AIRDescriptor.ApplicationXml appxml;
    /**
     * Stays null unless runScriptLogic found a readable script, so evaluate and load throw until
     * then.
     */
    private ManagerRuntime runtime;
    private boolean runScriptOnOwnThread;
    private JLabel branding;
    // set in processArguments, which runs inside the super constructor: no initialiser here
    private int scriptTimeoutSeconds;

    /**
     * Stack traces are switched on once, when the class loads, before any instance logs anything.
     */
    static
    {
        Console.enableStacktrace(true);
    }

    public JJHMain(String[] args)
    {
        // The 400x400 size is only a default; processArguments replaces it when the descriptor
        // gives a nonzero width and height.
        super(Console.self(JJHMain.class), "DEFAULT", "http://localhost", args, new Dimension(400, 400));
    }

    @Override
    public void create()
    {
        panel = new EmbeddedPanel(this);
        panel.setScripting(this);
        panel.setAssemblyPath(path);
        panel.setHostApplication(this);
        new FrameMover(panel, getApplicationFrame());
        // With no parsed descriptor, the panel is neither added to the frame nor started.
        if (appxml == null)
        {
            Console.warn(this, "failed to create appxml object");
            return;
        }
        if (appxml.traymenu)
        {
            tray = ApplicationTray.createApplicationTray(this);
            if (tray != null && tray.getTrayMenu() != null)
            {
                // Drop the third entry of the default tray menu
                tray.getTrayMenu().remove(2);
            }
        }
        getApplicationFrame().setTitle(appxml.title);
        getApplicationFrame().add(panel, BorderLayout.CENTER);
        // The branding label sits along the bottom edge and is made a drag handle for the frame;
        // its text is replaced by the icon only if the image resource is found.
        if (appxml.grabber)
        {
            getApplicationFrame().add(branding = new JLabel("Brightwing"), BorderLayout.SOUTH);
            URL is = getClass().getResource("/images/Zendelix-TAB.png");
            if (is != null)
            {
                branding.setText("");
                branding.setIcon(new ImageIcon(is));
            }
            createFrameMover(branding);
        }
        // The panel is started last, after it has been added to the frame.
        panel.start();
    }

    /**
     * Resolves the descriptor's script against basePath and creates the runtime only for a
     * regular, readable file; otherwise it logs why and runtime stays null.
     */
    private void runScriptLogic()
    {
        Console.info(this, new StringBuilder("runScriptOnOwnThread=").append(runScriptOnOwnThread).toString());
        if (appxml.script != null)
        {
            File script = getRelativeFile(appxml.script);
            if (script.isFile() && script.canRead())
            {
                Console.info(this, new StringBuilder("Application script: ").append(script.getPath()).toString());
                runtime = ManagerRuntime.createAndExecute(this, script.getPath());
            }
            else
            {
                if (!script.isFile())
                {
                    Console.info(this, new StringBuilder("File not found: ").append(script.getPath()).toString());
                }
                else if (!script.canRead())
                {
                    Console.info(this, new StringBuilder("No read access: ").append(script.getPath()).toString());
                }
            }
        }
    }

    @Override
    public void onShutdown()
    {
        // Assumes create has already run, since panel is only assigned there.
        panel.stop();
    }

    /**
     * Logs the manifest and its main-class and Class-Path attribute sections when the resource is
     * found; a read failure is only logged.
     */
    private void processManifest()
    {
        URL res = JJHMain.class.getResource("META-INF/MANIFEST.MF");
        if (res != null)
        {
            Console.info(this, new StringBuilder("manifest=").append(res).toString());
            try
            {
                Manifest manifest = new Manifest(res.openStream());
                Console.info(this, manifest);
                Console.info(this, manifest.getAttributes("main-class"));
                Console.info(this, manifest.getAttributes("Class-Path"));
            }
            catch (IOException e)
            {
                Console.warn(this, e);
            }
        }
    }

    public void setAssemblyFilepath(String filepath)
    {
        Console.warn(this, "Not implemented");
    }

    /**
     * Expects appxml to be non-null, so it must only run after a successful descriptor parse.
     */
    public void initializationCompleted()
    {
        getApplicationFrame().setResizable(appxml.resizable);
        // Decoration is changed before showApplication below, because an AWT frame rejects
        // setUndecorated once it is displayable.
        if ("none".equals(appxml.systemChrome))
        {
            getApplicationFrame().setUndecorated(true);
            getApplicationFrame().getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        }
        // The worker is joined for at most scriptTimeoutSeconds, e.g. -Xtimeout:30 waits 30000 ms,
        // after which the window is shown even if the script is still running. The long multiply
        // keeps large timeouts from overflowing int, and a timeout of 0 makes join wait without
        // limit.
        if (runScriptOnOwnThread)
        {
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    runScriptLogic();
                }
            });
            thread.setName("Brightwing Hybrid - Script loader");
            try
            {
                Console.info(this, "10 second Thread.join, do not use InvokeAndWait");
                thread.start();
                thread.join(scriptTimeoutSeconds * 1000L);
                Console.info(this, "Thread.join completed");
            }
            catch (InterruptedException e)
            {
                Console.warn(this, e);
            }
        }
        else
        {
            runScriptLogic();
        }
        if (appxml.visible)
        {
            showApplication();
        }
    }

    /**
     * Returns null on any failure, so callers must check the result.
     */
    public InputStream getStream(String location)
    {
        Console.info(this, new StringBuilder("resolve ").append(location).toString());
        InputStream stream = null;
        try
        {
            // A location is treated as a URL if it starts with "jar:" or contains "://"; anything
            // else is opened as a local file.
            if (location.startsWith("jar:") || location.indexOf("://") != -1)
            {
                if (location.indexOf("://") == -1)
                {
                    location = location.replace('\\', '/').replaceAll("http:/", "http://");
                }
                Console.info(this, new StringBuilder("resolve ").append(location).toString());
                stream = new URL(location).openStream();
            }
            else
            {
                stream = new FileInputStream(location);
            }
        }
        catch (FileNotFoundException e)
        {
            Console.warn(this, e);
        }
        catch (MalformedURLException e)
        {
            Console.warn(this, e);
        }
        catch (IOException e)
        {
            Console.warn(this, e);
        }
        return stream;
    }

    /**
     * Builds a file URL under basePath without checking that the file exists.
     */
    public URL getAsset(String path)
    {
        File file = new File(basePath, path);
        URL url = null;
        try
        {
            url = file.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            Console.warn(this, e);
        }
        return url;
    }

    /**
     * Returns null, after logging, when the file under basePath is missing.
     */
    public InputStream getAssetAsStream(String path)
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(basePath, path));
        }
        catch (FileNotFoundException e)
        {
            Console.warn(this, e);
        }
        return fis;
    }

    /**
     * With a null basePath, java.io.File treats the path as relative to the working directory.
     */
    public File getRelativeFile(String path)
    {
        return new File(basePath, path);
    }

    /**
     * The last argument is always taken as the descriptor path, so flags must come before it. With
     * no arguments appxmlpath stays null, new File(null) throws inside the try below, and appxml
     * is left null.
     */
    @Override
    protected void processArguments(String[] args)
    {
        super.processArguments(args);

        if (args.length != 0)
        {
            appxmlpath = args[args.length - 1];
        }
        else
        {
            Console.warn(this, "Missing application.xml");
        }

        processManifest();

        // Defaults are set here rather than in field initialisers so that the parsed flags are not
        // overwritten later.
        runScriptOnOwnThread = false;
        scriptTimeoutSeconds = 10;
        for (int i = 0; i < args.length; i++)
        {
            if ("-XrunScriptOnOwnThread".equals(args[i]))
            {
                runScriptOnOwnThread = true;
            }
            else if (args[i].startsWith("-Xtimeout:"))
            {
                // A non-numeric value such as -Xtimeout:abc throws NumberFormatException out of
                // this method, because this loop is outside the try below.
                scriptTimeoutSeconds = Integer.parseInt(args[i].substring("-Xtimeout:".length()));
            }
        }

        descriptor = new AIRDescriptor();
        descriptor.setVerbose(false);

        try
        {
            try
            {
                // Guarded so that a security manager refusing access to the working directory only
                // skips this log line.
                Console.info(this, new StringBuilder("Base path: ").append(new File(".").getAbsoluteFile()).toString());
            }
            catch (AccessControlException e)
            {
                Console.warn(this, e);
            }
            basePath = new File(appxmlpath).getParentFile();
            Console.info(this, basePath);
            InputStream stream;
            if (appxmlpath.startsWith("jar:") || appxmlpath.indexOf("://") != -1)
            {
                stream = new URL(appxmlpath).openStream();
            }
            else
            {
                stream = new FileInputStream(appxmlpath);
            }
            descriptor.parse(stream);
            appxml = descriptor.getApplicationXml();
            // filename is preferred over name as the application name when the descriptor sets it.
            if (appxml.filename != null)
            {
                setApplicationName(appxml.filename);
            }
            else
            {
                setApplicationName(appxml.name);
            }
            setCompany("hybrid_" + appxml.id);
            setWebsite(appxml.website);
            setVersion(appxml.version);
            URL res;
            String separator = "/";
            try
            {
                // A remote or jar descriptor gets an http content URL on a fixed host; a local one
                // gets the content file under basePath.
                if (appxmlpath.startsWith("jar") || appxmlpath.indexOf("://") != -1)
                {
                    path = "http://" + "app.brightwing" + ".example/" + appxml.content;
                }
                else
                {
                    File file = new File(basePath, appxml.content);
                    path = file.getPath();
                    Console.info(this, new StringBuilder("Application content: ").append(file).toString());
                }
            }
            catch (Exception e)
            {
                Console.warn(this, e);
            }

            // Both values must be nonzero: width 800 with height 0 keeps the 400x400 default.
            if (appxml.width != 0 && appxml.height != 0)
            {
                setFrameSize(new Dimension(appxml.width, appxml.height));
            }
            // Likewise both coordinates must be nonzero, so x 0 with y 50 keeps the default
            // location.
            if (appxml.x != 0 && appxml.y != 0)
            {
                setOverrideLocation(new Point(appxml.x, appxml.y));
            }
            // A bundled icon is set first, then replaced by the descriptor's icon only if that
            // file exists.
            res = getClass().getResource("/images/tango/apps/system-installer.png");
            if (res != null)
            {
                setOverrideIcon(new ImageIcon(res));
            }
            if (!"".equals(appxml.icon))
            {
                File file = new File(basePath, appxml.icon);
                if (file.isFile())
                {
                    ImageIcon icon = new ImageIcon(file.toURI().toURL());
                    if (icon != null)
                    {
                        setOverrideIcon(icon);
                    }
                }
                else
                {
                    Console.warn(this, new StringBuilder("File not found ").append(file).toString());
                }
            }
        }
        catch (Exception e)
        {
            Console.warn(this, e);
        }
    }

    @Override
    public String getVersion()
    {
        return "1.0";
    }

    @Override
    public String getBuild()
    {
        return "2009.07";
    }

    private void checkScripting() throws AssemblyException
    {
        if (runtime == null)
        {
            throw new AssemblyException("No scripting engine available");
        }
    }

    /**
     * The script runs under the label "<EVALUATE>", and engine errors are rethrown wrapped in
     * AssemblyException.
     */
    public void evaluate(String script) throws AssemblyException
    {
        checkScripting();
        try
        {
            runtime.execute("<EVALUATE>", script);
        }
        catch (ManagerException e)
        {
            throw new AssemblyException(e);
        }
    }

    /**
     * The path is resolved against basePath before it is handed to the runtime.
     */
    public void load(String relativePath) throws AssemblyException
    {
        checkScripting();
        try
        {
            runtime.executeFile(getRelativeFile(relativePath).getPath());
        }
        catch (ManagerException e)
        {
            throw new AssemblyException(e);
        }
    }

    /**
     * Always throws; stream scripts are not supported here.
     */
    public void load(InputStream script) throws AssemblyException
    {
        throw new AssemblyException("Not implemented");
    }

    /**
     * Returns null if processArguments never created a descriptor.
     */
    public Document getApplicationDescriptor()
    {
        if (descriptor == null)
        {
            return null;
        }
        return descriptor.getDocument();
    }

    /**
     * The tray is null when the descriptor disables the tray menu or tray creation failed; the
     * message is then only logged. Unknown types are logged and not shown.
     */
    public void displayTrayMessage(String message, int type)
    {
        if (!isTrayMenuAvailable())
        {
            Console.warn(this, new StringBuilder("Tray unavailable : Message was \"").append(message).append("\"").toString());
            return;
        }
        switch (type)
        {
            case ApplicationTray.INFO:
                tray.displayMessage(message, ApplicationTray.INFO);
                break;
            case ApplicationTray.ERROR:
                tray.displayMessage(message, ApplicationTray.ERROR);
                break;
            case ApplicationTray.WARNING:
                tray.displayMessage(message, ApplicationTray.WARNING);
                break;
            default:
                Console.warn(this, new StringBuilder("Unknown type ").append(type).toString());
        }
    }

    public boolean isTrayMenuAvailable()
    {
        if (tray != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException when there is no tray, so callers should check
     * isTrayMenuAvailable first.
     */
    public PopupMenu getTrayMenu()
    {
        return tray.getTrayMenu();
    }

    public Assembly getAssembly()
    {
        return panel.getAssembly();
    }

    public JComponent getComponentById(String id)
    {
        return panel.getAssembly().getComponentById(id);
    }

    /**
     * Launch method
     */
    public static void main(String[] args)
    {
        launch(JJHMain.class, args);

    }

}
