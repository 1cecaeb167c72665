/*
 * GLCanvas subclass whose constructor prints runtime information, plus a main that builds the
 * application window. main picks the theme from darkstyle and hands a Quad and the sizes 1000 and
 * 720 to View.asApplication. It then adds a menu bar, a bottom status bar and a key logger to the
 * returned frame, optionally swaps native decoration for look-and-feel decoration, and shows the
 * frame.
 */
package com.zendelix.ds.opengl;

import com.zendelix.ds.StatusBar;
import com.zendelix.ds.menu.MenuEdit;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.border.LineBorder;

public class WindowManager extends GLCanvas {

	public WindowManager() {
		
		System.out.println("WindowManager <INIT>");
		
		info();

	}
	
	private void info() {
		
		// Each property falls back to "undefined" when unset.
		System.out.println("DWT running on " + System.getProperty("os.arch", "undefined") + " " + System.getProperty("os.name", "undefined") + "/" + System.getProperty("os.version", "undefined") + " in userspace <" + System.getProperty("user.name", "undefined") + ">");
		
		// totalMemory and freeMemory are in bytes and describe the heap at this moment, not its
		// maximum.
		System.out.println((new Date()).toString() + "\n" + 
				"Memory heap total: " + Runtime.getRuntime().totalMemory() + ", free: " + Runtime.getRuntime().freeMemory() + 
				" - Processors: " + Runtime.getRuntime().availableProcessors());
		
		String[] keys = System.getProperty("java.version").split(".");
		
		if (null != keys && keys.length == 3) {
			
			System.out.println("warning: java.version below 1.40 " + System.getProperty("java.version"));
			
		}
		
	}
	
	private void listDevices() {
		
	    GraphicsEnvironment env =
	    GraphicsEnvironment.getLocalGraphicsEnvironment();
	    GraphicsDevice[] devices = env.getScreenDevices();
	    
	    for (int i=0; i<devices.length; i++) {
	    	
	      System.out.println(devices[i].isFullScreenSupported() + "-" +
	    		  devices[i].getAvailableAcceleratedMemory() + "-");
	      
	      GraphicsConfiguration[] configs =
				devices[i].getConfigurations();
				
				for (int j=0; j<configs.length; j++) {
					
					System.out.println(configs[j]);
					
				}
				
	    }
	    
	}

	/**
	 * Returns the Class object's string, so every instance prints "class
	 * com.zendelix.ds.opengl.WindowManager" rather than per-instance state.
	 */
	@Override
	public String toString() {
		
		return WindowManager.class.toString();
		
	}

	/**
	 * Fixed switches read only by main: verbose prints a banner, darkstyle selects the theme
	 * argument and nativeDecor keeps the system window frame.
	 */
	private static boolean verbose = true;
	
	private static boolean darkstyle = true;
	
	private static boolean nativeDecor = true;
	
	public static void main(String[] args) {
		
		if (verbose) {
			
			System.out.println("Darkstar Window Manager\n(C) Copyright 2008 Nordvik Labs. All rights reserved.\nhttp://www.nordvik-labs.example");
			
		}
		
		if (darkstyle) {
			
			View.useZendelixTheme(true);
		    
		} else {
			
			View.useZendelixTheme(false);
		    
		}
		
		JFrame f = View.asApplication("Fabric - alpha 1 20040413", new Quad(), 1000, 720, false);

		f.setJMenuBar(new JMenuBar() {
			{
				
				add(new MenuEdit(false));
				
			}
		});

		f.getContentPane().add(new StatusBar(), BorderLayout.SOUTH);
		
		// A KeyListener on the frame receives keys only while the frame itself has focus, not
		// while a child such as a canvas does.
		f.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				
				System.out.println(e);
				
			}
		});
		
		// setUndecorated must run while the frame is not yet displayable, hence before setVisible;
		// FRAME decoration asks the look and feel to draw the title bar instead.
		if (!nativeDecor) {

			f.setUndecorated(true);
			f.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
			f.getRootPane().setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.DARK_GRAY, 2),
					new LineBorder(Color.DARK_GRAY.darker(), 2)));
			
		}
		
		f.setVisible(true);

	}

}
