package com.zendelix;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class TestSystemTray {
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

	        try {
	            tray.add(trayIcon);
	            trayIcon.displayMessage("Acmeworks", "Connecting to Acmeworks Update Server", TrayIcon.MessageType.INFO);
	        } catch (AWTException e) {
	        	Console.warn( TestSystemTray.class, e );
	        }
	    }		    

	}
	
}
