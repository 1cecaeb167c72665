/*
 * Static helpers for Swing and AWT desktop code. They cover platform and look-and-feel detection
 * driven by system properties, and theme switching through reflection so the theme classes are
 * needed only at runtime. They also wrap panels, canvases and applets in centered frames, change
 * frame decorations and full-screen mode, take screenshots, update status bars, run interactive
 * find in tables and text components, and build menus from string arrays. Shared mutable state is
 * limited to the public color fields and osXFixedHeight, which the static initializer fills from
 * isUsingAppleLAF at class load, so a look and feel installed later is not reflected unless a
 * caller reassigns it. The asApplication overloads funnel into two builders, one for Canvas and
 * one for JComponent. The find methods re-prompt themselves recursively until the user cancels.
 * Most failures are logged through Console rather than thrown.
 */
package com.zendelix.ds.util;

import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.applet.Applet;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessControlException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Utility operations for GUI elements.
 */
public class View {
	/**
	 * Public and non-final, so any caller may replace it for every later reader.
	 */
	public static Color FOREGROUND = Color.WHITE;
	
	/**
	 * RGB 34,34,34; colorAsHex turns it into "#222222" because 34 is hex 22.
	 */
	public static Color BACKGROUND = new Color(34, 34, 34);
	
	/**
	 * System property name read by isUsingAppleLAF, isRunningOnApple and isRunningOnWindows; the
	 * exact value "false" makes each of the three return false before the operating system is
	 * examined.
	 */
	public static final String ZENDELIX_DS_DISABLE_APPLE_EXTRAS = "zendelix.apple";
	
	/**
	 * The static initializer below runs after this assignment in textual order, so the false
	 * default is replaced at class load by the result of isUsingAppleLAF;
	 * getPreferredHeightOnApple reads it.
	 */
	public static boolean osXFixedHeight = false;
	
	/**
	 * Candidate full-screen modes at 640x480 with 32, 16 and 8 bits per pixel; a refresh rate of 0
	 * is DisplayMode's value for unknown. realfullscreen uses the 16-bit entry at index 1.
	 */
	private static DisplayMode BEST_DISPLAY_MODES[] = 
		{ 
		new DisplayMode(640, 480, 32, 0),
		new DisplayMode(640, 480, 16, 0),
		new DisplayMode(640, 480, 8, 0)
		};
	
	static {
		/*
		 * Fixed heights are only used with the Apple look and feel.
		 */
		osXFixedHeight = isUsingAppleLAF();
	}

	/**
	 * Sets Substance client properties so the component is excluded from the watermark and the
	 * watermark is hidden on it; a null component is logged and ignored.
	 */
	public static void removeWatermark(JComponent component) {
	
		if (component == null) {
			Console.warn(View.class, "component is null - removeWatermark");
			return;
			
		}
		component.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
		component.putClientProperty("substancelaf.watermark.visible", Boolean.FALSE);

		/*
		 * Removes tint on Substance
		 */
		component.putClientProperty("substancelaf.colorizationFactor", new Double(1.0));
	}
	
	/**
	 * Shows the URL in a new browser window using WebStart.
	 * @param url of <code>URL</code>
	 * @return true, if success.
	 * @throws Exception the exception
	 */
	private static boolean showURL(URL url) throws Exception {
		/*
		 * WebStart
		 */
		Class<?> osxAdapter = Class.forName("javax.jnlp.ServiceManager");

		/*
		 * Lookup method arguments
		 */
		Class[] defArgs = { String.class };
		Class[] defArgs2 = { URL.class };
		Method registerMethod;

		Console.info(View.class, "ServiceManager=" + osxAdapter);
		if ((registerMethod = osxAdapter.getMethod("lookup", defArgs)) != null) {
			Object[] args = { "javax.jnlp.BasicService" };
			Object[] args2 = { url };
			Object basic = registerMethod.invoke(null, args);
			Console.info(View.class, "basic=" + basic);
			Method showMethod = basic.getClass().getMethod("showDocument", defArgs2);
			Console.info(View.class, "showDocument=" + showMethod);
			Object result = showMethod.invoke(basic, args2);
			Console.info(View.class, result);
			return true;
		}
		Console.info(View.class, "method lookup not found");
		return false;
	}

	/**
	 * Opens a url in a browser
	 * @param url
	 */
	public static void browse(String url) {
		// Every missing capability ends quietly or with a log entry. Without desktop support
		// nothing happens; a missing BROWSE action or a headless display is logged; a bad URI or
		// an I/O failure from the browser launch is logged. An AccessControlException from a
		// sandbox is logged as well.
		try {
			if (Desktop.isDesktopSupported()) {
				try {
					Desktop desktop = java.awt.Desktop.getDesktop();
					if (desktop.isSupported(Desktop.Action.BROWSE)) {
						try {
							URI uri = new URI(url);
							desktop.browse(uri);
						} catch (URISyntaxException e) {
							Console.warn(View.class, e);
						} catch (IOException e) {
							Console.warn(View.class, e);
						}
					} else {
						Console.warn(View.class, "Desktop.Action.BROWSE not supported");
					}
					
				} catch (java.awt.HeadlessException e) {
					Console.info(View.class, "no connected to a screen");
					Console.warn(View.class, e);
				}
			}
		} catch (java.lang.NoClassDefFoundError e) {
			Console.warn(View.class, e);
			// NoClassDefFoundError means the Desktop class is absent from this runtime; the URL is
			// offered as the prefilled field value so the user can copy it by hand.
			JOptionPane.showInputDialog(null, "This action requires Java 6", url);

		} catch (java.security.AccessControlException e) {
			Console.warn(View.class, e);

		}

	}

