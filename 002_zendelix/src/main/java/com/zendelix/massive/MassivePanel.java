/*
 * Wraps a MassiveJEditorPane in a panel that adds toolbar, history, popup, key and drop handling,
 * and turns typed text into loaded pages. A static block resolves the bundled blank page and
 * registers SSL support once per class load. The constructor builds the pane, attaches its
 * listeners and only then browses to the home location. browse() normalises the input, reports
 * progress as "downloading" and "status" property changes on the panel, and loads the page;
 * failures go to browserError, which writes the message into the pane's document. The pane,
 * toolbar and document listener are shared with the listener classes through getters and the
 * package-visible dl field.
 */
package com.zendelix.massive;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.text.html.HTMLDocument;

/**
 * MassivePane, resides on top of a MassiveJEditorPane, and adds several features, including
 * a static blank page, a toolbar, history, a popup menu and desktop anti-aliased text.
 *
 */
public class MassivePanel extends JPanel 
                          implements BrowserPopup.binder, 
                          BrowserToolbar.binder,
                          MenuBookmark.binder {
	
	private MassiveJEditorPane browserpane;
	private BrowserToolbar toolbar;      
	private BrowserPopup popup;         
	/**
	 * Package-visible so MassivePanePropertyChangeListener can call changedUpdate on it after each
	 * page change, since each newly loaded page gets a new document that this listener was not
	 * added to.
	 */
	DocumentListener dl;
	private JScrollPane scroll;
	private History history;
	
	private boolean historyDisabled;
	private boolean urlInTitleDisabled;
	private boolean popupDisabled;
	private boolean usingNativeFont;

	/**
	 * Status text fired with the "status" property each time browse starts a load.
	 */
	private String downloading = Content.getString("loadingpage");
	private String name, home, fabric;

    /**
     * With os.name "A", os.version "B" and os.arch "C" this yields "A B; C", so the agent becomes
     * "Massive/1.4.1 (A B; C)".
     */
    private final String os = System.getProperty("os.name", "Unknown") + " " + System.getProperty("os.version", "Unknown") + "; " + System.getProperty("os.arch", "Unknown");
    private final String useragent = "Massive/1.4.1 ("+os+")";
    /**
     * Set once by the static block: the URL string of the bundled blank.html, an empty string if
     * the resource is absent, or "blank.html" if the lookup threw.
     */
    static String blank;

    
    static {
    	try {
    		blank = "blank.html";
    		URL u = MassivePanel.class.getResource("/com/zendelix/massive/blank.html");
    		if( u != null )
    			blank = u.toString();
    		else
    			blank = "";
		} catch (NullPointerException npe) {
			Console.warn(MassivePanel.class, npe);
		} catch (AccessControlException e) {
			Console.warn(MassivePanel.class, e);
		}
    	
       // Tells URL lookup to search this package for protocol handlers; under a security manager
       // that denies it, the refusal is only logged.
       try {
            System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
       } catch( AccessControlException e ) {
    		Console.info(MassivePanel.class, e.getMessage());
       }

        try {
            // Loaded reflectively so a missing class only prints a message, and added only when no
            // provider named SunJSSE is registered, which keeps repeated class loads from adding
            // it twice.
            Class clsFactory = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
            if(clsFactory != null && Security.getProvider("SunJSSE") == null) {
                Security.addProvider((Provider) clsFactory.newInstance());
            }
    		System.out.println("Sun JSSE <STATIC>" );
         } catch( AccessControlException e ) {
     		Console.info(MassivePanel.class, e.getMessage());
        } catch (IllegalAccessException cfe) {
             System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        } catch (InstantiationException cfe) {
             System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        } catch (ClassNotFoundException cfe) {
             System.out.println("Unable to load the JSSE SSL stream handler.  Check classpath." + cfe.toString());
        }
    }
    

    
    /**
     * The no-argument and URL-only constructors create their own empty toolbar and turn
     * anti-aliasing on.
     */
    public MassivePanel() {
    	this(blank, "Massive",  new BrowserToolbar(null,""), true);
    }

    public MassivePanel(String url) {
    	this(url, "Massive",  new BrowserToolbar(null,""), true);
    }

    public MassivePanel(String url, String name, BrowserToolbar toolbar, boolean antialias) {
    	this(url, name, toolbar, antialias, true);
    }

    
    
    
    /** Creates a new instance of MassivePanel */
	public MassivePanel(String home, String name, BrowserToolbar toolbar, boolean antialias,  boolean useScroll) {
		this.name = name;
		this.historyDisabled = false;
		this.urlInTitleDisabled = false;
	
		this.usingNativeFont = false;
	
		setToolbar(toolbar);
	
		// A null home falls back to the placeholder address; this.home has no value yet at this
		// point, so the inner check always chooses it.
		if( home != null )
		    this.home = home;
		else {
		    if( this.home == null )
		    this.home = "http://www.homepage.example";
		}
			
			// An empty home, as when blank.html was not found, is not logged.
			if( this.home.trim().length() != 0 )
		    Console.info(this, "Home set to: "+this.home);
			MassivePanelDropTargetListener listener = new MassivePanelDropTargetListener(this);
			new DropTarget(this,DnDConstants.ACTION_COPY_OR_MOVE,listener);
		
		
		// Sticky properties
		Console.info(this, useragent );
		// http.agent is a JVM-wide property, so the most recently constructed panel sets the agent
		// for all URL connections.
		try {
			System.setProperty("http.agent", useragent );
		} catch( AccessControlException e ) {
			Console.warn(this, e);
		}
		
		this.history = new History();

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder());

		JTabbedPane pane = new JTabbedPane();
		pane.setOpaque(true);
		
		// A system property may override the anti-aliasing choice.
		try {
			// Only the exact strings "true" and "false" override the argument; any other value
			// leaves it as passed.
			String property = System.getProperty("zendelix.massive.aa");
			if( property != null ) {
				if( property.equals("true"))
					antialias = true;
				else if( property.equals("false"))
					antialias = false;				
			}
		} catch( AccessControlException e ) {
			Console.warn(this, e);
		}
		
		try {
			// Opens on the blank page with markup rewriting off; passing the toolbar lets the pane
			// update the address combo when a redirect changes the URL.
			this.browserpane = new MassiveJEditorPane( this.toolbar, blank,false );
			this.browserpane.setAntiAliasedText(antialias);
			this.browserpane.setBorder(null);
			
			this.browserpane.setEditable(false);
			
			if( this.toolbar != null )
			this.browserpane.addHyperlinkListener(new MassivePanelHyperlinkListener(this));
			this.browserpane.addPropertyChangeListener( new MassivePanePropertyChangeListener(this) );
			
			// The document listener must be attached before browse(home) below, so the first
			// page's title, history and toolbar updates are not missed.
			this.browserpane.getDocument().addDocumentListener(dl = new MassivePanelDocumentListener(this));
			// the home page is browsed once its listeners are in place
			if( this.toolbar != null && this.toolbar.getNewInput() != null )
				this.browse(this.home);
								
			pane.add(new JScrollPane(this.browserpane), 
						 "(Untitled)");

		} catch( NullPointerException  e ) {
			Console.warn(this, e);
		} catch( IOException e ) {
			Console.warn(this, e);
		}
		  
					if( useScroll ) {
					this.scroll = new JScrollPane(this.browserpane);
					  this.add(this.scroll,BorderLayout.CENTER);
					} else {
					this.add(this.browserpane,BorderLayout.CENTER);
					}
									
		// When the pane could not be created, a label takes its place in the centre.
		if( this.browserpane == null ) {
			this.add( new JLabel("Component failed to initialize", SwingConstants.CENTER), BorderLayout.CENTER );
		} else {
			MassivePanelKeyListener listener1;
			// One key listener instance serves both the pane and the toolbar's address field.
			this.browserpane.addKeyListener(listener1 = new MassivePanelKeyListener(this));
			   
			// getParentJFrame reads a client property that setParent can only store after
			// construction, so the popup is built with whatever that property holds now.
			this.browserpane.addMouseListener(popup = new BrowserPopup(getParentJFrame(),this));
			if( this.toolbar != null )
				this.toolbar.getNewInput().addKeyListener(listener1);
		}					  
	}
    
    /**
     * Builds a body rule from the look and feel's label font and colour, e.g. family Dialog at
     * size 12 gives "font-family: Dialog; font-size: 12pt". The rule is added whatever flag is
     * passed, and only to the current document, which must be an HTMLDocument for the cast to
     * succeed.
     */
    public void setUsingNativeFont(boolean usingNativeFont) {
		this.usingNativeFont = usingNativeFont;
		
		String css;
		Font font = UIManager.getFont("Label.font");
		css = "body { font-family: " + font.getFamily() + "; " +
					"font-size: " + font.getSize() + "pt; " +
					"color:"+View.colorAsHex(UIManager.getColor("Label.foreground"))+"; " +
					"margin:10px; " + "; }";
		((HTMLDocument) browserpane.getDocument()).getStyleSheet().addRule(css);
    }
    
    public boolean isUsingNativeFont() {
    	    return usingNativeFont;
    }
    
    /**
     * Gets the JFrame that we're putting content to, as stored in the
     * "parent-jframe" client property.
     * @return the JFrame that this panel was added to, or null if not set.
     * @see javax.swing.JFrame 
     */
    public JFrame getParentJFrame() {
    	    return (JFrame) this.getClientProperty("parent-jframe");
    }

    /**
     * Sets up a password authentication dialog
     * @param frame the parent JFrame, or null
     */
    public void setupAuthentication(JFrame frame) {
	// The permission is only checked when a security manager is installed; a refusal is logged and
	// the default Authenticator stays as it was.
	NetPermission permission = new NetPermission("setDefaultAuthenticator");
		SecurityManager securityManager = System.getSecurityManager();
		try {
			if (securityManager != null) {
	    		// see whether we have permission to set the default
	    		// Authenticator
	    		securityManager.checkPermission(permission);
			}
			// if no SecurityException, we are ok; set the Authenticator
			Authenticator.setDefault(new MassiveAuthenticator(frame));
		} catch (SecurityException se) {
			Console.warn(this, se);
		}
    }

    /**
     * After stepping back there is a page ahead, so the forward button is enabled.
     */
    public void back() {
    	this.browse(history.back());
	this.toolbar.getForward().setEnabled(true);
    }

    public void forward() {
    	this.browse(history.forward());
    }

    public void viewsource() {
    	    if( this.isURLInTitleDisabled() )
    	    	ViewSource.create( this.browserpane, false);
    	    else
	    	ViewSource.create( this.browserpane );
    }
	
    public void properties() {
	}
    /**
     * JEditorPane.setPage does not reload a URL equal to the one already shown, so the blank page
     * is loaded first to force a fresh fetch.
     */
    public void reload() {
	String url = (String) this.toolbar.getNewInput().getSelectedItem();
		this.browse(blank); // Set the blank page
		this.browse(url); // Reload the page
    }

    /**
     * Resets the cursor and reports the end of loading; the load itself is not interrupted.
     */
    public void stop() {
	toolbar.getNewInput().setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	this.firePropertyChange("downloading", true, false);
    }

	public static String upgradeURL( String url ) {
		return (((url.indexOf("://") == -1 && !url.startsWith("file:") && !url.startsWith("jar:") && !url.startsWith("/") && !url.startsWith(".")) ? "http://" + url : url));
	}


    
    public void browse(String url) {
	final String input = url;
	this.setHistoryDisabled(false);
	String fabric = "";
	try {

            toolbar.getNewInput().getSelectedItem().toString();

	    // Empty input ends the load state instead of trying to open anything.
	    if( input.equals("")) {
		this.stop();
		return;
	    }

	    String target;
	    // Same prefixing rule as upgradeURL.
	    if( input.indexOf("://") == -1 && !input.startsWith("file:") && !input.startsWith("jar:") && !input.startsWith("/") && !input.startsWith(".")) {
                target = "http://" + input;
	    } else {
		if( input.startsWith("./")) {
                    Console.info(this, "local URL recode");
                    String dir;
                    try {
                        dir = "file://" + new File(System.getProperty("user.dir")).toURI().getPath();
                    } catch (AccessControlException e) {
                        Console.info(this, "no access to property user.dir");
                        dir = "";
                    }
                    target = dir + input.substring(2);
		} else
                    target = input;
	    }
	    
	    browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // The pane remembers the last two URLs it fetched to catch redirect loops; clearing it
	    // keeps a user-requested revisit from being taken for a loop.
	    browserpane.resetLoopCheck();

	    toolbar.getNewInput().setSelectedItem(target);

	    // MassivePanePropertyChangeListener fires the matching false once the page property
	    // changes, and browserError does so on failure.
	    this.firePropertyChange("downloading", false, true);
	    this.firePropertyChange("status", "", this.downloading );
            // The pane's setPage installs the new document before returning, so errors from a
            // missing page or host reach the catch blocks below.
            browserpane.setPage( target );
	    toolbar.getNewInput().setSelectedItem(toolbar.getNewInput().getSelectedItem());
	    browserpane.requestFocus();

	} catch ( MalformedURLException e ) {
		// MalformedURLException is a subclass of IOException, so it must be caught first; both
		// lead to the same handling.
		Console.warn(this, e);
	    browserError(e);
	}catch  ( IOException e ) {
		Console.warn(this, e);
	    browserError(e);
	} catch( AccessControlException e ) {
		Console.warn(this, e);
	    browserError(e);
	}
    }
    
    /**
     * Returns the current location of the content, taken from the page property.
     */
    public String getCurrentURL() { 
        return browserpane.getPage().toExternalForm();
    }
    
    
    /**
     * Returns the home location.
     * @return the home location
     */
    public String getHome() { 
	  return this.home;
    }
    
    /**
     * If title exists, returns the title property.  Otherwise, returns the URL.
     * @return the title or the current URL
     */
    public String getCurrentTitle() {
	    
	    // HTML documents store the page's title element under the "title" property; when absent,
	    // the URL is shown instead.
	    return (browserpane.getDocument().getProperty("title") == null) ? this.getCurrentURL() : browserpane.getDocument().getProperty("title").toString();
    }
    
    public Icon getCurrectURLIcon() {
	    return null;
    }
    
    /**
     * Replaces the pane's content with a one-line message chosen from the exception's cause: a
     * FileNotFoundException cause gives "Not found: " plus its message, an UnknownHostException
     * cause gives "Unknown host: " plus its message, and anything else "Error: ". Failures while
     * writing are printed, and the cursors are reset either way.
     */
    private void browserError(Exception e) {
	    try {
		    this.firePropertyChange("downloading", true, false);
		    this.firePropertyChange("status", " ", Content.getString("idle"));
		   
		    browserpane.getDocument().remove(0,browserpane.getDocument().getLength());
		    Throwable cause = e.getCause();
		    if( cause != null ) {
			if( cause instanceof FileNotFoundException )
			    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Not found: "+e.getCause().getMessage(), null );    
			else if( cause instanceof UnknownHostException )
			    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Unknown host: "+e.getCause().getMessage(), null );    
			else
			    browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: "+e.getCause().getMessage(), null );    
		    } else {
			browserpane.getDocument().insertString(browserpane.getDocument().getLength(), "Error: "+e.getMessage(), null );    
		    }
	    } catch(Exception boink) {
		boink.printStackTrace();
	    }
		toolbar.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		browserpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /*
     * Next section is interface implementations
     */

    public MassiveJEditorPane getEditorPane() { 
	    return browserpane; 
    }

    public JScrollPane getScrollPane() { 
	    return scroll; 
    }

    public String getMainName() { 
	    return name; 
    }
    
    public boolean isHistoryDisabled() {
	    return this.historyDisabled;
    }

    public void setHistoryDisabled(boolean historyDisabled) {
	    this.historyDisabled = historyDisabled;
    }

    public boolean isURLInTitleDisabled() {
    	    return this.urlInTitleDisabled;
    }
   
    public void setURLInTitleDisabled(boolean urlInTitleDisabled) {
    	    this.urlInTitleDisabled = urlInTitleDisabled;
    }

    public MassiveJEditorPane getWeb() { 
	    return browserpane; 
    }

    public void setToolbar(BrowserToolbar toolbar) { 
	    this.toolbar = toolbar;
    }

    public BrowserToolbar getToolbar() { 
	    return this.toolbar;
    }
    
    public History getHistory() {
	    return this.history;
    }
    
    public boolean isPopupDisabled() {
    	    return popupDisabled;
    }
    
    public void setPopupDisabled(boolean popupDisabled) {
    	    // Any call removes the popup listener, so passing false does not re-attach it.
    	    this.popupDisabled = popupDisabled;
    		if( browserpane != null && popup != null ) {    	
    			browserpane.removeMouseListener(popup);
    		}
    }
    
    /**
     * Stored as the client property that getParentJFrame reads back.
     */
    public void setParent(JFrame frame) {
    	   this.putClientProperty("parent-jframe", frame);
    }
      
    /**
     * 
     * @param home
     */
    public void setLocation( String home ) {
    	setHome(home);
    }
    
    /**
     * Changing home also loads it at once.
     */
    public void setHome(String url) {
    	    this.home = url;
    	this.browse(home);
    }
    
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    	super.firePropertyChange(propertyName, oldValue, newValue);
    }
    
    public void setText( String text ) {
    		this.getEditorPane().setText(text);		
    }

    
    /**
     * This method is provide for running MassivePane as an application.
     * @param args
     */
    public static void main(String[] args) {
	    // Runs with the default constructor, so the window opens on the blank page.
	    View.asApplication("MassivePane",new MassivePanel());
    }
    
}
