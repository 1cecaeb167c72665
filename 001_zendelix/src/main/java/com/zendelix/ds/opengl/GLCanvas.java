/*
 * Renders an AWT placeholder while a Swing timer drives native GL calls. The static block loads
 * the dwt native library. addNotify starts a timer whose ticks land in actionPerformed, which
 * calls gl_initialize once and then gl_paint on every tick. removeNotify stops the timer, resets
 * the init flag and calls gl_destroy, so a later re-add starts fresh. Any Throwable from the
 * native calls sets dwtInternalError, after which ticks do nothing for that instance.
 */
package com.zendelix.ds.opengl;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class GLCanvas extends Canvas
		implements ActionListener, MouseListener {
	
	public static boolean debug = true;
	
	/**
	 * Set to true only after System.loadLibrary returns without error in the static block.
	 */
	public static boolean dwtLibraryOk = false;

	/**
	 * javax.swing.Timer reads this delay in milliseconds, so ticks arrive about every 100 ms.
	 */
	public static final int TIMER_SECONDS = 100;
	
	
	/**
	 * Static, so all instances share it and each constructor overwrites it with the toolkit's bits
	 * per pixel, e.g. 32 on a true-color display.
	 */
	private static int colorbits = 0;
	
	private boolean dwtInited = false;
	
	private boolean dwtInternalError = false;
	
	private Timer timer;
	
	private JPopupMenu popup;
	
	private Font info = new Font("Arial", Font.PLAIN, 12);
	
	/**
	 * use the default text color from the active L&F for the info text
	 * 
	 */
	private Color text = UIManager.getColor("Menu.foreground");
	
	static {
		// heavyweight popups so they show above the native canvas
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
		
		// System.loadLibrary maps this base name to dwt.dll on Windows or libdwt.so on Unix,
		// searched on java.library.path; the isFile checks below only look in the working
		// directory and print diagnostics.
		String dwtLib = "dwt";
		
		try {
			
			if (debug) {
				
				System.out.println("Library Check");
				
			}

			if (debug) {
				
				System.out.println("isFile=" + (new File(dwtLib + ".dll").isFile()));
				
			}
				
			if (debug) {
				
				System.out.println("absolutePath=" + (new File(dwtLib + ".dll").getAbsolutePath()));
				
			}
			
			System.loadLibrary(dwtLib);
			
			dwtLibraryOk = true;
    		
    	} catch (UnsatisfiedLinkError e) {
    		
    		// Only UnsatisfiedLinkError is caught, so the class still loads; the native methods
    		// then fail when called, which actionPerformed and removeNotify absorb.
    		System.out.println("GL CRITICAL ERROR - Unable to load native subsystem (Windows=" + dwtLib + ".dll, Unix=lib" + dwtLib + ".so)");
    		
    	}
        
	}
    
    public native void gl_initialize();

    public native void gl_paint();

    public native void gl_destroy();
    
    public GLCanvas() {
    	
    	colorbits = getToolkit().getColorModel().getPixelSize();

        popup = new Popup(this);
        addMouseListener(this);

    }
    
    public void paint(Graphics g) {
    	
    	g.setColor(text.darker());
		g.drawRect(0, 0, getSize().width, getSize().height);
		g.drawLine(0, 0, getSize().width, getSize().height);
		g.drawLine(getSize().width, 0, 0, getSize().height);

    	g.setFont(info);
		g.setColor(text);
		
    	g.drawString("DWT - Renderer offline", 20, 30);	
		g.drawString("Visual area: " + getSize().width + " by " + getSize().height +  " pixels - Colors: " + colorbits + " bit", 20, 44);

	}
    
	public void actionPerformed(ActionEvent evt) {
		
		if (dwtInternalError) {
			
			return;
			
		}
		
        try {
        	
	        if (!dwtInited) {
	        	
	        	// Set before gl_initialize runs so a failing init is not retried on the next tick;
	        	// the error flag then stops gl_paint as well.
	        	dwtInited = true;
	            
	            gl_initialize();
	            
	        }
	        
	        gl_paint();
	        
        } catch (Throwable e) {
        	
        	System.out.println("DWT Internal Error - Cause: " + e.getMessage());
        	
        	dwtInternalError = true;
        	
        }
        
	}

	public void install(JComponent c) {
		
		System.out.println("install " + c.toString());
		
	}

	public void addNotify() {
		
        super.addNotify();
        
        // A new peer runs addNotify again, so any old timer is stopped first; otherwise two timers
        // would both drive gl_paint.
        if (timer != null) {
        	
        	timer.stop();
        	
        }
        
        timer = new Timer(GLCanvas.TIMER_SECONDS, this);
        
        timer.start();
		
	}
    
    public void removeNotify() {
    	
        super.removeNotify();
        
        if (timer != null) {
        	
        	timer.stop();
        	
        	timer = null;
        	
        }
        
        // Cleared so the first tick after the next addNotify calls gl_initialize again.
        dwtInited = false;
        
        try {
        	
            gl_destroy();
            
        } catch (UnsatisfiedLinkError e) {
        	
        	System.out.println("Exception: " + e.getMessage());
        	
        }
        
    }
    
    /**
     * The popup trigger is a press on some platforms and a release on others, so every listener
     * method routes through this check.
     */
    private void maybeShowPopup(MouseEvent e) {
    	
        if (e.isPopupTrigger()) {
        	
            if (popup != null) {
            
            	popup.show(e.getComponent(), e.getX(), e.getY());
            	
            }
            
        }
        
    }

	@Override
	public void mouseClicked(MouseEvent e) {
		
		maybeShowPopup(e);
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		maybeShowPopup(e);
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
		maybeShowPopup(e);
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
		maybeShowPopup(e);
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
		maybeShowPopup(e);
		
	}
	
}