	public static Border emptyBorder() {
		return BorderFactory.createEmptyBorder(10, 10, 10, 10);
	}
	
	/**
	 * Apple systems keep the current look and feel. Because isRunningOnApple also returns false
	 * when zendelix.apple is "false", that property makes this switch to the native theme on a Mac
	 * too.
	 */
	public static void useNativeThemeUnlessOnMac() {
		if (!isRunningOnApple()) {
			try {
				useNativeTheme();
			} catch (Exception e) {
				Console.info(View.class, e.getMessage());
			}
		}
	}
	
	/**
	 * Option pane whose message is a text field above a preselected check box labelled with info.
	 * The constructor itself builds and shows the dialog, and createDialog returns a modal dialog,
	 * so construction blocks until the user closes it.
	 */
	public static class BetterOptionPane extends JOptionPane {
		
		/**
		 * Returned by getMaxCharactersPerLineCount, which JOptionPane consults when wrapping long
		 * message strings; the two-argument factory passes 50.
		 */
		int maxCharactersPerLineCount;
		JTextField field = null;
		
		BetterOptionPane(Component parent, String info, int maxCharactersPerLineCount) {
			this.maxCharactersPerLineCount = maxCharactersPerLineCount;
			
		    final JCheckBox notifyCompany = new JCheckBox();
		    notifyCompany.setText(info);
		    notifyCompany.setSelected(true);

		    setMessage(new Object[] { field = new JTextField(), notifyCompany} );
		    setMessageType(JOptionPane.QUESTION_MESSAGE);
		    setOptionType(JOptionPane.OK_CANCEL_OPTION);
		    
		    // Content.getString supplies the localized title; the setVisible call that follows
		    // blocks on the modal dialog.
		    JDialog dialog = createDialog(parent, Content.getString("input"));
		    
		    dialog.setVisible(true);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.JOptionPane#getMaxCharactersPerLineCount()
		 */
		@Override
		public int getMaxCharactersPerLineCount() {
			return maxCharactersPerLineCount;
		}
		
		/**
		 * Returns the typed text rather than the selected option, as JOptionPane normally does;
		 * whether OK or Cancel was pressed is not reported by this method.
		 */
		@Override
		public Object getValue() {
			return field.getText();
		}
		
	}
	
	/**
	 * A better OptionPane than JOptionPane
	 * @param parent
	 * @param info 
	 * @return the option pane
	 */
	public static BetterOptionPane createOptionPane(Component parent, String info) {
		return createOptionPane(parent, info, 50);
	}
	
	public static BetterOptionPane createOptionPane(Component parent, String info, int maxCharactersPerLineCount) {
		return new BetterOptionPane(parent, info, maxCharactersPerLineCount);
	}
	
	/**
	 * Writes the localized Yes, No, Cancel and OK labels into the UIManager defaults. Only option
	 * panes built afterwards pick them up, so call it again after Content's strings change.
	 */
	public static void optionPaneContentSync() {
		UIManager.put("OptionPane.yesButtonText", Content.getString("yes"));
		UIManager.put("OptionPane.noButtonText", Content.getString("no"));
		UIManager.put("OptionPane.cancelButtonText", Content.getString("cancel"));
		UIManager.put("OptionPane.okButtonText", Content.getString("ok"));
	}
	
    /**
     * Capture the primary screen.
     * @return the capture of the screen, or null if it failed
     */
  	public static BufferedImage captureScreenshotPrimary() {
  		
  		// Captures a rectangle at the origin with the toolkit's screen size, which is the primary
  		// screen. An AWTException from creating the Robot is printed and null is returned, so
  		// callers must check for null.
  		BufferedImage image;
     	try {
  		    Robot robot = new Robot();
  		    Rectangle captureSize = new Rectangle(Toolkit.getDefaultToolkit().
                    getScreenSize());
  		 
  		    image = robot.createScreenCapture(captureSize);
  		} catch (AWTException e) {
  		    e.printStackTrace(); 
  		    image = null;
  		}
  		
  		return image;
  	}
  	
    /**
     * Capture individual monitors and return as separate BufferedImages.
     * @return the multiple capture of each screen on the desktop. 
     */
  	public static BufferedImage[] captureScreenshotMulti() {
  		 // Produces one image per screen device, indexed like getScreenDevices. Each capture uses
  		 // that device's current display-mode width and height starting at 0,0. A device whose
  		 // Robot cannot be created leaves null in its slot.
  		 GraphicsEnvironment ge =
  			  GraphicsEnvironment.getLocalGraphicsEnvironment();
  			GraphicsDevice[] gs =
  			  ge.getScreenDevices();
  			BufferedImage[] screenshots =
  			  new BufferedImage[gs.length];

  			for (int i = 0; i < gs.length; i++)
  			{
  			  DisplayMode mode = gs[i].getDisplayMode();
  			  Rectangle bounds =
  			    new Rectangle(0, 0, mode.getWidth(), mode.getHeight());

  			  try
  			  {
  			    screenshots[i] =
  			      new Robot(gs[i]).createScreenCapture(bounds);
  			  }
  			  catch (AWTException e) {
  				  e.printStackTrace();
  			    screenshots[i] = null;
  			  }
  			}
  			
  			return screenshots;
  	}
		
