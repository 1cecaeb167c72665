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
import javax.swing.text.EditorKit;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/** Massive editor pane. Provides a transcoding pane.
 *  <p>
 *  This pane is the core object responsible for tasks such as
 *  fetching data from remote locations and transcoding the fetched markup.
 *  <p>
 *  It is recommended that this pane not be used 
 *  directly, but that the <code>MassivePanel</code> object is used instead.
 */
public class 
    MassiveJEditorPane 
    extends 
        JEditorPane 
{
    /** Is rewriter on? */
    private boolean rewriteIsOn = true;
    
    /** Is extra logic on?
     */
    private boolean extraURLLogicIsOn = true;
    
    /** Anti-aliased text? */
    private boolean antiAliasedText =  false;
    
    private String xslt;
    
    /** Loop check */
    private ArrayList loopCheck = null;
    
    // References
    
    /** Toolbar reference */
    private BrowserToolbar toolbar;
    
    /** Anti-aliased Graphics reference */
    private Graphics2D g2;
    
    
    
    // constructor
    
    /** Creates new instance of MassiveJEditorPane. 
     *  @param t toolbar reference
     *  @param url startup URL
     */
    public MassiveJEditorPane(
            BrowserToolbar t,
            String url,
            boolean rewriteIsOn)
        throws
            IOException
    {
        // The superclass constructor loads the startup URL before the toolbar and rewrite fields
        // below are assigned.
        super(url);
        toolbar = t;
        this.rewriteIsOn = rewriteIsOn;
        
        try {
            // Only the exact value "false" turns transcoding off. Any other value, or no value,
            // leaves the constructor argument in force.
            String rewrite = System.getProperty("zendelix.massive.transcode");
            if (rewrite != null) {
                if (rewrite.equals("false")) {
                    System.out.println("Massive markup transcoder is offline");
                    this.rewriteIsOn = false;
                }
            }
            
        } catch(AccessControlException e) {
            Console.info(this, e.getMessage());
        } catch (Exception e) {
            Console.info(this, e.getMessage());
        }
        
    }
    
    
    
    
    
    protected String paramString() {
        System.out.println("paramString");
        return super.paramString();
    }
    
    
    public void read(InputStream in, Object desc) throws IOException {
        System.out.println("read");
        super.read(in,desc);
    }
    
    
    public EditorKit getEditorKit() {
        return super.getEditorKit();
    }
    
    
    public EditorKit getEditorKitForContentType(String type) {
        // Only HTML gets the custom kit, whose views come from MassiveViewFactory. Each call
        // builds a new kit instance.
        if (type.equals("text/html")) {
            return new HTMLEditorKit() {
                
                
                
                
                public ViewFactory getViewFactory() {
                    return new MassiveViewFactory();
                }
                
                protected Parser getParser() {
                    return super.getParser();
                }
                
                
            };
        } else {
            return super.getEditorKitForContentType(type);
        }
        
        
    }
    
    public void setEditorKit(EditorKit kit) {
        super.setEditorKit(kit);
    }
    
    public void setEditorKitForContentType(String type, EditorKit k) {
        super.setEditorKitForContentType(type,k);
    }
    
    /** Check for loops.
     *  This method aids in preventing infinite redirect loops.
     *  @param page new URL to check.
     *  @throws IOException if the redirect URL was in the recent history.
     */
    private synchronized void loopCheck(URL page)
    throws IOException {
        // Holds at most the two most recent URLs fetched since the last reset. For example, A, B,
        // A throws on the second A. But A, B, C, A passes, because after C the list is [B, C].
        if (loopCheck == null) {
            loopCheck = new ArrayList(2);
        }
        if (loopCheck.contains(page)) {
            throw new IOException("Infinite redirect loop exception");
        } else {
            if (loopCheck.size() >= 2) {
                loopCheck.remove(0);
            }
            loopCheck.add(page);
        }
        
    }
    
    
    /**
     * Called before each navigation so that pages seen earlier do not count as a loop.
     */
    public void resetLookCheck() {
        if (loopCheck != null) {
            loopCheck.clear();
        }
    }
    
    
    private static String STATE_TOOLBARURL = "url";
    static Map desktopHints = null;
    static {
        
        // Read once at class load. It is null when the desktop offers no font hints, and paint
        // then uses fixed hints.
        Toolkit tk = Toolkit.getDefaultToolkit();
        desktopHints = (Map)tk.getDesktopProperty("awt.font.desktophints"); 
        
    };
    /**
     * Runs on the event thread. Only the STATE_TOOLBARURL key is acted on: the URL is inserted at
     * the top of the toolbar list and selected.
     */
    private class state implements Runnable {
        String v; String s;
        state(String v, String s) {
            this.v = v;
            this.s = s;
        }
        
        public void run()  {
            if (s.equals(MassiveJEditorPane.STATE_TOOLBARURL)) {
                toolbar.getNewInput().insertItemAt(v, 0);
                toolbar.getNewInput().setSelectedIndex(0);
            }
        }
    }
    protected InputStream getStream(URL page)
    throws IOException {
        
        if (page == null || page.getHost() == null) {
            System.out.println("MassiveJEditorPane.getStream error 1");
        }
        
        
        
        loopCheck(page); /* Prevent infinite loops */
        
        
        if (toolbar != null) {
            // The panel selects the target URL before loading it, so only a fetch of a different
            // URL adds a toolbar entry.
            if (!page.toString().equals(toolbar.getNewInput().getSelectedItem().toString())) {
                // OK, the url in the toolbar is not what we are actually
                // hitting. The toolbar update is dispatched on the event thread.
                
                
                EventQueue.invokeLater(
                        new state(page.toString(),STATE_TOOLBARURL));
            }
        }
        
        // The query is cut off first so a URL such as "host/a.png?x=1" is still seen as an image.
        String cleanurl = page.toString();
        if (cleanurl.indexOf("?") != -1) {
            cleanurl = cleanurl.substring(0, cleanurl.indexOf("?"));
        }
        // The test has no dot, so any URL whose last letters are gif, jpg or png matches. Such a
        // URL is served as a one-tag HTML page that references the image, not as raw bytes.
        if (cleanurl.endsWith("gif") || cleanurl.endsWith("jpg")
        || cleanurl.endsWith("png")) {
            String placeholder = 
                    new StringBuffer("<img src=")
            .append(page.toString()).append(">").toString();
            return new ByteArrayInputStream(placeholder.getBytes());
        } else {
            if (rewriteIsOn) {
                // The transcoder wraps the fetched stream, so markup is rewritten as it is read.
                return new StreamTranscoder(super.getStream(page));
            } else {
                return super.getStream(page);
            }
            
        }
        
    }
    
    
    public void paint(Graphics g) {
        if (antiAliasedText) {
            g2 = (Graphics2D)g; 
            
            if (desktopHints == null) {
                g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING, 
                        RenderingHints.VALUE_ANTIALIAS_ON); 
                g2.setRenderingHint(
                        RenderingHints.KEY_RENDERING, 
                        RenderingHints.VALUE_RENDER_QUALITY); 
            } else {
                g2.setRenderingHints(desktopHints);
            }
            
            super.paint(g2); 
        } else {
            super.paint(g);
        }
    }
    
    
    public void update(Graphics g) {
        if (antiAliasedText) {
            
            repaint();
        }
    }
    
    
    // Getters and setters
    
    
    /** Does this pane have antialiased text?
     */
    public boolean isAntiAliasedText() {
        return antiAliasedText;
    }
    
    
    /** Enable anti-aliased text rendering 
     *  @param antiAliasedText Whether or not to enable anti-aliased text 
     *                         rendering.
     */
    public void setAntiAliasedText(boolean antiAliasedText) {
        this.antiAliasedText = antiAliasedText;
    }

    
}
