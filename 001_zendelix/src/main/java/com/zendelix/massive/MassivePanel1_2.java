/*
 * Hosts a small Swing web browser: a toolbar combo box for addresses, a JEditorPane subclass for
 * pages, and a History list, all wired together in the constructor. Navigation always goes through
 * browse(), which normalises the address on the event queue and calls setPage. The document
 * listener then reports the title, records history and switches SSL mode once the page's document
 * changes. Hyperlink, key and popup listeners feed back into browse(). State is published to
 * outside listeners as "status", "downloading", "title" and "ssl" property changes. A static block
 * registers the JSSE provider and protocol handler package once per class load.
 */
package com.zendelix.massive;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.NetPermission;
import java.net.UnknownHostException;
import java.security.AccessControlException;
import java.security.Provider;
import java.security.Security;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MassivePanel1_2 extends JPanel implements DropTargetListener, KeyListener, BrowserToolbar.binder, BrowserPopup.binder, MenuBookmark.binder
{
	// members
	private String				home;
	private MassiveJEditorPane	browserpane;
	private BrowserToolbar		toolbar;
	private BrowserPopup		popup;
	private DocumentListener	dl;
	private JScrollPane			scroll;
	private History				history;
	private boolean		        historyDisabled;
	private boolean		        urlInTitleDisabled;
	private boolean		        popupDisabled;
	/**
	 * Status text shown while a page loads; the key handler publishes the same text when Enter is
	 * pressed.
	 */
	private String				downloading = Content.getString( "loadingpage" );
  	private final String 		os = new StringBuffer().append( System.getProperty ( "os.name", "Unknown" ) ).append( " " ).append( System.getProperty ( "os.version", "Unknown" ) ).append( " " ).append( System.getProperty ( "os.arch", "Unknown" ) ).toString();
  	/**
  	 * Built once per instance from the os.name, os.version and os.arch properties, with "Unknown"
  	 * for any that is missing; the constructor logs it and installs it as the JVM-wide http.agent
  	 * property.
  	 */
  	private final String        useragent = new StringBuffer().append( "Massive/1.3" ).append( " " ).append( "(" ).append( "Platespiller" ).append( "; " ).append( os ).append( ")" ).toString();

  	// reference to blank page
  	static String blank;

  	// name of instance
  	private String name;

	static {
		
		// Resolved from the classpath, so the blank page works the same from a jar or a directory;
		// the no-argument constructor, main and reload all use it.
		blank = MassivePanel1_2.class.getResource( "/com/zendelix/massive/blank.html" ).toString();

		// Security protocol
		try {
			// A security manager may refuse this, so the refusal is only logged and class loading
			// carries on.
			System.setProperty ( "java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
		}	catch( AccessControlException ace ) {
			Console.info( MassivePanel1_2.class, ace.getMessage() );
		}
							
		// Load SSL module
		try {
			Class jsseProviderClass = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
			if( jsseProviderClass != null ) {

				// Adds the provider only when none named SunJSSE is installed, so loading the
				// class again never registers it twice.
				if( Security.getProvider( "SunJSSE" ) == null ) {
					Security.addProvider( (Provider)jsseProviderClass.newInstance() );
				}
				
				System.out.println( "Sun JSSE <STATIC>" );
			}
		} catch( AccessControlException ace ) {
			Console.info( MassivePanel1_2.class, ace.getMessage() );
		} catch( IllegalAccessException cfe ) {
			System.out.println( new StringBuffer().append( "Unable to load the JSSE SSL stream handler.  Check classpath." ).append( cfe.toString() ).toString() );
		} catch( InstantiationException cfe ) {
			System.out.println( new StringBuffer().append( "Unable to load the JSSE SSL stream handler.  Check classpath." ).append( cfe.toString() ).toString() );
		} catch( ClassNotFoundException cfe ) {
			System.out.println( new StringBuffer().append( "Unable to load the JSSE SSL stream handler.  Check classpath." ).append( cfe.toString() ).toString() );
		}
	}

	public MassivePanel1_2()
    {
	        // Uses the bundled blank page as home and "Massive" as the instance name.
	        this( blank, "Massive" );
	}

	public MassivePanel1_2(final String url, final String n)
	{
		name = n;
		historyDisabled = false;
		urlInTitleDisabled = false;

		//---------------------------------------------
		if (url != null) {
			home = url;
		} else if (home == null) {
			home = "http://www.browser-home.example/agent/massive/";
		}

		if( home.trim().length() != 0 ) {
		    info( new StringBuffer().append( "Home set to: " ).append( this.home ).toString() );
		}
		
		//---------------------------------------------
		// Users toolbar
		//---------------------------------------------
		add( toolbar = new BrowserToolbar( this, home ), BorderLayout.NORTH );
		// Created first because the editor pane, the hyperlink listener and browse() all read its
		// address combo box, but it is hidden.
		toolbar.setVisible(false);

		// Registers the panel as its own drop target; every drop callback below is empty, so drops
		// are accepted but ignored.
		new DropTarget( this, DnDConstants.ACTION_COPY_OR_MOVE, this );

		//----------------------------------------------------------------------
		// Check permission to set default authenticator
		//----------------------------------------------------------------------
		NetPermission setDefaultPermission = new NetPermission( "setDefaultAuthenticator" );

		SecurityManager sm = System.getSecurityManager();

		try {
			// The result of this check is only logged; the constructor installs no authenticator
			// either way.
			if( sm != null ) sm.checkPermission( setDefaultPermission );
		} catch( SecurityException se ) {
			info(new StringBuffer().append( "Exception: Unable to set authenticator" ).append( " (" ).append( se.getMessage() ).append( ")" ).toString() );
		}

    	//---------------------------------------------
		// User agent
    	//---------------------------------------------
		info( useragent );

		try {
			// Changes a JVM-wide property, so it affects every panel and every HTTP connection in
			// the same VM, not just this one.
			System.setProperty( "http.agent", useragent );
		} catch ( AccessControlException e ) {
			info( new StringBuffer().append( "Exception: " ).append( e.getMessage() ).toString() );
		}

		//---------------------------------------------
		// History services
		//---------------------------------------------
		history = new History();

		//---------------------------------------------
      	// Content pane (main browser area)
		//---------------------------------------------
		setLayout( new BorderLayout() );

		try
		{
        	browserpane = new MassiveJEditorPane( this.toolbar, blank, false );

			// if a new input is pressent then set on browserpane object
			if( toolbar.getNewInput() != null )
			{
				// browse() queues the load with invokeLater, so it runs only after the constructor
				// has finished attaching the listeners below.
				browse( (String)(toolbar.getNewInput() ).getSelectedItem() );
			}

			//----------------------------------------------------------------------
			// DO NOT ALLOW THE USER TO EDIT THE CONTENTS
			//----------------------------------------------------------------------
			browserpane.setEditable( false );

			// Listen for (hyper)link events
			browserpane.addHyperlinkListener(
					new HyperlinkListener()
            {
						public void hyperlinkUpdate( HyperlinkEvent e )
						{
	                	// Activating a link shows a wait cursor, navigates through browse(), then
	                	// puts the full URL into the combo box. Entering and leaving a link
	                	// publish "status" instead.
	                	if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
	                	{
	                    	info( new StringBuffer().append( "hyperlink event; " ).append( e.getURL().toString() ).toString() );


	                    	if( toolbar.getNewInput() != null )
	    					{
	                    		toolbar.getNewInput().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ) );
	    					}

	                    	browse( e.getURL().toString() );

	                    	if (toolbar.getNewInput() != null)
		                        toolbar.getNewInput().setSelectedItem( e.getURL().toExternalForm() );
	                	}
						     else if( e.getEventType() == HyperlinkEvent.EventType.ENTERED )
						     {
	    					if( e.getURL() != null )
							      firePropertyChange( "status",
										  "",
										  e.getURL().toString() );
						}
						else
						if( e.getEventType() == HyperlinkEvent.EventType.EXITED )
						{
							firePropertyChange( "status" ,
									" ",
									Content.getString( "idle" ) );
	                    }
	                }
            }
            );

			// Publish property change
			browserpane.addPropertyChangeListener(
					new PropertyChangeListener()
							{
						public void propertyChange( PropertyChangeEvent e )
						{
							if( e.getPropertyName().equals( "page" ) )
							{
								// Fired when the pane's "page" property changes, which is when a
								// setPage load completes; it turns the loading flag off and
								// restores the normal cursors.
								firePropertyChange( "downloading", true, false );
								browserpane.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
								toolbar.getNewInput().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.TEXT_CURSOR ) );
							}
						}
                	}
			);

			// The listener is kept in dl so that browse() can attach it again to each document
			// that setPage installs.
			browserpane.getDocument().addDocumentListener( dl = new DocumentListener()
			{
					public void changedUpdate( DocumentEvent e )
					{
					    // set the title
					    String title = (String)browserpane.getDocument().getProperty( "title" );
					    
					    firePropertyChange( "title" , "", title );

					    
                        // A caller's setHistoryDisabled(true) lasts only until the next browse(),
                        // which sets the flag back to false.
                        if (!isHistoryDisabled())
                        {
                        	history.addHistoryItem(title,
                                                               (String) toolbar.getNewInput().getSelectedItem());
                        }

                        toolbar.addBrowseListItem();
                        toolbar.getNewInput().requestFocus();

						if( getCurrentURL().startsWith( "https:" ) )
                        {
                            toolbar.sslMode( true );
                            firePropertyChange( "ssl", false, true );
                        }
                        else
                        {
                            toolbar.sslMode( false );
                            firePropertyChange( "ssl", true, false );
                        }
	                }

	                public void insertUpdate( DocumentEvent e )
	                {
		                // do nothing.
	                }

	                public void removeUpdate( DocumentEvent e )
	                {
		                // do nothing.
	                }
                }
			);
            }
			catch( NullPointerException np )
		  {
			  // If the pane cannot be built, browserpane stays null; the scroll pane is still
			  // added and the dialog below reports the failure.
			  info( np.getMessage() );
    	}
			catch( IOException ioe )
			{
				info( ioe.getMessage() );
			}

			// construct main scroll pane for base class
			add( scroll = new JScrollPane( browserpane ), BorderLayout.CENTER );

			if( browserpane == null )
			{
      			JOptionPane.showMessageDialog( null, "Browser component creation failed" );
			}
			else
			{
		        //----------------------------------------------------------------------
		    	// Construct listener that brings up the menu
		    	//----------------------------------------------------------------------
         browserpane.addKeyListener( this );
				 // No "parent-jframe" client property has been set during construction, so
				 // getParentJFrame gives the popup null here.
				 browserpane.addMouseListener( popup = new BrowserPopup( getParentJFrame(), this ) );

				 if( toolbar != null )
				 {
					 toolbar.getNewInput().addKeyListener( this );
         }
		    }
	  }

	public JFrame getParentJFrame()
	{
		  // Returns whatever frame setParent stored, or null before setParent has run.
		  return (JFrame)getClientProperty( "parent-jframe" );
	}

  //----------------------------------------------------------------------
  // Methods in lieu of binding
  //----------------------------------------------------------------------
	public void back()
	{
		// Whatever the history returns goes straight to browse(); an empty string just ends in
		// stop().
		browse( history.back() );
	}

	public void forward()
	{
		browse( history.forward() );
	}

	public void viewsource()
	{
		if( isURLInTitleDisabled() )
		{
			// With URL-in-title disabled, the source view is opened with false.
			ViewSource.create( browserpane, false );
		}
		else
		{
			ViewSource.create( browserpane );
		}
	}

  	public void properties(){}

	public void reload()
	{
		info( "reload" );
          // Both loads are queued in order. Loading blank first means the second setPage gets a
          // different URL from the current one, so JEditorPane fetches the page again instead of
          // skipping it. The address is read now, before either load runs.
          this.browse( blank );
	  	  this.browse( (String)this.toolbar.getNewInput().getSelectedItem() );
    }

	public void stop()
	{
		// Only resets the cursor and the loading flag; the editor pane and any load already
		// started are left alone.
		toolbar.getNewInput().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.TEXT_CURSOR ) );
		firePropertyChange( "downloading", true, false );
	}

	// browse
	//             convert to url
	//             update toolbar
	//             set browserpane page - invokelater

	public void browse(final String location)
    {
	    // Clears the history flag at once. The rest of the work is queued on the event dispatch
	    // thread, so callers return before the page loads.
	    this.setHistoryDisabled( false );
	    
		// Run in queue
		EventQueue.invokeLater( 
				new Runnable() {
						public void run()
						{
							String realURL = "";

							try
							{
								toolbar.getNewInput().getSelectedItem(). toString();
								String url = location;

								// Nothing to load
								if ( url.equals( "" ) )
								{
									stop();
									return;
								}

								if( url.indexOf( "://" ) == -1 && !url.startsWith( "file:" ) && !url.startsWith( "jar:" ) &&
								    !url.startsWith("/") && !url.startsWith("."))
								{
									realURL = new StringBuffer().append( "http://" ).append( url ).toString();
								}
								else
								{
									realURL = url;
								}

								browserpane.setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ) );
								browserpane.resetLookCheck();
								toolbar.getNewInput().setSelectedItem( realURL );
								// The old values differ from the new ones, so both events always
								// reach listeners.
								firePropertyChange( "downloading", false, true );
								firePropertyChange( "status", "", downloading );

								if( !realURL.startsWith("/") && !realURL.startsWith("."))
                                {
                                    info( "not found" );
                                }
                                else
                                {
								    info("startsWith /");
								    try
								    {
									    // Paths that start with "/" or "." are turned into file
									    // URIs. Example: "./a.html" becomes a file: URI resolved
									    // against the working directory. If this is denied, the
									    // raw path is kept.
									    realURL = (( java.io.File) new java.io.File( realURL ) ).toURI().toString();
								    }
								    catch( AccessControlException ace )
								    {
								    }
                                }

								browserpane.setPage( realURL );
								// setPage may install a new document, so the title and history
								// listener is attached again; otherwise changedUpdate would stop
								// firing for later pages.
								browserpane.getDocument().addDocumentListener( dl );

								toolbar.getNewInput().setSelectedItem( toolbar.getNewInput().getSelectedItem() );
								browserpane.requestFocus();
							}
							catch( MalformedURLException x )
					        {
								info( x.getMessage() );
								// Both malformed addresses and failed loads end in browserError,
								// which replaces the page with a one-line message.
								browserError( x );
							}
							catch( IOException x )
					        {
								info( x.getMessage() );
								browserError( x );
							}
						}
                }
		);
	}

    public String getCurrentURL()
    {
        // Reads the URL of the page on display, not the address typed into the combo box.
        return browserpane.getPage().toExternalForm();
    }

    public String getHome()
    {
        return home;
    }

    public String getCurrentTitle()
    {
        // Falls back to the current URL when the document has no "title" property.
        return ( browserpane.getDocument().getProperty( "title" ) == null) ? getCurrentURL() : browserpane.getDocument().getProperty( "title" ).toString() ;
    }

	private void browserError( Exception e )
    {
		try
		{
			// Done loading
			firePropertyChange( "downloading", true, false );

			// Set status
			firePropertyChange( "status" , " ", Content.getString( "idle" ) );

				//-----------------------------------------------------
				// Clear browserPane html contents
				//-----------------------------------------------------
				browserpane.getDocument().remove( 0, browserpane.getDocument().getLength() );

				// The message is chosen from the cause. Example: an IOException caused by
				// UnknownHostException("foo") shows "Unknown host: foo"; with no cause, the
				// exception's own message follows "Error: ".
				Throwable cause = e.getCause();

				if( cause != null )
                {
					if( cause instanceof FileNotFoundException )
                    {
						browserpane.getDocument().insertString( browserpane.getDocument().getLength(),  new StringBuffer().append( "Not found: " ).append( e.getCause().getMessage() ).toString(), null );
		    		}
					else if( cause instanceof UnknownHostException )
                    {
						browserpane.getDocument().insertString( browserpane.getDocument().getLength(), new StringBuffer().append( "Unknown host: " ).append( e.getCause().getMessage() ).toString(), null );
					}
					else
                    {
						browserpane.getDocument().insertString( browserpane.getDocument().getLength(), new StringBuffer().append( "Error: " ).append( e.getCause().getMessage() ).toString(), null );
					}
                }
				else
                {
			  		browserpane.getDocument().insertString( browserpane.getDocument().getLength(), new StringBuffer().append( "Error: " ).append( e.getMessage() ).toString(), null );
		  		}
         }
		  	 catch( Exception x )
         {
		  	    // Failures while rewriting the document are only printed, so the cursor reset
		  	    // below still runs.
		  	    x.printStackTrace();
		  	}

		// Clear wait cursors
		toolbar.setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ) );
		browserpane.setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.DEFAULT_CURSOR ) );
	}

  //----------------------------------------------------------------------
  // key events
  //----------------------------------------------------------------------
    public void keyTyped( KeyEvent evt ) { }

    public void keyPressed( KeyEvent evt )
    {
        // Only Enter pressed in the address combo box navigates; Enter inside the page pane is
        // ignored.
        if( evt.getKeyCode() == KeyEvent.VK_ENTER && evt.getSource().equals( toolbar.getNewInput() ) )
        {
	        // Set status
            firePropertyChange( "status", "", downloading );

            toolbar.getNewInput().setCursor( java.awt.Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ) );

            browse( (String)toolbar.getNewInput().getSelectedItem() );

	        toolbar.getNewInput().setSelectedItem( toolbar.getNewInput().getSelectedItem() );
        }
        else if( evt.getModifiers() != KeyEvent.ALT_DOWN_MASK && evt.getModifiers() != KeyEvent.CTRL_DOWN_MASK && evt.getKeyCode() == KeyEvent.VK_ESCAPE )
        {
			stop();
        }
    }

   public void keyReleased( KeyEvent evt ) { }

  //----------------------------------------------------------------------
  // Drop target events
  //----------------------------------------------------------------------
    public void dragEnter( DropTargetDragEvent e ) { }

	public void dragOver( DropTargetDragEvent e ) { }

	public void dropActionChanged( DropTargetDragEvent e ) { }

	public void dragExit( DropTargetEvent e ) { }

	public void drop( DropTargetDropEvent e ) { }

	public MassiveJEditorPane getEditorPane()
	{
		return browserpane;
	}

	public JScrollPane getScrollPane()
    {
		return scroll;
	}

	String getMainName()
    {
		return name;
	}

	public boolean isHistoryDisabled()
    {
		return historyDisabled;
	}

	public void setHistoryDisabled(boolean historyDisabled)
    {
		this.historyDisabled = historyDisabled;
	}

	protected void info( String message )
    {
       // Writes to standard output with a "MassivePane: " prefix rather than through Console.
       System.out.println( new StringBuffer().append( "MassivePane: " ).append( message ).toString() );
	}

	public boolean isURLInTitleDisabled()
    {
		return urlInTitleDisabled;
	}

	public void setURLInTitleDisabled( boolean urlInTitleDisabled )
    {
		this.urlInTitleDisabled = urlInTitleDisabled;
	}

	public MassiveJEditorPane getWeb()
	{
		return browserpane;
	}

	public BrowserToolbar getToolbar()
	{
		return this.toolbar;
	}

	public History getHistory()
	{
		return history;
	}

	public boolean isPopupDisabled()
	{
		return popupDisabled;
	}

	public void setPopupDisabled( boolean disabled )
	{
		// Removes the popup listener whatever the argument is; passing false clears the flag but
		// does not add the listener back.
		popupDisabled = disabled;

		// remove popup
		browserpane.removeMouseListener( popup );
	}

	public void setParent( JFrame f )
	{
		info( "set jframe" );
		putClientProperty( "parent-jframe", f );
	}
	
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        // Redeclaring this protected method in this package lets other classes in the package call
        // it on a panel, since protected also grants package access.
        super.firePropertyChange( propertyName, oldValue, newValue );
    }
    

	public static void main( String[] args )
	{
		// Runs a default panel, on the blank page and named "Massive", as a stand-alone
		// application.
		View.asApplication( "MassivePane", new MassivePanel1_2() );
	}
}