	@SuppressWarnings("unused")
	private static void useZendelixIconsXXX() {
		try {
			UIManager.put("OptionPane.informationIcon", LookAndFeel.makeIcon(View.class,"icons/ds2007ikoner_01.png"));
			UIManager.put("OptionPane.questionIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_02.png"));
			UIManager.put("OptionPane.warningIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_03.png"));
			UIManager.put("OptionPane.errorIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_04.png"));
		} catch (Throwable e) {
			Console.warn(View.class, e);
		}
		
	}

	/**
	 * Sets the JGoodies Plastic theme to ZendelixBright through reflection. It only sets the theme
	 * and never calls UIManager.setLookAndFeel. Each reflective failure, including a missing
	 * class, is logged and ignored.
	 */
	public static void appletTheme() {
		try {
			Class.forName("com.jgoodies.looks.plastic.PlasticLookAndFeel").getMethod("setMyCurrentTheme", 
					Class.forName("com.jgoodies.looks.plastic.PlasticTheme")).
			invoke(null, Class.forName("com.zendelix.ds.look.ZendelixBright").newInstance());
		} catch (InstantiationException e) {
			Console.warn(View.class, e);
		} catch (InvocationTargetException e) {
			Console.warn(View.class, e);
		} catch (IllegalAccessException e) {
			Console.warn(View.class, e);
		} catch (NoSuchMethodException e) {
			Console.warn(View.class, e);
		} catch (SecurityException e) {
			Console.warn(View.class, e);
		} catch (ClassNotFoundException e) {
			Console.warn(View.class, e);
		}
	}
	
	public static void windowsAndGenericUnixLAF() throws IllegalAccessException, ClassNotFoundException, InstantiationException, UnsupportedLookAndFeelException {
		windowsAndGenericUnixLAF(true);
	}
	
	public static void windowsAndGenericUnixLAF(boolean shadow) throws IllegalAccessException, ClassNotFoundException, InstantiationException, UnsupportedLookAndFeelException {
	}

	/**
	 * Windows and GenericUnixLAF on Park
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws UnsupportedLookAndFeelException
	 */
	public static void windowsAndGenericUnixLAFonPARK() throws IllegalAccessException, ClassNotFoundException, InstantiationException,
	UnsupportedLookAndFeelException {
		useNativeTheme();
	}
	
	/**
	 * Returns the size with a fixed height when the Apple look and feel is in use.
	 * @param size the components size
	 * @param maxHeight the fixed height
	 * @return dimension - <code>Dimension</code> with fixed prefered height, or the given size otherwise.
	 */
	public static Dimension getPreferredHeightOnApple(Dimension size, int maxHeight) {
		// Example: a 200x40 size with maxHeight 22 yields a new 200x22 Dimension while
		// osXFixedHeight is set. Otherwise the same size object comes back unchanged, not a copy.
		if (osXFixedHeight) {
			return new Dimension((int)size.width, maxHeight);
		}
		return size;
	}
	
	/**
	 * Override zendelix.apple if disabled.
	 * @return boolean
	 */
	public static boolean isUsingAppleLAF() {
		// A sandbox AccessControlException leaves the opt-out undecided, and detection continues
		// below.
		try {
			String prop = System.getProperty(ZENDELIX_DS_DISABLE_APPLE_EXTRAS);
			if (prop != null && prop.equals("false")) {
				return false;
			}
		} catch (java.security.AccessControlException e) {
		}
		
		// True only on a Mac whose current look-and-feel name contains "Mac OS X", or on a Mac
		// with zendelix.laf-recode set to any value. Any Throwable during the check is logged and
		// yields false.
		try {
			if (isRunningOnApple() && 
				UIManager.getLookAndFeel() != null &&
				(	UIManager.getLookAndFeel().getName().indexOf("Mac OS X") != -1 ||
					System.getProperty("zendelix.laf-recode") != null
				)	
			) {
				return true;
			}
		} catch (Throwable e) {
			Console.warn(View.class, e);
			
		}
			
		return false;
	}

	/**
	 * Override zendelix.apple if disabled.
	 * @return
	 */
	public static boolean isRunningOnApple() {
		try {
			String prop = System.getProperty(ZENDELIX_DS_DISABLE_APPLE_EXTRAS);
			if (prop != null && prop.equals("false")) {
				return false;
			}
		} catch (java.security.AccessControlException e) {
		}
		
		try {
			// Case-insensitive prefix test on os.name, so "Mac OS X" matches. A missing property
			// or a sandbox refusal returns false.
			String os = System.getProperty("os.name");
			if (os == null) {
				return false;
			}
			return os.toLowerCase().startsWith("mac os x");
		} catch (java.security.AccessControlException e) {
			return false;
		}
	}

	/**
	 * Override zendelix.apple if disabled.
	 * @return
	 */
	public static boolean isRunningOnWindows() {
		// Shares the zendelix.apple opt-out with the Apple checks, so setting it to "false" also
		// makes this return false. Otherwise the result is true when os.name starts with "windows"
		// ignoring case, as in "Windows 10".
		try {
			String prop = System.getProperty(ZENDELIX_DS_DISABLE_APPLE_EXTRAS);
			if (prop != null && prop.equals("false")) {
				return false;
			}
		} catch (java.security.AccessControlException e) {
		}
		
		try {
			String os = System.getProperty("os.name");
			if (os == null) {
				return false;
			}
			
			return os.toLowerCase().startsWith("windows");
		} catch (java.security.AccessControlException e) {
			return false;
		}
	}
	
	/**
	 * Search JRootPane for and update Zendelix.StatusBar elements
	 * @param pane
	 * @param info
	 */
	public static void setStatus(JRootPane pane, String info) {
		// Only direct children of the content pane are examined, and only the first StatusBar
		// found is updated; a status bar nested inside another panel is not reached.
		if (pane == null) {
			Console.info(View.class, "JRootPane == null");
			return;
		}
		
		Component[] items = pane.getContentPane().getComponents();
		
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				((StatusBar)items[i]).setStatus(info);
				return;
				
			}
			
		}
	}
		
	/**
	 * Search JFrame for and update Zendelix.StatusBar elements
	 * @param frame
	 * @param info
	 */
	public static void setStatus(JFrame frame, String info) {
		// Same search as the JRootPane variant but without a null guard, so frame must be
		// non-null.
		Component[] items = frame.getRootPane().getContentPane().getComponents();
		
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				StatusBar sb = ((StatusBar)items[i]);
				sb.setStatus(info);
				return;
				
			}
			
		}
	}

	/**
	 * Returns true if JFrame has a StatusBar
	 * @param frame
	 * @return
	 */
	public static boolean hasStatusBar(JFrame frame) {
		// Like setStatus, it looks only at direct children of the content pane.
		Component[] items = frame.getRootPane().getContentPane().getComponents();
		
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				return true;
				
			}
			
		}
		return false;
	}
	
	public static void find(JComponent panel, JTable table, int index, String lastsearch) {
		// Passes an empty message suffix; the five-argument form appends " - " and the no-matches
		// text after a miss.
		find(panel, table, index, lastsearch, "");
		
	}
	
	public static void find(final JComponent panel, JTable table, int index, String lastsearch, String message) {
		try {
			// The prompt is prefilled with the previous term. Cancel (null) or blank input ends
			// the search chain.
			String askuser = JOptionPane.showInputDialog(panel, Content.getString("find") + message, lastsearch);
			if (askuser != null && askuser.trim().length() != 0) {
				final String findstr = askuser.toLowerCase();

				// Scans rows from index and columns left to right, comparing lowercased String
				// cells only and skipping other cell types. The inner break leaves the column loop
				// on the first hit, and the hit == -1 condition stops the row loop. Example: index
				// 3 with a match in row 5, column 2 selects row 5, and the next prompt searches
				// from row 6.
				int hit = -1;
				for (int r = index; hit == -1 && r < table.getModel().getRowCount(); r++) { 

					for (int c = 0; c < table.getModel().getColumnCount(); c++) { 
						Object obj = table.getModel().getValueAt(r, c);
						if (obj instanceof String) {
							if (((String)obj).toLowerCase().indexOf(findstr) != -1) hit = r;
						}
						if (hit != -1) {
							break;
						}
					}
				}
				if (hit != -1) {
					System.out.println("find hit at " + hit);
					
					table.requestFocus();
					
					table.setRowSelectionInterval(hit, hit);
					
					// Re-prompts with the lowercased term one row below the hit. Each round adds a
					// nested call until the user stops.
					find(panel, table, hit + 1, findstr, "");
					return;
					
				}
					
				// No hit
				find(panel, table, 0, findstr, " - " + Content.getString("no-matches"));
			}
		} catch (java.lang.IllegalArgumentException e) {
			// IllegalArgumentException can come from setRowSelectionInterval when the hit row is
			// outside the table's rows. It and a NullPointerException both end the chain with a
			// log entry.
			Console.warn(View.class, e);

		} catch (java.lang.NullPointerException e) {
			Console.warn(View.class, e);
		}
			
	}
	
	/**
	 * Any obj that is not a JTable is cast to JTextComponent, so it must be one of the two or a
	 * ClassCastException follows. The string returned by the text variant is discarded.
	 */
	public static void find(JFrame frame, Object obj, int index, String lastsearch) {
		Object result = null;
		JComponent panel = (JComponent)frame.getContentPane();

		if (obj instanceof JTable) {
			find(panel, (JTable)obj, index, lastsearch, "");
			
		} else {
			find(panel, (JTextComponent)obj, index, lastsearch, "");
		}

	}
	
	public static String find(JComponent panel, JTextComponent obj, int index, String lastsearch) {
		return find(panel, obj, index, lastsearch, "");
	}
	
	public static String find(final JComponent panel, JTextComponent obj, int index, String lastsearch, String message) {
		try {
				// Same prompt rule as the table search: null or blank input leaves the chain and
				// returns "".
				String askuser = JOptionPane.showInputDialog(panel, Content.getString("find") + message, lastsearch);
				if (askuser != null && askuser.trim().length() != 0) {
					final String findstr = askuser.toLowerCase();
					// Searches a lowercased copy of the whole document text starting at index.
					// Example: with text "Abc abc" and term "abc" from 0, the match at 0 selects
					// 0..3, and the next round starts at 3 and finds 4. An index past the end
					// gives -1, which counts as a miss.
					final int n = obj.getText(0, obj.getText().length()).toLowerCase().indexOf(findstr, index);
					if (n != -1) {
						obj.requestFocus();
						obj.select(n, n + findstr.length());
						
						// Continues after the end of the current match, so matches overlapping it
						// are skipped.
						return find(panel, obj, n + findstr.length(), findstr, "");
					}
					
					// A miss restarts from offset 0 with the prompt suffixed by " - " and the
					// no-matches text. The prompt is prefilled with lastsearch, the term offered
					// before this prompt, not the one just typed.
					return find(panel, obj, 0, lastsearch, " - " + Content.getString("no-matches"));
				}
		} catch (java.lang.NullPointerException e) {
			Console.warn(View.class, e);

		} catch (BadLocationException e) {
			Console.warn(View.class, e);
		}
		
		// Each call returns either this or a nested call's result, so callers of the chain always
		// receive an empty string.
		return "";
		
	}
	
	public static String foregroundColorAsHex() {
		// A fresh JTextArea takes its foreground from the current look-and-feel defaults, so this
		// reports the theme's text color.
		return colorAsHex(new JTextArea().getForeground());
		
	}
	
	public static String colorAsHex(Color color) {
		// Builds "#rrggbb" with two lowercase hex digits per channel, padding values 0 to 15 with
		// a leading zero. Alpha is ignored, and null gives "#000000". Example: Color(10, 200, 255)
		// yields "0a", "c8" and "ff", so "#0ac8ff".
		String ret = "#000000";
		
		if (color != null) {
			String red = "";
			String green = "";
			String blue = "";
			String hash = "#";
			
			if (color.getRed() <= 15) {
				red = "0";
			}
			red += Integer.toHexString(color.getRed());
			
			if (color.getGreen() <= 15) {
				green = "0";
			}
			green += Integer.toHexString(color.getGreen());
			
			if (color.getBlue() <= 15) {
				blue = "0";
			}
			blue += Integer.toHexString(color.getBlue());
			
			// Compound += is right-associative: blue is appended to green, that to red, and that
			// to hash.
			ret = hash += red += green += blue;
		}
		
		return ret;	
	}

	/**
	 * Returns true when called on the AWT event dispatch thread.
	 */
	public static boolean isDirty() {
		// Off the event dispatch thread it returns false without logging; on it, it logs the
		// thread name at info level and returns true.
		if (!java.awt.EventQueue.isDispatchThread()) {
			return false;
		}
		
		Thread thread;
		if ((thread = Thread.currentThread()) == null) {
			Console.info(View.class, "Not called from a thread");
		} else {
			Console.info(View.class, "This thread is dirty (AWT isEventDispatchThread == true) [name=" + thread.getName() + "]");
		}
		
		return true;
	}
	
	public static void noCrome(JFrame frame) {
		/*
		 * Totally nocrome
		 */
		frame.setUndecorated(true);
		
        // setUndecorated above throws IllegalComponentStateException if the frame is already
        // displayable, so call this before pack or setVisible. The FRAME style then asks a look
        // and feel that supports it to paint its own title bar and borders inside the root pane.
        frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        
	}
	
	public static void widget(final JFrame frame) {
		widget(frame, false, false);
	}
	
	public static void widget(final JFrame frame, boolean decorated) {
		widget(frame, decorated, false);
	}
	
	public static void widget(final JFrame frame, boolean decorated, boolean metal) {	

		
			// Undecorated widgets get a compound border whose outer white line is zero pixels
			// wide, leaving a single one-pixel line of darker white. As with noCrome, this must
			// run before the frame becomes displayable.
			if (!decorated) {
				frame.setUndecorated(true);
		        frame.getRootPane().setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.WHITE, 0), new LineBorder(Color.WHITE.darker(), 1)));
				
			} else {
				frame.setUndecorated(false);
			}
			
			// metal requests decorations drawn by the look and feel in the root pane; otherwise
			// none are drawn.
			if (metal) {
		        frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
			} else {
		        frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
			}
	        
	        frame.setAlwaysOnTop(true);
	        
	        frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
	        
	        MovableGlassPane myGlassPane;
	        // The glass pane is built over the content pane with a null first argument, placed at
	        // point -20,-20 and made visible, so it lies above all content.
	        frame.setGlassPane(myGlassPane = new MovableGlassPane(null, frame.getContentPane()));
	        myGlassPane.setPoint(new Point(-20, -20));
	        myGlassPane.setVisible(true);
	        
		
	}
	
	public static void maximize(JFrame frame) {
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.getExtendedState();	
	}

	public static void minimize(JFrame frame) {
		frame.setExtendedState(JFrame.ICONIFIED);
		frame.getExtendedState();	
	}
	
	public static void fullscreen(final JFrame frame) {
		try {
			// invokeLater only queues the undecoration, so when this is called from the event
			// dispatch thread the maximize request below happens first. Errors from setUndecorated
			// arise later on that thread, not inside this catch.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					frame.setUndecorated(true);
				}		
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		maximize(frame);
		
	}
	
	public static void listScreenOptions() {
		GraphicsEnvironment env = 
			  GraphicsEnvironment.getLocalGraphicsEnvironment();

			  GraphicsDevice[] devices =
			    env.getScreenDevices();
			  for (int i = 0; i < devices.length; i++)
			  {
				  // Prints each device's full-screen support and available accelerated memory to
				  // standard output, then each of its graphics configurations; realfullscreen
				  // calls it for diagnostics.
				  System.out.println(devices[i].isFullScreenSupported() + "-" + devices[i].getAvailableAcceleratedMemory() + "-");

			    GraphicsConfiguration[] configs = devices[i].getConfigurations();
			    
			    for (int j = 0; j < configs.length; j++) {
			    	System.out.println(configs[j]);
			    }
			  }
	}

	public static void realfullscreen(final JFrame w) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();

		GraphicsDevice[] devices = env.getScreenDevices();

		for (int i = 0; i < devices.length; i++) {
			DisplayMode dm = devices[i].getDisplayMode();
		  
			Console.info(View.class, "Screen Device: " + dm.getBitDepth() + "," + dm.getHeight() + "," + dm.getWidth());
		}
		
		
		// The default screen device is switched, whichever screen the frame is on.
		GraphicsDevice device = env.getDefaultScreenDevice();

		final Window owner = w;
		Window[] ownedWindows = w.getOwnedWindows();
		
		if (ownedWindows == null || ownedWindows.length == 0) {
			Console.info(View.class, "No owned windows");
		}
		else {
			for (int i = 0; i < ownedWindows.length; i++) {
				Console.info(View.class, "Owned Window: " + ownedWindows[i]);
			}
		}
		
		DisplayMode oldDM = device.getDisplayMode();
		boolean ok = false;
		try {
			Console.info(View.class, "Fullscreen window: " + owner);
			
			listScreenOptions();
			
			// Switches to 640x480 at 16 bits before entering full-screen mode. setDisplayMode
			// throws IllegalArgumentException for a mode the device lacks. That skips ok = true,
			// so the finally block restores the old mode and clears the full-screen window while
			// the exception propagates.
			device.setDisplayMode(BEST_DISPLAY_MODES[1]);

			device.setFullScreenWindow(owner);
			ok = true;
		
		} catch (UnsupportedOperationException e) {
			// UnsupportedOperationException, raised when the device cannot change display mode,
			// terminates the process with status 1. System.exit does not return, so the finally
			// restore does not run in this case.
			System.out.println("Fatal: " + e.getMessage());

			e.printStackTrace(System.out);
			
			System.exit(1);
			
			
		} finally {
			// Reached with ok still false only when some other exception is propagating.
			if (!ok) {
				Console.info(View.class, "Warning: realfullscreen caused a finally event");
				
				device.setDisplayMode(oldDM);
				
				device.setFullScreenWindow(null);
			}
		}
	}
	
	public static void normalize(JFrame frame) {
		// Subject to the same restriction as the other decoration changes: the frame must not yet
		// be displayable.
		frame.setUndecorated(false);
	
	}

	public static void solidify(JMenuBar menubar) {
		Component components[] = menubar.getComponents();
		
		// Heavyweight popups let each top-level menu draw above heavyweight AWT components such as
		// a Canvas, which would cover lightweight popups. Non-menu children are reported on
		// standard output and left unchanged.
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JMenu) {
				JPopupMenu popup = ((JMenu)components[i]).getPopupMenu();
				if (popup != null) {
					popup.setLightWeightPopupEnabled(false);
				}
				
			} else {
				System.out.println("view.solidify ignore - " + components[i].toString());
			}

		}
		
	}
	
	public static void enabled(JComponent component, boolean newValue) {
		
		// Only direct children change; the component itself and deeper descendants keep their
		// enabled state.
		Component components[] = component.getComponents();
		
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(newValue);
		}
	}

	/**
	 * Launch application
	 * @param title
	 * @param a
	 * @return
	 */
	public static JFrame asApplication(String title, Applet a) {
		JPanel c;
		(c = new JPanel()).setLayout(new BorderLayout());
		c.add(a, BorderLayout.CENTER);
		// init and then start run, in the applet lifecycle order, before the JComponent overload
		// builds a visible 640x480 frame that exits on close.
		a.init();
		a.start();
		return asApplication(title, c);
	}
	
	/**
	 * Launch Canvas in a new window
	 * @param title
	 * @param panel
	 */
	public static JFrame asApplication(String title, Canvas panel, boolean visible) {
		return asApplication(title, panel, 640, 480, visible);
		
	}

	/**
	 * Launch Canvas in a new window
	 * @param title
	 * @param canvas
	 */
	public static JFrame asApplication(String title, Canvas canvas, int width, int height, boolean visible) {
		JFrame frame = new JFrame(title);
		
		frame.setSize(width, height);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ndim = frame.getSize();
		// Centers the frame and lifts it 30 pixels. Example: a 1920x1080 screen and a 640x480
		// frame give x 640 and y 270. A frame larger than the screen gets negative coordinates.
		frame.setLocation((int) (dim.width - ndim.width) / 2, (int) (dim.height - ndim.height) / 2 - 30);

		try {
			// Under an applet security manager, EXIT_ON_CLOSE may be refused with
			// AccessControlException; it is logged and the default close behaviour remains.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			
		} catch (java.security.AccessControlException e) {
			Console.warn(View.class, e);
			
		}

		try {
			// When the bundled icon is missing, getResource returns null and the ImageIcon
			// constructor fails with the NullPointerException caught here.
			frame.setIconImage((new ImageIcon(View.class.getResource("/images/zendelix.png"))).getImage());
		} catch (java.lang.NullPointerException e) {
			Console.info(View.class, "No application icon found (/images/zendelix.png)");
		}

		try {
			/*
			 * Possibly not allowed with a Web Applet
			 */
			String newIcon = System.getProperty("zendelix.view.icon");
			if (newIcon != null) {
				// Here zendelix.view.icon is a file name, whereas the JComponent builder resolves
				// the same property as a classpath resource.
				frame.setIconImage((new ImageIcon(newIcon)).getImage());
			}
		} catch (java.security.AccessControlException e) {
			Console.warn(View.class, e);
			
		} catch (java.lang.NullPointerException e) {
			Console.warn(View.class, e);
			
		}

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(canvas, BorderLayout.CENTER);
	
		if (visible) {	
			frame.setVisible(true);
		}
		
		return frame;
		
		}

	
	/**
	 * Launch JApplet in a new window
	 * @param title
	 * @param a
	 */
	public static JFrame asApplication(String title, JApplet a) {
		JPanel c;
		(c = new JPanel()).setLayout(new BorderLayout());
		c.add(a, BorderLayout.CENTER);
		a.init();
		a.start();
		return asApplication(title, c);
	}
	
	/**
	 * Launch application from command-line
	 * @param args
	 * @return
	 */
	public static JFrame asApplication(String args[], JComponent panel) {
		// The frame title is the literal "args".
		return asApplication("args", panel, true);
	}

	/**
	 * Launch JPanel in a new window
	 * @param title
	 * @param panel
	 */
	public static JFrame asApplication(String title, JComponent panel) {
		return asApplication(title, panel, true);
		
	}
	
	/**
	 * Launch JPanel in a new window
	 * @param title
	 * @param panel
	 * @return the frame
	 */
	public static JFrame asApplication(String title, JComponent panel, boolean visible) {
		return asApplication(title, panel, 640, 480, visible, true);

	}

	/**
	 * Launch JPanel in a new window
	 * @param title
	 * @param panel
	 * @return the frame
	 */
	public static JFrame asApplication(String title, JComponent panel, boolean visible, boolean exitOnClose) {
		return asApplication(title, panel, 640, 480, visible, exitOnClose);

	}


	/**
	 * Launch JPanel in a new window
	 * @param title
	 * @param panel
	 * @return the frame
	 */
	public static JFrame asApplication(String title, JComponent panel, int width, int height, boolean visible) {
		return asApplication(title, panel, width, height, visible, true);
		
	}

	/**
	 * Launch JPanel in a new window
	 * @param title
	 * @param panel
	 * @param width
	 * @param height
	 * @param visible 
	 * @param exit 
	 * @return the frame
	 */
	public static JFrame asApplication(String title, JComponent panel, int width, int height, boolean visible, boolean exit) {
		
		// Dynamic layout makes the toolkit lay containers out continuously while a window is
		// resized. This is a toolkit-wide setting, not a per-frame one.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		
		JFrame frame = new JFrame(title);
		
		frame.setSize(width, height);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ndim = frame.getSize();
		frame.setLocation((int) (dim.width - ndim.width) / 2, (int) (dim.height - ndim.height) / 2 - 30);
		
		try {
			// With exit false the frame keeps JFrame's default close operation, HIDE_ON_CLOSE.
			if (exit) {
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
			
		} catch (java.security.AccessControlException e) {
			Console.warn(View.class, e);
			
		}

		try {
			frame.setIconImage((new ImageIcon(View.class.getResource("/images/zendelix.png"))).getImage());
		} catch (java.lang.NullPointerException e) {
			Console.info(View.class, "No application icon \"/images/zendelix.png\"");
			
		}
		
		try {
			/*
			 * Possibly not allowed with a Web Applet
			 */
			String newIcon = System.getProperty("zendelix.view.icon");
			if (newIcon != null) {
				// Resolved with View.class.getResource, so a name without a leading slash is
				// relative to this package. An unknown resource ends in the caught
				// NullPointerException.
				frame.setIconImage((new ImageIcon(View.class.getResource(newIcon))).getImage());
				
			}

		} catch (java.security.AccessControlException e) {
			Console.warn(View.class, e);
			
		} catch (java.lang.NullPointerException e) {
			Console.warn(View.class, e);
			
		}
		
		frame.getContentPane().setLayout(new BorderLayout());

		frame.getContentPane().add(panel, BorderLayout.CENTER);

		hideLogic(panel, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				Component src;
				src = (Component)e.getSource();

				// A parent that is a JFrame is disposed. Otherwise, for the panel added here
				// inside the default JPanel content pane, the four getParent calls climb through
				// the content pane, layered pane and root pane to the frame, which is hidden but
				// not disposed.
				if (src.getParent() instanceof JFrame) {
					((JFrame)src.getParent()).dispose();
					
				} else if (src.getParent() instanceof JPanel) {
					src.getParent().getParent().getParent().getParent().setVisible(false);
				}
			}
		});
		
		if (visible) {
			frame.setVisible(true);
			
		}
		
		return frame;
	}

	public static void hideLogic(final JComponent panel, AbstractAction abstractAction) {
		if (false) {
			panel.registerKeyboardAction(abstractAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			panel.registerKeyboardAction(abstractAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {
			// Binds the menu shortcut key (Ctrl, or Command on a Mac) plus W, and bare Escape, to
			// the action key "Escape" while the panel's window has focus. Any later put under
			// "Escape" in the panel's action map replaces the action.
			panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Escape");
			panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
			panel.getActionMap().put("Escape", abstractAction);
		}
	}

	/**
	 * Shows a panel in a dialog owned by the frame.
	 */
	public static JDialog asApplicationDialog(JFrame frame, JPanel panel, int width, int height, 
			boolean visible) {
		// Creates a non-modal dialog owned by frame; no location is set here.
		JDialog dialog = new JDialog(frame);
		 
		dialog.setSize(width, height);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		
		if (visible) {	
			dialog.setVisible(true);
		}
		
		return dialog;

	}
	
	/**
	 * 	On Windows and Generic Unix (xy) 
	 */
	public static void useZendelixTheme() {
		// Light theme with shadow on.
		useZendelixTheme(false, true);
	}

		
	/**
	 * On Windows and Generic Unix (xy) 
	 */
	public static void useZendelixTheme(boolean dark) {
		useZendelixTheme(dark, true);
	}

		
	/**
	 * On Windows and Generic Unix (xy) 
	 */
	public static void useZendelixTheme(boolean dark, boolean shadow) {		 
		boolean debug = false;
		try {
			// With dark set, the Plastic theme is replaced by ZendelixDark2 through reflection
			// before the look-and-feel step. debug is a local constant false, so method listing is
			// off and the outer catch logs nothing. Exceptions such as InvocationTargetException
			// or InstantiationException therefore pass the inner catches and are swallowed
			// silently.
			if (dark) {
				Class cl;
				try {
					cl = Class.forName("com.jgoodies.looks.plastic.PlasticLookAndFeel");
					if (debug) {
						Method[] methods = cl.getMethods();
						for (int m = 0; m < methods.length; m++) {
							if (methods[m].toString().indexOf("set") != -1) {
								System.out.println(methods[m]);
							}
						}
					}
					
					cl.getMethod("setMyCurrentTheme", Class.forName("com.jgoodies.looks.plastic.PlasticTheme")).invoke(null, 
							Class.forName("com.zendelix.ds.look.ZendelixDark2").newInstance());
					
				} catch (NoSuchMethodException e) {
					Console.warn(View.class, e);
				} catch (SecurityException e) {
					Console.warn(View.class, e);
				} catch (ClassNotFoundException e) {
					Console.warn(View.class, e);
				}
			}
			windowsAndGenericUnixLAF(shadow);
		} catch (Exception e) {
			if (debug) {
				Console.warn(View.class, e);
			}
		}
	}

		
	/**
	 * Use the system look and feel.
	 */
	public static void useNativeTheme() {		
		try {
			// Installs the platform look and feel. Components created earlier keep their old UI
			// until updated, for example with SwingUtilities.updateComponentTreeUI.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			Console.info(View.class, UIManager.getSystemLookAndFeelClassName());
		} catch (NoClassDefFoundError e) {
			// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
			Console.warn(View.class, e);
			
		} catch (Exception e) {
			Console.warn(View.class, e);
		}
	}

	public static Icon icon(String path) {
		try {
			// A path without a leading slash resolves relative to this package. A missing resource
			// raises NullPointerException, and a placeholder is returned instead, so callers never
			// receive null.
			return new ImageIcon(View.class.getResource(path));
		} catch (NullPointerException e) {
			return new IconNotFoundIcon();
		}
	}
	
	/**
	 * Placeholder icon that paints a filled black 16x16 square at the requested position and
	 * reports that size, ignoring any image data.
	 */
	public static class IconNotFoundIcon extends ImageIcon {
		private int width = 16;
		private int height = 16;
		private Color color = Color.BLACK;
		
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, width, height);
		}
		
		@Override
		public int getIconWidth() {
	        return width;
	    }

		@Override
	    public int getIconHeight() {
	        return height;
	    }
	    
	}
	
	public static JMenuBar createMenuBar(String menuarray[][], ActionListener listener) {
		JMenuBar menubar;
		menubar = new JMenuBar();
		    
		// Adds one menu per row of menuarray, in order; createMenu defines the row format.
		for (int i = 0; i < menuarray.length; i++) {
			menubar.add(createMenu(menuarray[i], listener));
		}

		return menubar;
	}
	
	public static JMenu createMenu(String items[], ActionListener listener) {
		JMenu menu;
		JMenuItem item;
			
		// items[0] is the menu title. A leading underscore is stripped and the next character
		// becomes the mnemonic, so "_File" gives title "File" with mnemonic F. An underscore with
		// nothing after it makes substring(1, 2) throw StringIndexOutOfBoundsException.
		if (items[0].startsWith("_")) {
			menu = new JMenu(items[0].substring(1, items[0].length()));
			menu.setMnemonic(items[0].substring(1, 2).toCharArray()[0]);
		} else {
			menu = new JMenu(items[0]);
		}

		// For the remaining entries, "-" adds a separator, "_Name" adds an item with a mnemonic,
		// "+Name" adds a JCheckBoxMenuItem and anything else adds a plain item; each item reports
		// to listener. A null entry stops the loop with a log line, dropping later entries.
		// Example: {"_File", "_Open", "-", "+Wrap", "Exit"} gives File with Open (mnemonic O), a
		// separator, a Wrap check box and Exit.
		for (int j = 1; j < items.length; j++) {
			if (items[j] == null) {
				Console.info(View.class, "error in menu array");
				break;
			}
			if (items[j].equals("-")) {
				menu.add(new JSeparator());
			} else {
				if (items[j].startsWith("_")) {
					item = new JMenuItem(items[j].substring(1, items[j].length()));
					item.addActionListener(listener);
					item.setMnemonic(items[j].substring(1, 2).toCharArray()[0]);
					menu.add(item);
					
				} else {
					if (items[j].startsWith("+")) {
						item = new JCheckBoxMenuItem(items[j].substring(1, items[j].length()));
						item.addActionListener(listener);
						menu.add(item);
						
					} else {
						item = new JMenuItem(items[j]);
						item.addActionListener(listener);
						menu.add(item);
					}
				}
			}
		}

		return menu;
	}
	
}
