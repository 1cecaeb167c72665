/*
 * Builds a File menu with an optional New Window item and a final exit item, both tied to an
 * Application. On Apple hosts with an application, the last item is Close (menu key+W). Its clicks
 * reach actionPerformed, which calls Application.shutdown. Everywhere else the last item is Exit,
 * backed by actionExit, which confirms in a dialog before calling Application.exit. New Window is
 * disabled when the security manager refuses reading a system property. Print and Print Preview
 * items are built only while printEnabled is true.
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

/**
 * Menu Component file, has close,exit,print and print preview.
 * 
 */
public class MenuFile extends JMenu implements ActionListener{

	/**
	 * Public field so callers can bind the same exit behavior elsewhere; it reads application when
	 * it fires, not when it is created.
	 */
	public Action actionExit = new AbstractAction() {
		{
			putValue("Name", "Exit");
			getAccessibleContext().setAccessibleDescription("Exits this application");
		}
		public void actionPerformed(ActionEvent e) {
			Object source = application.getApplicationFrame();
			// Only a JFrame host gets the dialog; for anything else the event is just printed to
			// standard output.
			if(source instanceof JFrame){
				// The meta glass pane is requested before the dialog and faded after it, whether
				// or not the user confirmed.
				MetaGlassPane meta = application.doMetaGlassPane(false);
				View.optionPaneContentSync();			
				JFrame wrap = (JFrame)source;
				int ok = JOptionPane.showConfirmDialog(
					wrap, 
					Content.getString("doyouwanttoexit"),
					Content.getString("exit2"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.INFORMATION_MESSAGE, null);
				switch (ok) {
					case JOptionPane.YES_OPTION:
						Console.info(this,"application exit");
						// Runs only on YES; NO or closing the dialog falls through to the fade.
						Application.exit(application);
						break;
				}
				meta.fade();
			} else {
				System.out.println(e);
			}			
		}
	};

	private Icon printIcon;
	private String imageFolder = "/images/eclipse/";
	private JMenuItem exit;
	private JMenuItem print;
	private JMenuItem preview;
	private JMenuItem newwindow;
	Application application; //TODO: cast to this internally
	private boolean printEnabled;

	
	public MenuFile(Application parent){
		this(parent, true);
	}

	public MenuFile(Application parent, boolean newWindow){
		super("File");
		this.setName("file");
		super.setMnemonic('F');
		
		// New Window uses Shift plus the platform menu key plus N, so it does not clash with other
		// uses of menu-key+N.
		if(newWindow){
			add(newwindow = new JMenuItem("New Window"));
			newwindow.setName("newwindow");
			newwindow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 
				InputEvent.SHIFT_DOWN_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			newwindow.addActionListener(this);
			add(new JSeparator());
		}

		// without access to system properties a new window cannot be launched
		try {
			// The returned value is thrown away; the call is made only to see whether it throws.
			System.getProperty("user.name");
		}catch(AccessControlException e){
			if(newwindow !=null) newwindow.setEnabled(false);
		}
		
		// actionExit is an instance field, so its initializer has already run when this body
		// executes and its name can be changed here.
		if(parent != null && !View.isRunningOnApple()){
			actionExit.putValue("Name", "Exit "+parent.getApplicationName());
		}

		// application is set only after the name lookup above, which uses parent directly.
		application = parent;

		printEnabled = false;
		if(printEnabled){
			//created a printer icon
			try{
				printIcon = new ImageIcon(MenuFile.class.getResource(imageFolder+"print_edit.gif"));
			}catch(AccessControlException e){
				Console.warn(this,e);
			}catch(NullPointerException e){
				Console.warn(this,e);
			}
			print = new JMenuItem("Print...");
			print.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			print.setIcon(printIcon);
			print.setName("print");
			print.addActionListener(this);
			preview = new JMenuItem("Print Preview",KeyEvent.VK_V);
			preview.setName("printpreview");
			preview.addActionListener(this);
			//TODO: implement this
			preview.setEnabled(false);
			add(preview);
			add(print);
			add(new JSeparator());
		}
		// Close has no Action of its own; its clicks come back to this class's actionPerformed.
		if(parent != null && View.isRunningOnApple()){
			exit = new JMenuItem("Close");
			exit.setMnemonic(KeyEvent.VK_W);
			exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 
				java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			exit.setName("close");
			exit.addActionListener(this);		
		}else{
			// The item takes its label from actionExit's Name, which may include the application
			// name set above.
			exit = new JMenuItem(actionExit);
			exit.setMnemonic(KeyEvent.VK_X);
			exit.setName("exit");			
		}
		add(exit);
	}
	
	public void actionPerformed(ActionEvent e){
		// preview and newwindow may be null, so they are checked before equals. exit reaches this
		// method only on Apple hosts, where this class is its listener. print may be null, and
		// equals(null) is false.
		if(preview != null && e.getSource().equals(preview)){ 			////not done or implemented
			Console.info(this,"not implemented - preview");
		}else if(newwindow != null && e.getSource().equals(newwindow)){
			application.launchNewApplication();
		}else if(e.getSource().equals(exit)){
			Application.shutdown(this.application);
		}else if(e.getSource().equals(print)){
			// Printing runs on its own thread so the print dialog and job do not block the event
			// dispatch thread.
			new Thread (new Runnable() {
				public void run() {
					boolean error = false;
					String cause = "";
					try {
						//can only print once at the a time
						print.setEnabled(false);
						final PrintRequestAttributeSet pras= 
							new HashPrintRequestAttributeSet();
					
						final DocFlavor flavor = DocFlavor.STRING.TEXT_PLAIN;

						PrintService[] printService = PrintServiceLookup.lookupPrintServices(flavor, pras);
						Console.info(this,"printService.length="+printService.length);
						final PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
						Console.info(this,defaultService.toString());
						// printDialog returns null when the user cancels, and then no job is
						// created.
						final PrintService service = ServiceUI.printDialog(
							null, 200, 200, printService, defaultService, flavor, pras);
						if(service != null){
							DocPrintJob job = service.createPrintJob();
							DocAttributeSet das = new HashDocAttributeSet();
							Doc doc= new SimpleDoc("kari hansen tester java print", flavor, das);
							job.print(doc, pras);
							
							Console.info(this, "print job");
						}else{
							Console.info(this, "print service == null");
						}
					}catch(IllegalArgumentException x){
						error = true;
						cause = x.getMessage();
					}catch(PrintException x){
						error = true;
						cause = x.getMessage();
					}
					
					String header = "Printer Error: ";
					if(error){
						//TODO: Localize
						if(application != null){
							JOptionPane.showMessageDialog(application.getApplicationFrame(), header+cause);
						}else{
							JOptionPane.showMessageDialog(null, header+cause);
						}
					}
					//again to be used someplace else
					print.setEnabled(true);					
				}
			}
			).start(); 
		}
	}

	/**
	 * Returns null when the menu was built with newWindow false.
	 */
	public JMenuItem getNewwindow() {
		return newwindow;
	}

	/**
	 * Returns the Close item on Apple hosts with an application, otherwise the Exit item.
	 */
	public JMenuItem getExit() {
		return exit;
	}
}
