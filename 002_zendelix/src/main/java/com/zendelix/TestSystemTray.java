/*
 * Demo that, when the desktop supports a system tray, shows a small owner frame and adds a tray
 * icon whose default action brings that frame to the front. Pressing or releasing the mouse on the
 * icon can show a Swing popup menu holding an exit item, with the frame set as the popup's
 * invoker. After the icon is added, a balloon message is shown; if adding fails, the error is
 * logged as a warning.
 */
package com.zendelix;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class TestSystemTray {
	/**
	 * Static so the anonymous listeners in main can reach them; both are set before the listeners
	 * are registered.
	 */
	static JFrame owner;
	static JPopupMenu jfcPopup;

	public static void main(String[] args) {
		TrayIcon trayIcon = null;

	    if (SystemTray.isSupported()) {
	        // get the SystemTray instance
	        SystemTray tray = SystemTray.getSystemTray();
	        // load an image
	        Image image = new ImageIcon(TestSystemTray.class.getResource("/images/zendelix.png")).getImage();
	        owner = View.asApplication("JFC/SystemTray bug", new JLabel("Press here after popup"), false);
	        owner.setVisible(true);
	        // create a jfcPopup menu
	        jfcPopup = new JPopupMenu("JFC");
	        jfcPopup.add( new ExitMenuItem("Exit")) ;

	        // create the tray icon and listen for its default action
	        trayIcon = new TrayIcon(image,"Updater");
	        trayIcon.setImageAutoSize(true);
	        trayIcon.addActionListener(new ActionListener(){
                @Override
				public void actionPerformed(ActionEvent e) {
                    owner.toFront();
	            }
	        });
	        trayIcon.addMouseListener(new MouseAdapter(){
	            @Override
	            public void mousePressed(MouseEvent e) {
	                showPopup(e);
	            }
	            @Override
	            public void mouseReleased(MouseEvent e) {
	                showPopup(e);
	            }
	            // Called on both press and release because the platform decides which of them
	            // counts as the popup trigger.
	            private void showPopup(MouseEvent e) {
	                if (e.isPopupTrigger()) {
	                    jfcPopup.setLocation(e.getX(), e.getY());
	                    jfcPopup.setInvoker(owner);
	                    jfcPopup.setVisible(true);
	                }
	            }
	        });

	        try {
	            tray.add(trayIcon);
	            // The balloon message is shown only after the icon is in the tray, since it
	            // follows a successful add.
	            trayIcon.displayMessage("Acmeworks", "Connecting to Acmeworks Update Server", TrayIcon.MessageType.INFO);
	        } catch (AWTException e) {
	        	Console.warn( TestSystemTray.class, e );
	        }
	    }		    

	}
	
}
