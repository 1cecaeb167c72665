/*
 * Provides a desktop of internal frames with a toolbar above it, each frame showing one Layout
 * view. The constructor builds the toolbar and desktop pane, then starts a thread whose run()
 * builds the right-click popup menu, so the popup can still be null at the first mouse event.
 * Toolbar and popup actions reach actionPerformed, which opens frames, prompts for a URL, closes
 * every frame or toggles the toolbar. run(String) opens a frame for a view on the event dispatch
 * thread, and codebase maps a view name to a location depending on permissions.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.Layout;
import com.zendelix.ds.util.Do;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class JFCDesktopPanel extends JPanel implements ActionListener, MouseListener, Runnable
{
    private Layout                 layout;
    private JDesktopPane          desktop;
    /**
     * Optional applet handed to each new frame and used by codebase; it stays null unless setHost
     * is called.
     */
    private JApplet                  host;
    private JButton               clear, newPark, fromURL;
    private JPopupMenu           popup;
    private JPopupMenu        baritems;
    private JMenuItem          browser, player, graph, newwindow, launchfromurl, newdesktop, cd, c, flow;
    private JCheckBoxMenuItem  showDock;
    private JToolBar               tools;
    private       Icon               logo;
    
    private static final short CLOCK_TEXT = 1;
    
         private class state implements Runnable
         {
              short id;   
             Object  v;
             
                state(short id, Object v)
                {
                    this.id = id;
                    this.v  = v;
                }
                
             public void run()
             {
                 switch(id)
                 {
                     case CLOCK_TEXT:
                    {
                        break;
                    }
                 }
             }
         }
         
         private class ClockUpdate implements Runnable
         {
             public boolean running = true;
             public void run()
             {
                while(running)
                {
                    try
                    {
                        EventQueue.invokeLater(new state(CLOCK_TEXT, null));
                        Thread.sleep(500);
                    }
                    catch(InterruptedException e){break;}
                }
             }
         }
    
    public JFCDesktopPanel()
    {
        setLayout(new BorderLayout());
        desktop = new JDesktopPane();
        desktop.addMouseListener(this);
        // Borrows a text field's background color so the empty desktop matches the look-and-feel's
        // text area color.
        desktop.setBackground(new JTextField().getBackground());
        add(desktop, BorderLayout.CENTER);
        
        ImageIcon setURLIcon2       = null;
        ImageIcon closeWindowsIcon  = null;
        ImageIcon newWindowIcon     = null;
                
        // Each icon is optional. A missing resource leaves it null, and the matching toolbar
        // button then falls back to a text label.
        try
        {
            URL three = getClass().getResource("/images/tango/window-new.png");
            if(three  != null) newWindowIcon    = new ImageIcon(three);
            
            URL one   = getClass().getResource("/images/tango/emblem-symbolic-link.png");
            if(one    != null) setURLIcon2      = new ImageIcon(one);
                                
            URL two   = getClass().getResource("/images/tango/emblem-unreadable.png"); 
            if(two    != null) closeWindowsIcon = new ImageIcon(two);
            
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
        
        tools = new JToolBar();
        tools.setRollover(true);
        
        if(newWindowIcon==null) tools.add(newPark     = new JButton("New Frame")); else
                                tools.add(newPark     = new JButton(newWindowIcon));
                                
        if(setURLIcon2==null)   tools.add(fromURL     = new JButton("Open URL"));  else
                                tools.add(fromURL     = new JButton(setURLIcon2));
                                
        if(closeWindowsIcon==null) tools.add(clear    = new JButton("Close All"));
                                else tools.add(clear  = new JButton(closeWindowsIcon));
                                
        // The toolbar also listens for mouse events, so maybeShowPopup can tell a toolbar trigger
        // from a desktop one by the event source.
        tools.addMouseListener(this);
        
        Do.actionListener(tools, this);
        
        add(tools, BorderLayout.NORTH);
        
        // Builds the popup menu on a separate thread; see run() below.
        new Thread(this, "Zendelix Park - Desktop Loader").start();
    }
       
    public void run(final String view)
    {
      Console.info(this, new StringBuffer("launching \"").append(view ).append("\"").toString() );
      
      // The frame's constructor starts its Layout and the desktop is modified, so all of this is
      // queued onto the event dispatch thread instead of running on the caller's thread.
      EventQueue.invokeLater(new Runnable()
      {
          public void run()
          {
            // getHost() may be null; JFCDesktopFrame passes the host on to its Layout only when it
            // is non-null.
            JFCDesktopFrame m = new JFCDesktopFrame(getHost(), view);
            m.setVisible(true);
            desktop.add(m);
            m.requestFocus();
            m.toFront(); 
            desktop.moveToFront(m);
          }
      });
    }
    
    public void run()
    {        
        // Runs on the loader thread started by the constructor. Until popup is assigned here,
        // maybeShowPopup shows no desktop menu.
        popup = new JPopupMenu();
        popup.add(newwindow     = new JMenuItem("New Frame")).setName("newwindow");
        newwindow.setSelected(true);
        popup.add(new JSeparator());
        popup.add(launchfromurl = new JMenuItem("Open URL"));
        // actionPerformed does not read this item's check state; each activation flips the
        // toolbar's visibility.
        popup.add(showDock      = new JCheckBoxMenuItem("Hide Dock"));
        showDock.setSelected(false);
        
        Do.each(popup, (ActionListener) this);
    }
    
    /**
     * Returns the view unchanged when the user.dir property can be read. Reading it only tests
     * permission, and its value is discarded. When a security manager refuses the read, the view
     * is resolved in the catch block instead.
     */
    public String codebase(String url)
    {
        try
        {
            System.getProperty("user.dir");
            return url;
        }
        catch(AccessControlException e)
        {
            // With no host applet, the view is looked up as an absolute class path resource, so
            // a/b.xml becomes /a/b.xml. The resource's URL string is returned if it is found, and
            // the view as given otherwise.
            if(getHost()==null)
            {
                Console.info(this, "japplet host == null");
                URL l = getClass().getResource(new StringBuffer("/").append(url).toString() );  
                
                if(l!=null)
                {
                    return l.toString();  
                }
                else
                {
                    return url;
                }
            }
            
            // With a host, the result is the code base's protocol, then ://, then its host name,
            // then / and the view. Any port or path in the code base is left out.
            String path = new StringBuffer(String.valueOf(getHost().getCodeBase().getProtocol() ) ).append("://").append(getHost().getCodeBase().getHost() ).append("/").toString();
            
            Console.info(this, new StringBuffer("applet base=").append(path).toString() );
            
            return new StringBuffer(String.valueOf(path) ).append(url).toString();
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        // New Frame from either the popup or the toolbar opens an empty view through run(String).
        if(source.equals(newwindow)||source.equals(newPark) )
        {
            run("");
        }
        else if(source.equals(launchfromurl) || source.equals(fromURL))
        {
            // showInputDialog returns null on cancel, so nothing opens then. Action events arrive
            // on the event dispatch thread, so the frame is built directly here, and the typed
            // text goes to the frame as entered, without codebase.
            String url = JOptionPane.showInputDialog(this, "Enter view URL", "http://");
            
            if(url != null)
            {
                final JFCDesktopFrame m = new JFCDesktopFrame(getHost(), url);
                m.setVisible(true);
                desktop.add(m);
                m.toFront();
            }
        }
        else if(source.equals(clear)||source.equals(cd) )
        {
            // Logs how many components the desktop holds before closing them.
            int items = desktop.getComponentCount();
            Console.info(this, new StringBuffer().append(items).toString() );
            // walk backwards so removals don't shift the remaining indices
            for(int i=items-1;i>=0;i--)
            {
                try
                {
                    // Hiding each frame first lets a JFCDesktopFrame run its layout cleanup
                    // through its setVisible override before it is removed.
                    desktop.getComponent(i).setVisible(false);
                    desktop.remove(desktop.getComponent(i));
                }
                catch(ArrayIndexOutOfBoundsException x)
                {
                    Console.warn(this, x);
                }
            }
        }
        else if(source.equals(showDock))
        {
            tools.setVisible(!tools.isVisible());
        }
    }
    
    // TODO: Override setBackground(Color) to update dependents.
    
    private void maybeShowPopup(MouseEvent e)
    {
        // Platforms differ in whether press or release is the popup trigger, so all three mouse
        // callbacks route here and only the trigger event opens a menu.
        if(e.isPopupTrigger())
        {
			try
			{
				System.getProperty("zendelix.language");	
			}
			catch(AccessControlException a)
			{
			}
			catch(Exception x)
			{
				Console.warn(this, x);
			}
			
			// The toolbar has its own menu, baritems, shown only when set. Any other source, in
			// practice the desktop pane, gets popup once the loader thread has built it.
			if(e.getSource().equals(tools))
            {
            	if(baritems!=null)
            	{
            		baritems.show(e.getComponent(), e.getX(), e.getY());
            	}
            }
            else if(popup != null)
            {
            	popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
    
    public void removeNotify()
    {
        super.removeNotify();
    }
    
    public void removeAll()
    {
        // Besides emptying this panel, this also detaches the desktop's mouse listener and removes
        // every frame from the desktop.
        super.removeAll();
        
        desktop.removeMouseListener(this);
        desktop.removeAll();
    }
    
    public void mouseClicked(MouseEvent e)
    {
        maybeShowPopup(e);
    }
    
    public void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }
    
    public void mouseReleased(MouseEvent e)
    {
        maybeShowPopup(e);
    }
    
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    /**
     * @return the host
     */
    public JApplet getHost()
    {
        return host;
    }

    /**
     * @param host the host to set
     */
    public void setHost(JApplet host)
    {
        // Must be called before frames are opened for them to receive the applet.
        this.host = host;
    }
    
    protected void finalize()throws Throwable
    {
        super.finalize();
        Console.finalizeEvent(this);
    }

    /**
     * @return the desktop
     */
    public JDesktopPane getDesktop()
    {
        return desktop;
    }

    /**
     * @param desktop the desktop to set
     */
    public void setDesktop(final JDesktopPane desktop)
    {
        // The mouse listener is not moved and the new pane is not added to this panel; only later
        // frames and Close All use it.
        this.desktop = desktop;
    }
}
