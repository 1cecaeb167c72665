package com.zendelix.massive;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.NetPermission;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.security.Provider;
import java.security.Security;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentListener;

/** Massive GUI widget.
 */
public class MassivePanel extends JPanel
        implements
        BrowserToolbar.binder,
        BrowserPopup.binder,
        MenuBookmark.binder {


    /**
     * Editor pane
     ***/
    private MassiveJEditorPane browserpane;
    /**
     * Browser toolbar
     ***/
    private BrowserToolbar toolbar;
    /**
     * Browser popup
     ***/
    private BrowserPopup popup;
    /**
     * Document listener of the editor pane
     ***/
    private DocumentListener dl;
    /**
     * Browser scroll panel
     ***/
    private JScrollPane scroll;
    /**
     * History collection
     ***/
    private History history;
    /**
     * History disabled?
     ***/
    private boolean historyDisabled;
    /**
     * URL in page title disabled?
     ***/
    private boolean urlInTitleDisabled;
    /**
     * Popup menu disabled?
     ***/
    private boolean popupDisabled;
    /**
     * Cached status message
     ***/
    private String downloading = Content.getString("loadingpage");
    /**
     * Pane name
     ***/
    private String name;
    /**
     * Home URL
     ***/
    private String home;
    private String fabric;
    /**
     * Operating system description
     ***/
    private final String os = new StringBuffer(
            System.getProperty("os.name", "Unknown")).append(" ").append(
            System.getProperty("os.version", "Unknown")).append("; ").append(
            System.getProperty("os.arch", "Unknown")).toString();
    /**
     * User agent
     ***/
    private final String useragent = new StringBuffer(
            "Massive/1.4.1 (").append(os).append(")").toString();
    /**
     * local value (for security managers)
     */
    static String blank;


    static {
        try {
            blank = "blank.html";
            // blank becomes the resource URL, or "" when the resource is absent. If the lookup
            // throws, it keeps "blank.html".
            URL u = MassivePanel.class.getResource("/com/zendelix/massive/blank.html");
            if (u != null) {
                blank = u.toString();
            } else {
                blank = "";
            }
        } catch (NullPointerException e) {
            Console.warn(MassivePanel.class, e);
        } catch (AccessControlException e) {
            Console.warn(MassivePanel.class, e);
        }

        /**
         * This is to handle JSSE support for Sun JVMs
         */
        try {
            // Tell the URL handler the package where the protocol handler is
            // found.
            System.setProperty(
                    "java.protocol.handler.pkgs",
                    "com.sun.net.ssl.internal.www.protocol");
        } catch (AccessControlException e) {
            Console.info(MassivePanel.class, e.getMessage());
        }

        // Attempt to dynamically add the JSSE Provider to the security
        // providers.
        try {
            Class clsFactory = Class.forName(
                    "com.sun.net.ssl.internal.ssl.Provider");
            // The provider is registered only when no "SunJSSE" provider exists yet. Exceptions
            // not caught here escape the static block as an ExceptionInInitializerError.
            if (clsFactory != null && Security.getProvider("SunJSSE") == null) {
                Security.addProvider((Provider) clsFactory.newInstance());
            }
            System.out.println("Sun JSSE <STATIC>");
        } catch (AccessControlException e) {
            Console.info(MassivePanel.class, e.getMessage());
        } catch (IllegalAccessException cfe) {
            System.out.println(
                    new StringBuffer(
                            "Unable to load the JSSE SSL stream handler.  Check classpath.").append(
                    cfe.toString()).toString());
        } catch (InstantiationException cfe) {
            System.out.println(
                    new StringBuffer(
                            "Unable to load the JSSE SSL stream handler.  Check classpath.").append(
                    cfe.toString()).toString());
        } catch (ClassNotFoundException cfe) {
            System.out.println(
                    new StringBuffer(
                            "Unable to load the JSSE SSL stream handler.  Check classpath.").append(
                    cfe.toString()).toString());
        }
    }




    /**
     * default constructor
     ***/
    public MassivePanel() {
        this(blank, "Massive",
                new BrowserToolbar(null, ""), true);
    }

    /**
     * constructor with a start page
     *
     * @param url start page
     ***/
    public MassivePanel(String url) {
        this(url, "Massive", new BrowserToolbar(null, ""), true);
    }

    /**
     * initialize the pane and its components
     *
     * @param url        start page
     * @param n          pane name
     * @param t          toolbar
     * @param antialias  anti-aliased when possible
     ***/
    public MassivePanel(String url, String n, BrowserToolbar t,
            boolean antialias) {


        name = n;
        historyDisabled = false;
        urlInTitleDisabled = false;

        setToolbar(t);


        // A null URL falls back to the built-in home page. Home is logged only when it is not
        // blank.
        if (url != null) {
            home = url;
        } else {
            if (home == null) {
                home = "http://www.zendelix.com";
            }
        }


        if (home.trim().length() != 0) {
            Console.info(this, new StringBuffer("Home set to: ").append(home).toString());
        }

        MassivePanelDropTargetListener d = new MassivePanelDropTargetListener(this);
        new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, d);


        Console.info(this, useragent);


        /*
         * http.agent is a property recognized by the
         * HttpURLConnection class.
         */


        try {
            // http.agent is a JVM-wide property, so every HttpURLConnection in the process sends
            // this agent. The value looks like "Massive/1.4.1 (<os.name> <os.version>;
            // <os.arch>)".
            System.setProperty("http.agent", useragent);

        } catch (java.security.AccessControlException e) {
            Console.warn(this, e);
        }

        history = new History();

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder());
        JTabbedPane tabs = new JTabbedPane();
        tabs.setOpaque(true);



        try {
            // Anti-aliasing can be forced on or off by a system property

            String aa = System.getProperty("zendelix.massive.aa");
            // Only "true" or "false" override the antialias argument. Other values leave it
            // unchanged.
            if (aa != null) {
                if (aa.equals("true")) {
                    antialias = true;
                } else if (aa.equals("false")) {
                    antialias = false;
                }
            }

        } catch (AccessControlException e) {
            Console.warn(this, e);
        }

        try {
            /*
             * Web Browser Pane
             */

            browserpane = new MassiveJEditorPane(toolbar, blank, false);
            browserpane.setAntiAliasedText(antialias);
            if (toolbar.getNewInput() != null) {
                // This first load runs before the listeners below are attached.
                browse((String) toolbar.getNewInput().getSelectedItem());
            }
            browserpane.setEditable(false);
            browserpane.addHyperlinkListener(
                    new MassivePanelHyperlinkListener(this));
            browserpane.addPropertyChangeListener(
                    new MassivePanePropertyChangeListener(this));
            browserpane.getDocument().addDocumentListener((dl = new MassivePanelDocumentListener(this)));

            /*
             * Scrollable Pane
             */

            tabs.add(new JScrollPane(browserpane), "(Untitled)");
        } catch (NullPointerException e) {
            Console.warn(this, e);
        } catch (IOException e) {
            Console.warn(this, e);
        }


        // A Swing component has only one parent, so wrapping browserpane here moves it out of the
        // scroll pane made for the tab.
        add((scroll = new JScrollPane(browserpane)), BorderLayout.CENTER);

        // BorderLayout keeps one component per region, so the label replaces the scroll pane in
        // CENTER.
        if (browserpane == null) {
            add(new JLabel("Component failed to initialize", JLabel.CENTER), BorderLayout.CENTER);
        } else {
            MassivePanelKeyListener k = null;
            // One key listener instance is shared by the pane and the toolbar's input field.
            browserpane.addKeyListener(k = new MassivePanelKeyListener(this));
            browserpane.addMouseListener(
                    popup = new BrowserPopup(
                    getParentJFrame(),
                    this));
            if (toolbar != null) {
                toolbar.getNewInput().addKeyListener(k);
            }


        }


    }


    /**
     * get the parent jframe for this instance, if any. May be null.
     ***/
    public JFrame getParentJFrame() {
        return (JFrame) this.getClientProperty("parent-jframe");
    }

    /**
     * setup authentication (password prompt)
     *
     * @param frame Java frame relative to authentication prompt
     ***/
    public void setupAuthentication(JFrame frame) {
        NetPermission setDefaultPermission = new NetPermission("setDefaultAuthenticator");
        SecurityManager sm = System.getSecurityManager();

        try {
            // Checking the permission first means a denial is logged here instead of propagating
            // out of this method.
            if (sm != null) {
                sm.checkPermission(setDefaultPermission);
            }
            Authenticator.setDefault(new MassiveAuthenticator(frame));
        } catch (SecurityException e) {
            Console.warn(this, e);
        }
    }

    /**
     * back
     ***/
    public void back() {
        browse(history.back());
        // After stepping back there is always a page to go forward to.
        toolbar.getForward().setEnabled(true);
    }

    /**
     * forward
     ***/
    public void forward() {
        this.browse(history.forward());
    }

    /**
     * view source
     ***/
    public void viewsource() {
        if (isURLInTitleDisabled()) {
            ViewSource.create(browserpane, false);
        } else {
            ViewSource.create(browserpane);
        }
    }

    /**
     * properties
     ***/
    public void properties() {
    }

    /**
     * reload
     ***/
    public void reload() {
        String url = (String) toolbar.getNewInput().getSelectedItem();

        /*
         * Load the blank page first so the current page is fetched again.
         */
        this.browse(blank);
        // JEditorPane.setPage does not reload when given the current URL, so another page is set
        // first. When blank is "", browse only stops and the reload goes ahead.
        this.browse(url);
    }

    /**
     * stop
     ***/
    public void stop() {
        toolbar.getNewInput().setCursor(
                Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        firePropertyChange("downloading", true, false);
    }



    /**
     * upgrade a minimal URL, if necessary
     *
     * @param url URL to upgrade
     * @return upgraded URL
     ***/
    public static String upgradeURL(String url) {
        if (url.indexOf("://") == -1 && url.indexOf("file") == -1
                && !url.startsWith("/") && !url.startsWith(".")) {
            return new StringBuffer("http://").append(url).toString();
        } else {
            return url;
        }
    }



    /**
     * Browse a URL or file
     *
     * @param address URL to load
     ***/
    public void browse(String address) {
        String url = address;
        setHistoryDisabled(false);
        String realURL = "";
        try {
            toolbar.getNewInput().getSelectedItem().toString();
            // An empty address only ends the downloading state; nothing is loaded.
            if (url.equals("")) {
                stop();
                return;
            }



            if (url.indexOf("://") == -1 && url.indexOf("file") == -1
                    && !url.startsWith("/") && !url.startsWith(".")) {
                realURL = new StringBuffer("http://").append(url).toString();
            } else if (url.startsWith("./")) {
                Console.info(this, "local URL recode");
                String base = "";
                try {
                    base = new StringBuffer("file://").append(new File(System.getProperty("user.dir")).toURI().getPath()).toString();
                } catch (AccessControlException e) {
                    Console.info(this, "no access to property user.dir");
                    base = "";
                }
                realURL = new StringBuffer(base).append(url.substring(2)).toString();
            } else {
                realURL = url;
            }

            browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The order matters. The loop history is cleared and the toolbar selection set before
            // setPage, so the fetch matches the toolbar and earlier pages do not count as a loop.
            browserpane.resetLookCheck();
            toolbar.getNewInput().setSelectedItem(realURL);
            firePropertyChange("downloading", false, true);
            firePropertyChange("status", "", downloading);
            browserpane.setPage(realURL);
            browserpane.getDocument().addDocumentListener(dl);
            toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
            browserpane.requestFocus();
        } catch (MalformedURLException x) {
            Console.warn(this, x);
            browserError(x);
        } catch (IOException x) {
            Console.warn(this, x);
            browserError(x);
        } catch (AccessControlException x) {
            Console.warn(this, x);
            browserError(x);
        }
    }

    /**
     * get current page url
     *
     * @return current url
     ***/
    public String getCurrentURL() {
        return browserpane.getPage().toExternalForm();
    }

    /**
     * get home url
     *
     * @return home url
     ***/
    public String getHome() {
        return home;
    }

    /**
     * get current page title
     *
     * @return current page title
     ***/
    public String getCurrentTitle() {
        // The URL stands in for the title when the document has no "title" property.
        return (browserpane.getDocument().getProperty("title") == null
                ? getCurrentURL()
                : browserpane.getDocument().getProperty("title").toString());
    }

    /** no implementation
     *  @todo implement
     ********************************/
    public Icon getCurrectURLIcon() {
        return null;
    }

    /**
     * handle browser error, idle machine
     *
     * @param e error to process
     ***********************************/
    private void browserError(Exception e) {
        try {
            firePropertyChange("downloading", true, false);
            firePropertyChange("status", " ", Content.getString("idle"));
            // The current document is cleared and replaced with a plain-text message. The cause's
            // message is preferred when there is one.
            browserpane.getDocument().remove(0,
                    browserpane.getDocument().getLength());
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof FileNotFoundException) {
                    browserpane.getDocument().insertString(
                            browserpane.getDocument().getLength(),
                            new StringBuffer("Not found: ").append(
                            e.getCause().getMessage()).toString(),
                            null);
                } else if (cause instanceof UnknownHostException) {
                    browserpane.getDocument().insertString(
                            browserpane.getDocument().getLength(),
                            new StringBuffer("Unknown host: ").append(
                            e.getCause().getMessage()).toString(),
                            null);
                } else {
                    browserpane.getDocument().insertString(
                            browserpane.getDocument().getLength(),
                            new StringBuffer("Error: ").append(
                            e.getCause().getMessage()).toString(),
                            null);
                }
            } else {
                browserpane.getDocument().insertString(
                        browserpane.getDocument().getLength(),
                        new StringBuffer("Error: ").append(
                        e.getMessage()).toString(),
                        null);

            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        toolbar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    // getter and setters




    /**
     * get editor pane object
     *
     * @return the editor pane
     ***/
    public MassiveJEditorPane getEditorPane() {
        return browserpane;
    }

    /**
     * get scroll pane
     *
     * @return the scroll pane
     ***/
    public JScrollPane getScrollPane() {
        return scroll;
    }

    /**
     * get name
     *
     * @return name of the panel
     ***/
    public String getMainName() {
        return name;
    }

    /**
     * is history collection disabled?
     ***/
    public boolean isHistoryDisabled() {
        return historyDisabled;
    }

    /**
     * disable or enable history collection
     ***/
    public void setHistoryDisabled(boolean historyDisabled) {
        this.historyDisabled = historyDisabled;
    }

    /**
     * is showing the current url in the page title disabled?
     ***/
    public boolean isURLInTitleDisabled() {
        return urlInTitleDisabled;
    }

    /**
     * disable or enable showing the current url in the page title
     ***/
    public void setURLInTitleDisabled(boolean urlInTitleDisabled) {
        this.urlInTitleDisabled = urlInTitleDisabled;
    }

    /**
     * get the browser pane
     *
     * @return the browser pane
     ***/
    public MassiveJEditorPane getWeb() {
        return browserpane;
    }

    /**
     * set the toolbar
     *
     * @param t the toolbar
     ***/
    public void setToolbar(BrowserToolbar t) {
        toolbar = t;
    }

    /**
     * get the toolbar
     *
     * @return the browser toolbar
     ***/
    public BrowserToolbar getToolbar() {
        return toolbar;
    }

    /**
     * get the history
     *
     * @return history collection
     ***/
    public History getHistory() {
        return history;
    }

    /**
     * is the right click context menu disabled?
     *
     * @return result
     ***/
    public boolean isPopupDisabled() {
        return popupDisabled;
    }

    /**
     * set whether the right click context menu is disabled; removes the
     * popup from the browser pane
     *
     * @param popupDisabled set if popup is disabled
     ***/
    public void setPopupDisabled(boolean popupDisabled) {
        this.popupDisabled = popupDisabled;
        if (browserpane != null && popup != null) {
            browserpane.removeMouseListener(popup);
        }
    }

    /**
     * set the parent jframe
     *
     * @param parent jframe
     ***/
    public void setParent(JFrame parent) {
        // Read back by getParentJFrame, which gives null until this is called.
        this.putClientProperty("parent-jframe", parent);
    }

    /**
     * set the starting page
     *
     * @param home the starting page.
     ***/
    public void setLocation(String home) {
        // Unlike the Component.setLocation overloads, this one changes the home page and navigates
        // to it.
        this.setHome(home);
    }

    /**
     * set the starting page
     *
     * @param home the starting page.
     ***/
    public void setHome(String home) {
        this.home = home;
        browse(home);
    }

    /**
     * fires a property change on this panel
     ***/
    protected void firePropertyChange(
            String name,
            Object oldValue,
            Object newValue) {
        // Component declares this protected in java.awt. Overriding it here lets classes in this
        // package, such as the pane listener, fire Object-valued events on the panel.
        super.firePropertyChange(name, oldValue, newValue);
    }

    public static void main(String[] args) {
        View.asApplication("MassivePane", new MassivePanel());

    }
}
