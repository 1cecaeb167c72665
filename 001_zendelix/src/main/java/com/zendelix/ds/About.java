/*
 * Builds and manages an About dialog with a header, four tabs (application text, a sorted table of
 * system properties, license text and a memory panel) and, unless View.isRunningOnApple is true, a
 * close button. The constructor fills the property table before building the tabs. It also wires
 * the close button, the hide action, window events and a global Escape key processor so that each
 * stops the memory panel and hides the dialog. cleanup undoes those registrations and empties the
 * dialog. Static helpers can build a throwaway dialog, or read and sort the system properties, on
 * background threads.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The Zendelix Darkstar About dialog.
 */
public class About extends JDialog implements KeyEventPostProcessor {
	
	/**
	 * Frame the dialog is positioned against; setFrame replaces it and recenters the dialog.
	 */
	private JFrame parentFrame;
	
	// application information
	private String aboutName;
	private String aboutVersion;
	private String aboutBuild;
	
	// system properties view
	private SystemInfoModel tableModel;
	private JTable systemTable;
	
	/**
	 * Memory tab, created in createPanes; every close path calls setRunning(false) on it.
	 */
	MemoryPanel mp;
	private JTabbedPane tabs;
	
	// automatic cleanup
	private WindowAdapter wa;
	/**
	 * Kept, together with close and wa, so cleanup can detach exactly the listeners added here;
	 * close and ca stay null when no close button is built.
	 */
	private ActionListener ca;
	private JButton close;
	/**
	 * Filled by PropertyCache on its own thread: the sorted property keys and the properties they
	 * came from.
	 */
	private static ArrayList cal;
	private static Properties cp;
	private static Thread ct;
	
	/** Meta glass pane of the parent application, faded when the dialog is hidden */
	private MetaGlassPane meta;
	
	private Application app;
	private JPanel top;
	
	/**
	 * Set once cacheThread has been started; a Thread can only be started once, so this flag turns
	 * later calls into no-ops.
	 */
	static boolean cached = false;
	static boolean debug = false;
	
	public static void cacheAboutDialog() {
		if (cached) {
			return;
		}
		
		cacheThread.start();
		
		cached = true;		
	}
	
	/**
	 * Builds a dialog with no parent and cleans it up at once without showing it, so that
	 * construction runs on this thread rather than the caller's.
	 */
	private static Thread cacheThread = new Thread() {
		{
			setName("Zendelix Darkstar - Preloading About dialog");
		}
		
		public void run() {
			About a = new About();
			a.cleanup();
		}
	};
	
	public static void cache() {
		// Each call starts a new low-priority PropertyCache thread and replaces ct.
		ct = new PropertyCache();
		
		ct.setPriority(Thread.MIN_PRIORITY);
		
		// caching happens on another thread
		ct.start();
	}
	
	public About() { 
		// No parent and empty strings: the "UI" listener is skipped, and the version and build
		// lines of the about text are empty.
		this(null, "", "", "");
	}
	
	public About(Application parent) {
		// parent must not be null, since its frame, name, version and build are read before
		// anything else.
		this(
			parent.getApplicationFrame(),
			parent.getApplicationName(),
			parent.getVersion(),
			parent.getBuild()
		);
		
		// keep the meta glass pane so it can be faded on hide
		meta = parent.doMetaGlassPane(false);
	}
	
