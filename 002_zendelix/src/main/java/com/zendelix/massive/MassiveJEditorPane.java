package com.zendelix.massive;

import com.zendelix.ds.console.Console;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * JEditorPane override with various changes:  The class enables
 * anti-aliased text and has a sloppy but responsible loop detection.
 *
 */
public class MassiveJEditorPane extends JEditorPane {
	
	// Control options
	private boolean rewriteIsOn = true;
	private boolean extraURLLogicIsOn = true;
	
	private boolean antiAliasedText = false;


	private String xslt;
	private ArrayList<URL> loopCheck;
	private BrowserToolbar toolbar;
	
    /**
     * Constructs a new pane showing the given URL.
     * @param url must not be null
     * @exception IOException unable to locate page
     */
	public MassiveJEditorPane(BrowserToolbar toolbar, String url, boolean rewriteIsOn) throws IOException {
		super();
		this.rewriteIsOn = rewriteIsOn;

		// Reading a system property can be refused under a security manager. The denial is only
		// logged, and the value passed in stands.
		try {
			String rewrite = System.getProperty("zendelix.massive.transcode");
			// Only the exact value "false" switches the transcoder off. The property can never
			// switch it on.
			if( rewrite != null && rewrite.equals("false")) {                   
				System.out.println("Massive markup transcoder is offline");
				this.rewriteIsOn = false;
			}
		} catch( AccessControlException e ) {
			Console.info(this, e.getMessage());
		} catch ( Exception e ) {
			Console.info(this, e.getMessage());
		}
		// The toolbar field is still null during this first load, so getStream leaves the address
		// combo untouched.
		setPage(url);
		this.toolbar = toolbar;
	}
	
    /**
     * Opens the page and installs its new document before returning, as JEditorPane did up to Java 5
     * (later ones do both on a background thread once an HTML page is shown): the caller then joins its
     * listener to the new document, and a missing page or unknown host reaches the caller's error display.
     */
    public void setPage(URL page) throws IOException {
    	    if( getDocument() instanceof AbstractDocument )
    	    	((AbstractDocument) getDocument()).setAsynchronousLoadPriority(-1);
    	    super.setPage(page);
    }

    protected String paramString() {
    	    System.out.println("paramString");
        return super.paramString();
    }

    public void read(InputStream in, Object desc) throws IOException {
    	    System.out.println("read");
        super.read(in,desc);
    }
    

    /**
     * @return editor kit
     */
    public EditorKit getEditorKit() {
        return super.getEditorKit();
    }
    
  /**
   * Replace HTMLEditorKit.HTMLFactory with MassiveViewFactory.
   * @param type
   */
    public EditorKit getEditorKitForContentType(String type) {
	    // Every HTML page gets a freshly built kit whose views come from MassiveViewFactory. Other
	    // content types fall through to the default lookup.
	    if( type.equals("text/html")) {
		    return	new HTMLEditorKit() {
			    public ViewFactory getViewFactory() {
				    return new MassiveViewFactory();
			    }
			    protected Parser getParser() {
					return super.getParser();				    
			    }
		    };
	    }
        return super.getEditorKitForContentType(type);
    }
    
    public void setEditorKit(EditorKit kit) {
        super.setEditorKit(kit);
    }

    public void setEditorKitForContentType(String type, EditorKit k) {
        super.setEditorKitForContentType(type, k);
    }
    
    // Only the last two pages are remembered, so longer redirect
    // cycles go unnoticed.
    private synchronized void loopCheck(URL page) throws IOException {
    	    if( loopCheck == null ) {
    	    	    loopCheck = new ArrayList<URL>(2);
    	    }
    	    if( loopCheck.contains(page) ) {
    	    	    throw new IOException("Infinite redirect loop exception");
    	    }
    	    if( loopCheck.size() >= 2 ) {
    	    	    loopCheck.remove(0); // Remove oldest
    	    }     
    	    loopCheck.add(page);
    }
    
