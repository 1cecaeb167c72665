/*
 * Builds a File menu with an optional New Window item, print items that are created only when
 * printEnabled is true, and a final exit entry. With an application on macOS, the exit entry is a
 * Close item handled by actionPerformed, which calls Application.shutdown. Otherwise the entry is
 * bound to actionExit, which asks for confirmation over a glass pane before calling
 * Application.exit. actionPerformed dispatches on which item fired. Printing runs on its own
 * thread and disables the print item until the job ends.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.MetaGlassPane;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.security.AccessControlException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class MenuFile extends JMenu implements ActionListener {

	private JMenuItem exit, print, preview, newwindow;
	private Icon printIcon;
	private Application application;
	private String imageFolder = "/images/eclipse/";
	private boolean printEnabled;
	/**
	 * Exit action that asks for confirmation and exits only when the user answers yes.
	 */
	public Action actionExit = new AbstractAction() {

		{
			this.putValue("Name", "Exit");
			// The accessible description is set on the enclosing menu, not on this action.
			MenuFile.this.getAccessibleContext().setAccessibleDescription("Exits this application");
		}

		public void actionPerformed(ActionEvent action) {
			Object source = MenuFile.this.application.getApplicationFrame();
			if (source instanceof JFrame) {
				// Takes the application's MetaGlassPane so it can be faded once the dialog closes.
				MetaGlassPane meta = MenuFile.this.application.doMetaGlassPane(false);
				View.optionPaneContentSync();
				JFrame wrap = (JFrame) source;
				int ok = JOptionPane.showConfirmDialog(
						wrap,
						Content.getString("doyouwanttoexit"),
						Content.getString("exit2"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null);
				// Closing the dialog returns CLOSED_OPTION, which matches no case, so like "no" it
				// only fades the pane.
				switch (ok) {
				case JOptionPane.YES_OPTION:
					Console.info(this, "application exit");
					Application.exit(application);
					break;
				case JOptionPane.NO_OPTION:
					break;
				case JOptionPane.CANCEL_OPTION:
					break;
				}
				// Runs after every answer, including after Application.exit returns.
				meta.fade();
			} else {
				// If the application frame is not a JFrame, the event is printed and no dialog
				// appears.
				System.out.println(action);
			}
		}
	};

	public MenuFile(Application parent) {
		this(parent, true);
	}

	public MenuFile(Application parent, boolean newWindow) {
		super("File");

		this.setName("file");
		this.setMnemonic('F');

		// newWindow decides whether the New Window item and its separator exist. Without it,
		// newwindow stays null.
		if (newWindow) {
			this.add(this.newwindow = new JMenuItem("New Window"));
			this.newwindow.setName("newwindow");
			// Shortcut is Shift plus the platform menu key plus N.
			this.newwindow.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_N, InputEvent.SHIFT_DOWN_MASK | Toolkit
					.getDefaultToolkit().getMenuShortcutKeyMask()
			) );
			this.newwindow.addActionListener(this);
			this.add(new JSeparator());
		}

		// a denied property read means a sandbox that cannot open new windows
		try { 			System.getProperty("user.name");	} catch (AccessControlException e) {
			if (this.newwindow != null) this.newwindow.setEnabled(false); }

		if (parent != null && !View.isRunningOnApple()) {
			// Outside macOS, the exit label names the application, for example "Exit " followed by
			// the application name.
			actionExit.putValue("Name", "Exit " + parent.getApplicationName());
		}

		application = parent;

		// Because this is false, the print and preview items are not built and their fields stay
		// null.
		printEnabled = false;

		if(printEnabled){
			try {
				printIcon = new ImageIcon(
						MenuFile.class.getResource(imageFolder + "print_edit.gif")
				);
			} catch (AccessControlException e) {
				Console.warn(this, e);
			} catch (NullPointerException e) {
				Console.warn(this, e);
			}

			this.print = new JMenuItem("Print...");
			this.print.setAccelerator( KeyStroke.getKeyStroke(
					KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
			) );
			this.print.setIcon(printIcon);
			this.print.setName("print");
			this.print.addActionListener(this);
			this.preview = new JMenuItem("Print Preview", KeyEvent.VK_V);
			this.preview.setName("printpreview");
			this.preview.addActionListener(this);
			this.preview.setEnabled(false);
			this.add(preview);
			this.add(print);
			this.add(new JSeparator());
		}
		// With an application on macOS, the last item is Close with the menu key plus W, routed
		// through actionPerformed. In every other case, the item uses actionExit.
		if (parent != null && View.isRunningOnApple()) {
			this.exit = new JMenuItem("Close");
			this.exit.setMnemonic('W');
			this.exit.setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
			));
			this.exit.setName("close");
			this.exit.addActionListener(this);
		} else {
			this.exit = new JMenuItem(actionExit);
			this.exit.setMnemonic('X');
			this.exit.setName("exit");
		}

		this.add(exit);
	}

	public void actionPerformed(ActionEvent e) {
		// preview and newwindow exist only when their flags were set at construction.
		if (this.preview != null && e.getSource().equals(preview)) {
			Console.info(this, "not implemented - preview");
		} else if (this.newwindow != null && e.getSource().equals(newwindow)) {
			application.launchNewApplication();
		} else if (e.getSource().equals(exit)) {
			Application.shutdown(this.application);
		} else if (e.getSource().equals(print)) {
			// The service lookup, dialog and job run on a new thread, so this listener returns at
			// once.
			new Thread(new Runnable(){
				public void run() {
					boolean error = false;
					String cause = "";
					try{
						// Blocks a second print request until this job ends. The item is enabled
						// again after success or after a caught error.
						print.setEnabled(false);
						PrintRequestAttributeSet pras =
								new HashPrintRequestAttributeSet();

						DocFlavor flavor = DocFlavor.STRING.TEXT_PLAIN;

						PrintService[] printService =
								PrintServiceLookup.lookupPrintServices(flavor, pras);
						Console.info(this, "printService.length=" + printService.length);
						PrintService defaultService = PrintServiceLookup
									.lookupDefaultPrintService();
						Console.info(this, defaultService.toString());
						// printDialog returns null when the user cancels, which is logged below.
						PrintService service =
								ServiceUI.printDialog(
										null, 200, 200, printService,
										defaultService, flavor, pras
								);
						if(service != null) {
							/* Create a print job to get a new print job object. */
							DocPrintJob job = service.createPrintJob();
							//Create empty doc attributes.
							DocAttributeSet das = new HashDocAttributeSet();
							//Create the Doc interface.
							Doc doc = new SimpleDoc(
									"tester java print",
									flavor,
									das
							);
							job.print(doc, pras);
							Console.info(this, "print job");

						}
						else {
							Console.info(this, "print service == null");
						}

					}catch (IllegalArgumentException x) {
						error = true;
						cause = x.getMessage();
					}catch (PrintException x) {
						error = true;
						cause = x.getMessage();
					}
					String header = "Printer Error: ";
					// The error dialog is placed over the application frame when there is an
					// application, and centred on screen otherwise.
					if(error){
						if(MenuFile.this.application != null)
							JOptionPane.showMessageDialog(MenuFile.this.application.getApplicationFrame(), header + cause);
						else
							JOptionPane.showMessageDialog(null, header + cause);
					}
					print.setEnabled(true);
				}
			}).start();
		}
	}

	/**
	 * Null when the menu was built without the New Window item.
	 */
	public JMenuItem getNewwindow() {
		return newwindow;
	}

	/**
	 * Either the macOS Close item or the item bound to actionExit.
	 */
	public JMenuItem getExit() {
		return exit;
	}
}
