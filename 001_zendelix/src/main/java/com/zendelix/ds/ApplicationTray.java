/*
 * Puts the application's icon into the system tray with a popup menu for showing or hiding the
 * main frame, opening a console dialog and exiting. createApplicationTray builds the tray only for
 * the application returned by Application.getInstance(0) and turns any failure into a warning. The
 * checkbox item, toggle and useLessMemory all act on the same application frame, and toggle keeps
 * the checkbox state in step with the frame's visibility.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * System tray icon with a popup menu to show the application, open the
 * console or exit.
 */
@SuppressWarnings("serial")
public class ApplicationTray {
	
	/** The tray. */
	private SystemTray tray;
	
	/** The tray icon. */
	private TrayIcon trayIcon = null;

	/** The hide. */
	CheckboxMenuItem hide;
	
	/** The application. */
	Application application;
	
	public static void createApplicationTray(Application app) {
		if (Application.getInstance(0).equals(app)) {
			// Any Throwable from construction or create, such as a failure on a platform without a
			// usable tray, is logged as a warning instead of reaching the caller; every other
			// application only gets an info message.
			try {
				// can crash if Tray is Unimplemented
				(new ApplicationTray(app)).create();
			} catch (Throwable t) {
				Console.warn(ApplicationTray.class, t);
			}
		} else {
			Console.info(ApplicationTray.class, "first only");
		}
	}
	
	/**
	 * Instantiates a new application tray.
	 * 
	 * @param app the app
	 */
	public ApplicationTray(Application app) {
		this.application = app;
	}
	
	/**
	 * Creates the tray icon.
	 */
	public void create() {
		if (SystemTray.isSupported()) {
			tray = SystemTray.getSystemTray();
			
			ImageIcon ii = new ImageIcon(getClass().getResource("/images/zendelix.png"));

			Image image = ii.getImage();
			// The popup menu is filled in an instance initializer, which adds the visibility
			// checkbox, the console item, a separator and the exit item in that order.
			trayIcon = new TrayIcon(image, application.getApplicationName(), 
					new PopupMenu() {
						{
							MenuItem item = new MenuItem(Content.getString("console"));
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									showConsole();
								}
							});
							// Starts checked, matching a shown frame; AWT flips the checked state
							// itself on each click, while the listener flips the frame's
							// visibility.
							hide = new CheckboxMenuItem(Content.getString("show") + " " + application.getApplicationName(), true);
							hide.addItemListener(new ItemListener() {

								@Override
								public void itemStateChanged(ItemEvent e) {
									CheckboxMenuItem ok = (CheckboxMenuItem) e.getSource();
									useLessMemory();
									application.getApplicationFrame().setVisible(!application.getApplicationFrame().isVisible());
								}
							});
							MenuItem exit = new MenuItem(Content.getString("exit2"));
							exit.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									Application.exit(application);
								}
							});
							add(hide);
							add(item);
							addSeparator();
							add(exit);
						}
					});
			// Scales the image to whatever size the tray gives the icon.
			trayIcon.setImageAutoSize(true);
			trayIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});

			trayIcon.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Button 1 is the primary mouse button, so only a primary click toggles the
					// frame.
					if (e.getButton() == 1) {
						toggle();
					}
				}
			});
			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				Console.warn(this, e);
			}
		}
	}
	
	/**
	 * Toggle.
	 */
	final void toggle() {
		// Iconifying or restoring before the visibility flip means a hidden frame comes back in
		// the normal state, and the setState call afterwards makes the checkbox match the new
		// visibility.
		useLessMemory();
		application.getApplicationFrame().setVisible(!application.getApplicationFrame().isVisible());
		application.getApplicationFrame().toFront();
		hide.setState(application.getApplicationFrame().isVisible());
	}
	
	/**
	 * Use less memory.
	 */
	final void useLessMemory() {
		// A visible frame is iconified just before it is hidden; a hidden one is set to NORMAL so
		// it reappears restored rather than minimized.
		if (application.getApplicationFrame().isVisible()) {
		application.getApplicationFrame().setExtendedState(JFrame.ICONIFIED);
		} else {
			application.getApplicationFrame().setExtendedState(JFrame.NORMAL);
		}
	}
	
	/**
	 * Show console.
	 */
	final void showConsole() {
		new ConsoleDialog(application).setVisible(true);
	}
}