    /**
     * Empties the redirect loop checker.
     */
    public void resetLoopCheck() {
    	    if( loopCheck != null ) loopCheck.clear();
    }
    
    private static String STATE_TOOLBARURL = "url";
    /**
     * Queued with invokeLater from getStream, so the combo box is changed on the event dispatch
     * thread. Keys other than STATE_TOOLBARURL do nothing.
     */
    private class state implements Runnable {
    	String url;
    	String key;
	    	state(String url, String key) {
	    		this.url = url;
	    		this.key = key;
	    	}
	    	public void run() {
	    		if( key.equals( STATE_TOOLBARURL )) {
	    			toolbar.getNewInput().insertItemAt(url,0);
	    			toolbar.getNewInput().setSelectedIndex(0);
	    		}
	    	}
    }    

    protected InputStream getStream(URL page) throws IOException {
    	    if( page == null || page.getHost() == null ) 
    	    	System.out.println("MassiveJEditorPane.getStream error 1");
    	    // This runs before any stream is opened. A URL equal to either of the last two
    	    // requested ones ends the load with an IOException.
    	    loopCheck(page);
    	    
	    // Double check the URL in the combo because it's possible to get a redirect
    	    // inside the loop.
	    if( toolbar != null && !page.toString().equals( toolbar.getNewInput().getSelectedItem().toString() )) {
	    	    EventQueue.invokeLater(new state(page.toString(), STATE_TOOLBARURL));
	    }
		
    	    // The query is cut off before the suffix test, so "a/b.png?w=2" counts as an image.
    	    // The test has no dot, so any path ending in those letters matches.
    	    String cleanurl = page.toString();
    	    if( cleanurl.indexOf("?") != -1 )
    	    	cleanurl = cleanurl.substring(0,cleanurl.indexOf("?"));
    	    
	    if( cleanurl.endsWith("gif") ||
	    	cleanurl.endsWith("jpg") ||
	    	cleanurl.endsWith("png") ) {
	    		// Image URLs are answered with a one-tag HTML page that shows the image, instead
	    		// of handing raw image bytes to the editor kit.
	    		String placeholder = new StringBuilder("<img src=").append(page.toString()).append(">").toString();
		    return new ByteArrayInputStream( placeholder.getBytes());
	    }
		
	    // StreamTranscoder wraps the network stream only while rewriting is on.
	    if( rewriteIsOn )
	    return new StreamTranscoder( super.getStream(page));
	    else
    	    return super.getStream(page);
    }
    
    /**
     * Read once per class load. It is null when the desktop offers no font hints, and paint then
     * falls back to fixed hints.
     */
    static Map desktopHints = null;
	
	static {
		Toolkit tk  = Toolkit.getDefaultToolkit(); 		
	    desktopHints =(Map)tk.getDesktopProperty( "awt.font.desktophints" );
	}
		
    private Graphics2D g2;
	public void paint(Graphics g) {
		if( antiAliasedText ) {
			g2 = (Graphics2D)g;
			if( desktopHints == null ) {
				g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setRenderingHint( RenderingHints.KEY_RENDERING   , RenderingHints.VALUE_RENDER_QUALITY);
			} else {
				g2.setRenderingHints(desktopHints);
			}
			super.paint(g2);
		} else {
			super.paint(g);
		}
	}


	/**
	 * update never paints with the given Graphics. With anti-aliasing on it only schedules a
	 * repaint; with it off it does nothing.
	 */
	public void update(Graphics g) {
		if( antiAliasedText )
			repaint();
	}
    	
	public boolean isAntiAliasedText() {
		return antiAliasedText;
	}


	/**
	 * No repaint is triggered; the new value applies from the next paint.
	 */
	public void setAntiAliasedText(boolean antiAliasedText) {
		this.antiAliasedText = antiAliasedText;
	}
}