	/** Construct a new about dialog anchored to the given frame, with the provided application name, version and build */
	public About(JFrame parent, String name, String version, String build) {
		// The title is the localized "about2" string followed by the application name.
		super(parent, Content.getString("about2") + " " + name);
		
		long start = System.currentTimeMillis();
		
		this.parentFrame = parent;
		
		this.aboutName = name;
		this.aboutVersion = version;
		this.aboutBuild = build;
		
		setName("about2");
		
		// The size is set before centering so setLocationRelativeTo works from the final 570 by
		// 400 bounds.
		setSize(570, 400);
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		
		// Any failure here, including an Error, is logged as a warning instead of stopping
		// construction.
		try {
			setAlwaysOnTop(false);
		}
		catch (Throwable e) {
			Console.warn(this, e);
		}
			
		getContentPane().setLayout(new BorderLayout());
		
		// The model must exist before dumpSystem fills it and before createPanes puts systemTable
		// in a tab.
		tableModel = new SystemInfoModel(this);
		systemTable = new JTable(tableModel);
		
		// dump system properties and suspend process until done
		dumpSystem();
		
		// cleanup
		addWindowListener(wa = new WindowAdapter() {
			// mp is assigned later, in createPanes, but these handlers only run after construction
			// has finished.
			public void windowClosed(WindowEvent e) {
				mp.setRunning(false);
			}
			
			public void windowClosing(WindowEvent arg0) {
				mp.setRunning(false);
			}
		});
		
		if (parent != null) {
			// Re-applies the look and feel to this dialog whenever the parent's content pane fires
			// a "UI" property change.
			parent.getContentPane().addPropertyChangeListener("UI", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					updateUI();
				}
			});
		}

		getContentPane().add(createTopPane(), BorderLayout.NORTH);
		getContentPane().add(createPanes(), BorderLayout.CENTER);
		
		// In this case no close button is made, so close and ca stay null.
		if (!View.isRunningOnApple()) {
			getContentPane().add(createBottomPane(), BorderLayout.SOUTH);
		}
		else {
			// on OSX, include status bar instead of just close button
			getContentPane().add(new StatusBar("", null), BorderLayout.SOUTH);
		}
		
		// close button and closewindow() logic
		AbstractAction hide = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				Console.info(this, "about shutdown");
				
				// stop the memory panel
				mp.setRunning(false);
				
				cleanup();
			}
		};
		
		// View.hideLogic ties the hide action to the root pane; that action stops the memory panel
		// and calls cleanup.
		View.hideLogic(getRootPane(), hide);

		// listen for escape key
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
		
		if (debug) {
			Console.info(this, "About dialog needed " + (System.currentTimeMillis() - start) + "ms");	
		}
	}
	
	private void updateUI() {
		SwingUtilities.updateComponentTreeUI(getContentPane());
	}
	
	public void setVisible(boolean arg0) {
		// Hiding also fades the parent's meta glass pane when the dialog was built from an
		// Application; the other constructors leave meta null.
		super.setVisible(arg0);
		
		if (!arg0) {
			if (meta != null) {
				meta.fade();
			}
		}
	}
	
	public void setFrame(JFrame frame) {
		// Only the position changes; a JDialog's owner is fixed when it is constructed.
		this.parentFrame = frame;
		
		setLocationRelativeTo(parentFrame);
	}
	
	/** Dump all system properties pulled from the System object */
	private void dumpSystem() {
		try {
			// Properties is a Hashtable, so it goes straight to the update overload that looks up
			// each sorted key.
			Properties p = System.getProperties();
			ArrayList al = Collections.list(p.keys());
			
			// Keys sort in natural order, so the table lists properties alphabetically, for
			// example file.separator before java.version.
			Collections.sort(al);
			
			tableModel.update(al, p);
		}
		catch (AccessControlException e) {
			System.out.println("Exception: " + e.getMessage());
		}
	}
	
	/** Listen for escape key to cleanup */
	public boolean postProcessKeyEvent(KeyEvent arg0) {
		// The constructor registers this processor with the global focus manager, so it sees key
		// events from every window; the dialog's own key listeners get each event first.
		super.processKeyEvent(arg0);
		
		if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// stop the memory panel
			mp.setRunning(false);
			
			setVisible(false);
			
			// done with escape key listener
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		}
		
		// Returning false lets other post-processors still handle the event.
		return false;
	}
	
	/** Create the main About pane */
	private JPanel createTopPane() {
		top = new JPanel();
		
		// Borrows the default text-area background and, below, the menu font name, so the header
		// matches those components in the current look and feel.
		top.setBackground(new JTextArea().getBackground());
		
		top.setLayout(new BorderLayout());
		top.setBorder(View.emptyBorder());
		
		String f = new JMenu().getFont().getName();
		
		// bold application name
		JLabel appinfo;
		top.add(appinfo = new JLabel("<html><body><font face=" + f + "><b>" + aboutName + "</b><br><font size=-1>" + "Copyright 2008 Zendelix", SwingConstants.LEFT), BorderLayout.CENTER);
		appinfo.setName("about-info");
		
		return top;
	}
	
	/** Create the tab panes for About, System properties, license and memory */
	private JTabbedPane createPanes() {
		tabs = new JTabbedPane();
		tabs.setName("about-tabs");
		
		/**
		 *  About pane displays information about the application
		 *  
		 **/
		JTextArea about;
		tabs.add(Content.getString("about2"), new JScrollPane(about = new JTextArea()));
		
		about.setEditable(false);
		about.setLineWrap(true);
		about.setWrapStyleWord(true);
		
		String prefix = "";
		
		// The fixed prefix is added only when the name lacks it, so "Application" gains it while a
		// name already starting with it stays as is.
		if (!aboutName.startsWith("Zendelix")) {
			prefix = "Zendelix ";
		}
		
		about.setText(prefix + aboutName + "\n" +
					  "Version: " + aboutVersion + "\n" +
					  "Build: " + aboutBuild + "\n" +
					  "\n" +
					  "\u00A9 Copyright Zendelix Digital Layout and others 2001, " + 2008 + ".  All rights reserved. " +
					  "Built using the Zendelix Darkstar Application Framework and Zendelix Sparks software protection technology." +
					  " Visit http://www.vendor.example\n" +
					  "\n" +
					  "This product includes software developed by third parties. More information is available in the /ext folder.");
		
		/**
		 * System properties pane displays all system properties in clear text
		 * 
		 **/
		tabs.add(Content.getString("system"), new JScrollPane(systemTable));
		
		/**
		 * License pane allows user to view terms and conditions
		 * 
		 **/
		
		JTextArea license = new JTextArea("Zendelix\nExampletown, NOWHERE\nhttp://www.vendor.example\n\nTHIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT OWNER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.");
		
		license.setEditable(false);
		license.setLineWrap(true);
		license.setWrapStyleWord(true);
		
		JScrollPane s2;
		
		tabs.add(Content.getString("license"), s2 = new JScrollPane(license));
				
		// Selects the about text; adding the memory tab afterwards does not change the selection.
		tabs.setSelectedIndex(0);
		
		/**
		 * Memory activity pane
		 * 
		 **/
		tabs.add(Content.getString("memory"), mp = new MemoryPanel());
		
		return tabs;
	}
	
	/** Select memory tab */
	public void showMemoryPane() {
		// Index 3 is the memory tab because createPanes adds the about, system, license and memory
		// tabs in that order.
		tabs.setSelectedIndex(3);
	}
	
	/** Add bottom pane containing close button */
	private JPanel createBottomPane() {
		JPanel bottom = new JPanel();
		
		bottom.setLayout(new BorderLayout());
		bottom.setBorder(View.emptyBorder());
		
		close = new JButton(Content.getString("close"));
		// Marked default-capable so it may act as the root pane's default button.
		close.setDefaultCapable(true);
		close.requestFocus();
		close.addActionListener(ca = new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				mp.setRunning(false);
				setVisible(false);
			}
		});
		
		bottom.add(close, BorderLayout.EAST);
		
		return bottom;
	}
	
	public void cleanup() {
		// Each step checks for null so cleanup also works when close and ca were never made, and
		// when it is called more than once.
		if (mp != null) {
			mp.setRunning(false);
		}
		
		if (ca != null && close != null) {
			close.removeActionListener(ca);
		}
		
		if (wa != null) {
			removeWindowListener(wa);
		}
		
		// Removing a processor that is not registered does nothing, so this also works after
		// Escape has already removed it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
		
		removeAll();
		
		// Goes through the setVisible override, so a meta glass pane is faded here too.
		setVisible(false);
	}
	
	protected void finalize() throws Throwable {
		Console.finalizeEvent(this);
	}
	
	
	/**
	 * Reads the system properties and sorts their keys into the static cp and cal; cache starts it
	 * at minimum priority.
	 */
	private static final class PropertyCache extends Thread {
		PropertyCache() {
			setName("Zendelix - About Dialog Property Cacher");
		}
		
		public void run() {
			// dump system properties into cache for about dialog
			try {
				Console.info(this, "caching system properties");
				cp = System.getProperties();
				cal = Collections.list(cp.keys());
				Collections.sort(cal);
				Console.info(this, "caching completed");
			}
			catch (AccessControlException e) {
				System.out.println("Exception: " + e.getMessage());
			}			
		}
	}
	
	
 	/**
 	 * Two-column table model: row i pairs keyData[i] with valueData[i], and both vectors are
 	 * always cleared and filled together.
 	 */
 	static class SystemInfoModel extends AbstractTableModel  {
 		final About about;
 		private Vector keyData;
 		private Vector valueData;
 		
 		public SystemInfoModel(About tool) {
 			this.about = tool;
 			
 			keyData = new Vector();
 			valueData = new Vector();
 		}
		
		public int getRowCount() {
			return keyData.size();
		}
		
		public int getColumnCount() {
			return 2;
		}
		
		static Class stringClass;
		
		public Class getColumnClass(int column) {
			// The String class is looked up once and kept in the static stringClass; both columns
			// report String.
			Class c = stringClass;
			
			if (c == null) {
				try {
					stringClass = c = Class.forName("java.lang.String"); 
				}
				catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			
			return c;
		}
		
		public String getColumnName(int column) {
			if (column == 0) {
				return Content.getString("key");
			}
			else {
				return Content.getString("value");
			}
		}
		
		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return keyData.elementAt(row);
			}
			else {
				return valueData.elementAt(row);
			}
		}

		/**
		 * Keys and values are paired by position; values must hold at least as many elements as
		 * keys, or nextElement throws.
		 */
		public void update(Enumeration keys, Enumeration values) {
			keyData.removeAllElements();
			valueData.removeAllElements();
			
			while (keys.hasMoreElements()) {
				Object o = keys.nextElement();

				keyData.addElement(o);
				valueData.addElement(values.nextElement());
			}
			
			// A structure change rather than a data change, so the JTable also rereads column
			// names and classes.
			fireTableStructureChanged();
		}
		
		public void update(ArrayList a, Hashtable t) {
			keyData.removeAllElements();
			valueData.removeAllElements();
			
			ListIterator li = a.listIterator();
			
			while (li.hasNext()) {
				Object o = li.next();
				keyData.addElement(o);
				// Every key must be present in t; a missing key gives null here, and the toString
				// call then throws.
				String v = t.get(o).toString();
				valueData.addElement(v);
			}
			
			fireTableStructureChanged();
		}
	}
 	
	/**
	 * Fills itself with a cyclic gradient from its background colour to that colour darkened
	 * twice.
	 */
	static class GradientPane extends JPanel {
		private java.awt.geom.Rectangle2D.Double square;
		private GradientPaint gradient;
		final About about;
		
		public GradientPane(About about) {
			this.about = about;
			
			this.square = new java.awt.geom.Rectangle2D.Double(0, 600, 0, 400);
			// The colours are captured at construction, so later background changes do not alter
			// the gradient; with cyclic set to true it repeats beyond the points (0,600) and
			// (400,100).
			this.gradient = new GradientPaint(
					0, 600, getBackground(),
					400, 100, getBackground().darker().darker(), true
			);
		}
		
		public void paintComponent(java.awt.Graphics gfx) {
			if (isVisible()) {			
				super.paintComponent(gfx);
				
				Graphics2D g = (Graphics2D) gfx;
				
				// The rectangle is reset to the current size on every paint, so the gradient still
				// covers the whole pane after a resize.
				square.setRect(0, 0, getSize().getWidth(), getSize().getHeight());
				
				g.setPaint(gradient);
				g.fill(square);
			}
		}
	}
	
	public static void main(String[] args) {
		// Standalone run with sample values; closing the window ends the JVM.
		About about = new About(null, "Application", "1.0.0", "0");
		
		about.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				System.exit(0);
			}
		});
		
		about.setVisible(true);
	}
}
