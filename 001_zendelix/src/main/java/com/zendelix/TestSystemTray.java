/*
 * When the desktop supports a system tray, loads an icon from the classpath, shows an owner window
 * and builds a popup menu whose Exit item ends the program. It then adds a tray icon whose action
 * brings that window to the front, and shows an info balloon. If adding the icon fails, the error
 * is logged as a warning. The Class object used for resource lookup and as the logging source is
 * looked up by name once and cached in classCache. Without tray support, main does nothing.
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

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TestSystemTray {

	static JFrame owner;

	public static void main(String[] args) {

		TrayIcon trayIcon = null;

		if (java.awt.SystemTray.isSupported()) {

			// get the SystemTray instance
			SystemTray tray = SystemTray.getSystemTray();
			// load an image
			Class c = classCache;
			// Class.forName runs only while classCache is null; a missing class becomes a
			// NoClassDefFoundError.
			if (c == null) {
				try {
					c = Class.forName("com.zendelix.TestSystemTray");
				} catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
				classCache = c;
			}
			// The leading slash resolves the path from the classpath root rather than from this
			// class's package.
			Image image = new ImageIcon(c.getResource("/images/zendelix.png")).getImage();
			owner = View.asApplication("JFC/SystemTray bug", new JLabel("Press here after popup"), false);
			owner.setVisible(true);

			jfcPopup = new JPopupMenu("JFC");
			// Exit pop up item
			jfcPopup.add(new JMenuItem("Exit") {
				{
					this.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Console.info(this, e);
							System.exit(0);
						}
					});
				}
			});

			trayIcon = new TrayIcon(image, "Updater");
			// Scales the image to the size the tray gives the icon.
			trayIcon.setImageAutoSize(true);

			// Bring the owner window to front on tray icon action
			trayIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.toFront();
				}
			});

			try {
				// add throws AWTException when the tray is unavailable, in which case no balloon
				// message is shown.
				tray.add(trayIcon);
				trayIcon.displayMessage("Examplesoft", "Connecting to Examplesoft Update Server", TrayIcon.MessageType.INFO);
			} catch (AWTException awte) {
				// Same cached lookup as above, so the warning gets a class as its source.
				Class cs1 = classCache;
				if (cs1 == null) {
					try {
						cs1 = Class.forName("com.zendelix.TestSystemTray");
					} catch (ClassNotFoundException cnfe) {
						throw new NoClassDefFoundError(cnfe.getMessage());
					}
					classCache = cs1;
				}
				Console.warn(cs1, awte);
			}
		}
	}

	static JPopupMenu jfcPopup;
	static Class classCache;
}
