/*
 * Static Swing and AWT helpers for a desktop app that can also run as an applet or via Java Web
 * Start. It selects and themes the look and feel, opening reflectively any theme classes that may
 * be absent, and wraps panels, applets and canvases in centred frames or dialogs. It also builds
 * menus from string arrays, runs repeating find dialogs over tables and text, sets status text,
 * changes window chrome and full screen, captures screenshots, and opens URLs. The shared state is
 * the static fields: osXFixedHeight is computed once when the class loads, from whatever look and
 * feel is installed at that moment.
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

public class View {
	/**
	 * Shared default colours; public and non-final, so any caller can change them for all later
	 * readers.
	 */
	public static Color FOREGROUND = Color.WHITE;
	public static Color BACKGROUND = new Color(34,34,34);
	/**
	 * Name of the system property that switches off macOS-specific handling when it is set to
	 * exactly "false".
	 */
	public static final String ZENDELIX_DS_DISABLE_APPLE_EXTRAS = "zendelix.apple";
	public static boolean osXFixedHeight = false;
	static {
		// Runs once at class load, so a look and feel installed later does not update this flag.
		osXFixedHeight = isUsingAppleLAF();
	}

	/**
	 * Three 640x480 modes at 32, 16 and 8 bits per pixel; a refresh rate of 0 is passed to each
	 * DisplayMode.
	 */
	private static DisplayMode[] BEST_DISPLAY_MODES = new DisplayMode[] {
			new DisplayMode(640, 480, 32, 0), new DisplayMode(640, 480, 16, 0),
			new DisplayMode(640, 480, 8, 0), };

	/**
	 * Opens the URL through the JNLP BasicService, looked up by reflection.
	 */
	private static boolean showURL(URL url) throws Exception {
		// Loads the JNLP API by name so this class still loads outside Web Start; there, forName
		// throws ClassNotFoundException to the caller.
		Class serviceManager = Class.forName("javax.jnlp.ServiceManager");

		Class[] defArgs = new Class[] { String.class };
		Class[] defArgs2 = new Class[] { URL.class };
		
		Console.info(View.class, "ServiceManager="+serviceManager);
		Method registerMethod = serviceManager.getMethod("lookup", defArgs);
		if (registerMethod != null) {
			Object[] lookupArgs = new Object[] { "javax.jnlp.BasicService" };
			Object[] showArgs = new Object[] { url };
			
			// lookup is static, so the receiver is null; the returned service object is then asked
			// for showDocument(URL) by reflection.
			Object basic = registerMethod.invoke(null,lookupArgs );
			Console.info(View.class, "basic="+basic);
			Method showMethod = basic.getClass().getMethod("showDocument",defArgs2);
			Console.info(View.class, "showDocument="+showMethod);
			Object result = showMethod.invoke(basic,showArgs );
			Console.info(View.class, result);
			return true;
		}
		Console.info(View.class, "method lookup not found");
		return false;
	}

	/**
	 * Opens the URL in the system browser through java.awt.Desktop; failures are logged, not
	 * thrown, so callers get no success signal.
	 */
	public static void browse(String url) {
		try {
			if (Desktop.isDesktopSupported()) {
				
				// Before more Desktop API is used, a call to 
				// Desktop.isDesktopSupported() MUST be made.
				try {
					
					Desktop desktop = Desktop.getDesktop();
					if (desktop.isSupported(Desktop.Action.BROWSE)) {
						try {
							URI uri = new URI(url);
							desktop.browse(uri);
						} catch (URISyntaxException x) {
							Console.warn(View.class, x);
						} catch (IOException x) {
							Console.warn(View.class, x);
						}

					} else {
						Console.warn(View.class, "Desktop.Action.BROWSE not supported");
					}
				} catch (HeadlessException x) {
					Console.info(View.class, "no connected to a screen");
					Console.warn(View.class, x);
				}
			}
		} catch (NoClassDefFoundError x) {
			Console.warn(View.class, x);
			JOptionPane.showInputDialog(null, "This action requires Java 6", url);
		} catch (AccessControlException x) {
			Console.warn(View.class, x);
		}
	}

	/**
	 * A fresh 10-pixel padding border on every side for each call.
	 */
	public static Border emptyBorder() {
		return BorderFactory.createEmptyBorder(10, 10, 10, 10);
	}

	/**
	 * On macOS the system look and feel is left untouched; elsewhere, failure to switch is logged
	 * with its message only.
	 */
	public static void useNativeThemeUnlessOnMac() {
		if (!View.isRunningOnApple()) {
			try {
				View.useNativeTheme();
			} catch (Exception e) {
				Console.info(View.class, e.getMessage());
			}
		}
	}

	/**
	 * Modal OK/Cancel question dialog showing a text field above a pre-ticked checkbox labelled
	 * with the given text. The constructor shows the dialog and blocks until it closes, so the
	 * pane is already answered when the constructor returns.
	 */
	public static class BetterOptionPane extends JOptionPane {
		/**
		 * Returned by the overridden getter, which JOptionPane uses as the wrap width for long
		 * message lines.
		 */
		int maxCharactersPerLineCount;
		JTextField field;

		BetterOptionPane(Component parent, String info,
				int maxCharactersPerLineCount) {
			this.maxCharactersPerLineCount = maxCharactersPerLineCount;

			JCheckBox notifyCompany = new JCheckBox();
			notifyCompany.setText(info);
			notifyCompany.setSelected(true);

			setMessage(new Object[] { field = new JTextField(), notifyCompany });
			setMessageType(QUESTION_MESSAGE);
			setOptionType(OK_CANCEL_OPTION);

			JDialog dialog = createDialog(parent, Content.getString("input"));
			// Blocks here because a JOptionPane dialog is modal.
			dialog.setVisible(true);
		}

		public int getMaxCharactersPerLineCount() {
			return maxCharactersPerLineCount;
		}

		/**
		 * Overrides JOptionPane.getValue so callers get the typed text instead of the button
		 * chosen; the text comes back even after Cancel, and the checkbox state is not exposed.
		 */
		public Object getValue() {
			return field.getText();
		}
	};

	public static BetterOptionPane createOptionPane(Component parent,
			String info) {
		// 50 characters per line is the default wrap width.
		return createOptionPane(parent, info, 50);
	}

	public static BetterOptionPane createOptionPane(Component parent,
			String info, int maxCharactersPerLineCount) {
		return new BetterOptionPane(parent, info, maxCharactersPerLineCount);
	}

	/**
	 * Copies localized labels into the UIManager defaults for the option pane buttons; only option
	 * panes created after this call use them.
	 */
	public static void optionPaneContentSync() {
		UIManager.put("OptionPane.yesButtonText", Content.getString("yes"));
		UIManager.put("OptionPane.noButtonText", Content.getString("no"));
		UIManager.put("OptionPane.cancelButtonText", Content.getString("cancel"));
		UIManager.put("OptionPane.okButtonText", Content.getString("ok"));
	}

	/**
	 * Captures the primary screen at the size Toolkit reports; returns null and prints the trace
	 * when a Robot cannot be created, for example in a headless environment.
	 */
	public static BufferedImage captureScreenshotPrimary() {
		Robot robot;
		try {
			robot = new Robot();
			Rectangle captureSize = new Rectangle(Toolkit.getDefaultToolkit()
					.getScreenSize());
			return robot.createScreenCapture(captureSize);
		} catch (AWTException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns one image per screen device, in the order getScreenDevices gives; an entry stays
	 * null when that device's Robot fails.
	 */
	public static BufferedImage[] captureScreenshotMulti() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();

		BufferedImage[] screenshots = new BufferedImage[gs.length];

		for (int i = 0; i < gs.length; i++) {
			DisplayMode mode = gs[i].getDisplayMode();
			// Width and height come from the device's current display mode, with the origin at
			// 0,0.
			Rectangle bounds = new Rectangle(0, 0, mode.getWidth(), mode
					.getHeight());
			try {
				screenshots[i] = new Robot(gs[i]).createScreenCapture(bounds);
			} catch (AWTException e) {
				e.printStackTrace();
				screenshots[i] = null;
			}
		}
		return screenshots;
	}

	private static void useZendelixIconsXXX() {
		try {
			// makeIcon returns a lazy value, so the images are loaded only when an option pane
			// first asks for the icon.
			UIManager.put("OptionPane.informationIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_01.png"));
			UIManager.put("OptionPane.questionIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_02.png"));
			UIManager.put("OptionPane.warningIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_03.png"));
			UIManager.put("OptionPane.errorIcon", LookAndFeel.makeIcon(View.class, "icons/ds2007ikoner_04.png"));
		} catch (Throwable e) {
			Console.warn(View.class, e);
		}
	}


	/**
	 * Installs a light theme on the JGoodies Plastic look and feel by reflection, so nothing fails
	 * to link when the library is absent. The theme applies to Plastic look and feels installed
	 * afterwards.
	 */
	public static void appletTheme() {
		try {
			// Each reflective failure below is logged and ignored, leaving the current theme in
			// place.
			Class clz = Class.forName("com.jgoodies.looks.plastic.PlasticLookAndFeel");
			Class[] argsType = new Class[]{Class.forName("com.jgoodies.looks.plastic.PlasticTheme")};
			Method m = clz.getMethod("setMyCurrentTheme", argsType);
			m.invoke(null,Class.forName("com.zendelix.ds.look.ZendelixBright").newInstance());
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
	
	public static void windowsAndGenericUnixLAF() throws IllegalAccessException,
	ClassNotFoundException, InstantiationException,
	UnsupportedLookAndFeelException {
		// Defaults to enabling popup drop shadows.
		View.windowsAndGenericUnixLAF(true);	
	}

	/**
	 * Chooses a JGoodies look and feel from os.name: the Windows look for "Windows 2003",
	 * optionally with popup drop shadows; PlasticXP for every other name. When os.name is null
	 * nothing changes, and any class-loading failure propagates to the caller.
	 */
	public static void windowsAndGenericUnixLAF(boolean shadow) throws IllegalAccessException,
			ClassNotFoundException, InstantiationException,
			UnsupportedLookAndFeelException {
		// Windows Style Look and Feel
		String os = System.getProperty("os.name");
		if (os != null) {
			if (os.indexOf("Windows 2003") != -1) {
				UIManager
						.setLookAndFeel("com.jgoodies.looks.windows.WindowsLookAndFeel");
				if (shadow) {
					UIManager.put("jgoodies.popupDropShadowEnabled", Boolean.TRUE);
				}
			} else if (os.indexOf("Windows 2000") != -1) {
				UIManager
						.setLookAndFeel("com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
			} else {
				UIManager
						.setLookAndFeel("com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
			}
		}
	}
	 /**
	  * Despite the name, installs the platform's system look and feel.
	  */
	 public static void windowsAndGenericUnixLAFonPARK() throws IllegalAccessException,
	 ClassNotFoundException, InstantiationException,
	 UnsupportedLookAndFeelException {
		 useNativeTheme();
	 }

	/**
	 * When the macOS look and feel was active at class load, keeps the width and forces the height
	 * to maxHeight; otherwise returns the same Dimension object unchanged.
	 */
	public static Dimension getPreferredHeightOnApple(Dimension size, int maxHeight) {
		if (osXFixedHeight) {
			return new Dimension(size.width, maxHeight);
		}
		return size;
	}
	
	/**
	 * True only on macOS with a look and feel whose name contains "Mac OS X", unless the disabling
	 * property is set to "false".
	 */
	public static boolean isUsingAppleLAF() {
		try {
			String ignoreApple = System
					.getProperty(ZENDELIX_DS_DISABLE_APPLE_EXTRAS);
			// Only the exact lowercase string "false" disables; any other value or no value falls
			// through.
			if (ignoreApple != null && ignoreApple.equals("false"))
				return false;
		} catch (AccessControlException sandbox) {
			// disabeld if we are in the applet sandbox, no choice
		}


		try {
			if (View.isRunningOnApple() && UIManager.getLookAndFeel() != null) {
				String laf = UIManager.getLookAndFeel().getName();
				if (laf.indexOf("Mac OS X") != -1) {
					return true;
				}
			}
		} catch (Throwable sandbox) {
			Console.warn(View.class, sandbox);
			// disabled if we are in the applet sandbox, no choice
		}

		return false;
	}

	/**
	 * True when os.name starts with "mac os x" ignoring case and the disabling property is not
	 * "false"; false when os.name is null or cannot be read.
	 */
	public static boolean isRunningOnApple() {
		try {
			String ignoreApple = System
					.getProperty(ZENDELIX_DS_DISABLE_APPLE_EXTRAS);
			if (ignoreApple != null && ignoreApple.equals("false"))
				return false;
		} catch (AccessControlException sandbox) {
			// disabeld if we are in the applet sandbox, no choice
		}

		try {
			String os = System.getProperty("os.name");
			if (os == null)
				return false;
			return os.toLowerCase().startsWith("mac os x");
		} catch (AccessControlException e) {
			// disabled if we are in the applet sandbox, no choice
		}

		return false;
	}

	/**
	 * Sets the text of the first StatusBar that is a direct child of the content pane; nested
	 * status bars are not found, and with none the call does nothing.
	 */
	public static void setStatus(JRootPane f, String status) {
		if (f == null) {
			Console.info(View.class, "JRootPane == null");
			return;
		}
		Component[] items = f.getContentPane().getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				StatusBar sb = (StatusBar) items[i];
				sb.setStatus(status);
				return;
			}
		}
	}

	/**
	 * Same search as the JRootPane variant, with no null guard on the frame.
	 */
	public static void setStatus(JFrame f, String status) {
		Component[] items = f.getRootPane().getContentPane().getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				StatusBar sb = (StatusBar) items[i];
				sb.setStatus(status);
				return;
			}
		}
	}

	/**
	 * Checks direct children of the content pane only.
	 */
	public static boolean hasStatusBar(JFrame f) {
		Component[] items = f.getRootPane().getContentPane().getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof StatusBar) {
				return true;
			}
		}
		return false;
	}

	public static void find(JComponent parent, JTable table, int offset, String query) {
		find(parent, table, offset,query, "");
	}
	
	/**
	 * Asks for a case-insensitive search term, selects the first row at or after offset that has a
	 * String cell containing it, then reopens the dialog from the next row. This repeats until the
	 * user cancels or enters blank text. With no match the dialog reopens from row 0 with a "no
	 * matches" suffix, so the search wraps around.
	 */
	public static void find(JComponent parent, JTable table, int offset,String query, String info) {
		try {
			String str = JOptionPane.showInputDialog(parent, Content.getString("find")+info, query);
			if (str == null || str.trim().length()==0) {
				return;
			}
			str = str.toLowerCase();
			int hit = -1;
			
			// Row loop stops once hit is set; the break below ends the column scan for that row.
			// Only String cells are compared, so numbers and other objects are never matched.
			for (int i = offset;hit == -1 && i<table.getModel().getRowCount();i++) {
				for (int j=0;j<table.getModel().getColumnCount();j++) {
					Object data = table.getModel().getValueAt(i,j);
					if (data instanceof String) {
						String sdata = (String)data;
						if (sdata.toLowerCase().indexOf(str) != -1) {
							hit = i;
						}
					}
					if (hit != -1) {
						break;
					}
				}
			}
			if (hit != -1) {
				System.out.println("find hit at "+hit);
				table.requestFocus();
				// Row indices come from the model but are selected in view order, so they line up
				// only when the table is unsorted and unfiltered.
				table.setRowSelectionInterval(hit,hit);
				find(parent,table,hit+1,str,"");
			} else {
				find(parent,table,0,str," - "+Content.getString("no-matches"));
			}
		} catch (IllegalArgumentException e) {
			Console.warn(View.class, e);
		} catch (NullPointerException e) {
			Console.warn(View.class, e);
		}
	}
	
	/**
	 * Forwards to the table or text search by the runtime type of text; any other type fails the
	 * cast with ClassCastException.
	 */
	public static void find(JFrame parent, Object text, int offset, String query) {
		JComponent test = null;
		test = (JComponent)parent.getContentPane();
		if (text instanceof JTable) {
			find(test, (JTable)text, offset, query, "");
		} else {
			find(test, (JTextComponent)text, offset, query, "");
		}
	}
	
	
	/*
	 * TODO rewrite this into select all occurances
	 * TODO only select one (not two) characters
	 */
	public static String find(JComponent parent, JTextComponent text, int offset, String query) {
		return find(parent,text,offset,query,"");
	}
	/**
	 * Text version of the repeating find: lowercases the document and the term, searches from
	 * offset, selects the match, and asks again starting just past it. For example, searching "ab"
	 * in "xAbyab" from 0 selects 1..3, and the next round starts at 3 and finds 4..6. With no
	 * match it restarts at 0. It returns "" when the user cancels or on the caught errors.
	 */
	public static String find(JComponent parent, JTextComponent text, int offset, String query, String info) {
		try {
			String str = JOptionPane.showInputDialog(parent, Content.getString("find")+info, query);
			if (str == null || str.trim().length()==0) {
				return "";
			}
			str = str.toLowerCase();
			int hit = text.getText(0, text.getText().length()).toLowerCase().indexOf(str, offset);
			if (hit != -1) {
				text.requestFocus();
				text.select(hit, hit+str.length());
				return find(parent,text,hit+str.length(),str,"");
			} else {
				// Passes the original query rather than the lowercased term, so the dialog shows
				// what was typed before.
				return find(parent,text,0,query," - "+Content.getString("no-matches"));
			}
		} catch (NullPointerException e) {
			Console.warn(View.class, e);
		} catch (BadLocationException e) {
			Console.warn(View.class, e);
		}
		return "";
	}
	
	/**
	 * Reads the default foreground of a fresh JTextArea, which reflects the installed look and
	 * feel.
	 */
	public static String foregroundColorAsHex() {
		return colorAsHex(new JTextArea().getForeground());
	}
	
	/**
	 * Formats an RGB colour as "#rrggbb" with lowercase hex digits and alpha dropped; null gives
	 * "#000000". Components of 15 or less get a leading zero, so Color(10,255,0) becomes "#0aff00"
	 * and the default BACKGROUND becomes "#222222".
	 */
	public static String colorAsHex(Color fg) {

		String fgAsHex = "#000000"; //$NON-NLS-1$
		if (fg != null) {
			
			String red = "";
			String green = "";
			String blue = "";
			
			if (fg.getRed() <= 15)
				red = "0"; //$NON-NLS-1$
			red += Integer.toHexString(fg.getRed());
			
			if (fg.getGreen() <= 15)
				green = "0"; //$NON-NLS-1$
			green += Integer.toHexString(fg.getGreen());
			
			if (fg.getBlue() <= 15)
				blue = "0"; //$NON-NLS-1$
			blue += Integer.toHexString(fg.getBlue());
			
			fgAsHex = "#" + red + green + blue; //$NON-NLS-1$
		}
		return fgAsHex;
	}
	

	/**
	 * Returns true only on the AWT event dispatch thread and logs that thread's name; off it,
	 * returns false without logging.
	 */
	public static boolean isDirty() {
		if (!EventQueue.isDispatchThread())
			return false;
		Thread now = Thread.currentThread();
		if (now == null) {
			Console.info(View.class, "Not called from a thread");
		} else {
			Console.info(View.class, "This thread is dirty (AWT isEventDispatchThread == true) [name="+now.getName()+"]");
		}
		return true;
	}

	/**
	 * setUndecorated only works before the frame is displayable, so call this before pack or
	 * setVisible. The JRootPane.FRAME style then draws the title bar through the look and feel.
	 */
	public static void noCrome(JFrame frame) {
		frame.setUndecorated(true);
		frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
	}

	public static void widget(JFrame frame) {
		View.widget(frame, false);
	}

	public static void widget(JFrame frame, boolean decorated) {
		View.widget(frame, decorated, false);
	}

	/**
	 * Turns a frame into an always-on-top widget. Undecorated frames get a 1-pixel grey line
	 * border, and metal chooses look-and-feel drawn decorations over none. A visible
	 * MovableGlassPane covers the content, and it starts with its point at -20,-20. Like noCrome,
	 * this must run before the frame is displayable.
	 */
	public static void widget(JFrame frame, boolean decorated, boolean metal) {
		if (!decorated) {
			frame.setUndecorated(true);
			frame.getRootPane().setBorder(
					BorderFactory.createCompoundBorder(new LineBorder(
							Color.WHITE, 0), new LineBorder(Color.WHITE
							.darker(), 1)));
		} else {
			frame.setUndecorated(false);
		}
		if (metal) {
			frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
		} else {
			frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		}
		frame.setAlwaysOnTop(true);
		frame.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		MovableGlassPane myGlassPane = new MovableGlassPane(null,
				frame.getContentPane());
		frame.setGlassPane(myGlassPane);
		myGlassPane.setPoint(new Point(-20, -20));
		myGlassPane.setVisible(true);
	}

	/**
	 * Requests maximizing in both directions; a platform may ignore the request.
	 */
	public static void maximize(JFrame frame) {
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		int state = frame.getExtendedState();
	}

	public static void minimize(JFrame frame) {
		frame.setExtendedState(JFrame.ICONIFIED);
		int state = frame.getExtendedState();
	}

	/**
	 * Removing the decorations fails on a frame that is already displayable; the exception is
	 * printed and the frame is still maximized.
	 */
	public static void fullscreen(JFrame frame) {
		try {
			frame.setUndecorated(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		maximize(frame);
	}
	/**
	 * Prints, for each screen device, full-screen support and accelerated memory, then each of its
	 * graphics configurations, to standard out.
	 */
	public static void listScreenOptions() {
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		GraphicsDevice[] devices = env.getScreenDevices();
		for (int i = 0; i < devices.length; i++) {
			System.out.println(devices[i].isFullScreenSupported()+"-"+devices[i].getAvailableAcceleratedMemory()+"-");
			GraphicsConfiguration[] configs = devices[i].getConfigurations();
			for (int j = 0; j < configs.length; j++) {
				System.out.println(configs[j]);
			}
		}
	}
	
	/**
	 * Logs every screen's mode, switches the default screen to BEST_DISPLAY_MODES[1] (640x480,
	 * 16-bit) and makes the frame its full-screen window. The finally block restores the previous
	 * mode and clears full screen whenever ok was not reached.
	 */
	public static void realfullscreen(JFrame frame) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		for (int i = 0; i < devices.length; i++) {
			DisplayMode m = devices[i].getDisplayMode();
			Console.info(View.class, "Screen Device: "+
						m.getBitDepth()+","+m.getHeight()+","+m.getWidth());
		}
		
		GraphicsDevice device = env.getDefaultScreenDevice();
		Window window = frame;
		Window w[] = frame.getOwnedWindows();
		if (w != null && w.length!=0) {
			for (int i=0;i<w.length;i++) {
				Console.info(View.class, "Owned Window: "+w);
			}
		} else {
			Console.info(View.class, "No owned windows");
		}
		DisplayMode oldDM = device.getDisplayMode();
		boolean ok = false;
		
		try {
			Console.info(View.class, "Fullscreen window: "+window);
			
			listScreenOptions();
			
			DisplayMode newDM = BEST_DISPLAY_MODES[1];

			device.setDisplayMode(newDM);
			device.setFullScreenWindow(window);
			ok = true;
		} catch (UnsupportedOperationException e) {
			System.out.println("Fatal: "+e.getMessage());
			e.printStackTrace(System.out);
			System.exit(1);
		} finally {
			if (!ok) {
				Console.info(View.class, "Warning: realfullscreen caused a finally event");
				device.setDisplayMode(oldDM);
				device.setFullScreenWindow(null);
			}
		}
	}

	public static void normalize(JFrame frame) {
		frame.setUndecorated(false);
	}

	/*
	 * Use this method on JMenuBar to make all JMenu not lightweigt but
	 * solid (heavyweight). This is useful to draw the menu over system/jni objects.
	 */
	public static void solidify(JMenuBar menu) {
		Component[] c = menu.getComponents();
		for (int i=0;i<c.length;i++) {
			if (c[i] instanceof JMenu) {
				JMenu m = (JMenu)c[i];
				JPopupMenu p = m.getPopupMenu();
				if (p != null) {
					p.setLightWeightPopupEnabled(false);
				}
			} else {
				System.out.println("view.solidify ignore - "+c[i].toString());
			}
		}
	}
	/*
	 * Use this method on JPanels to enable or disable all child components
	 */

	public static void enabled(JComponent parent, boolean value) {	
		Component[] c = parent.getComponents();
		for (int i=0;i<c.length;i++) {
				c[i].setEnabled(value);
		}	
	}
	
	/**
	 * Runs the applet's init and start itself, as a browser would, then hosts it in a wrapping
	 * panel through the JComponent variant.
	 */
	public static JFrame asApplication(String title, Applet panel) {
		JPanel wrap = new JPanel();
		wrap.setLayout(new BorderLayout());
		wrap.add(panel, BorderLayout.CENTER);

		panel.init();
		panel.start();
		return View.asApplication(title, wrap);
	}

	public static JFrame asApplication(String title, Canvas panel, boolean visible) {
		return asApplication(title,panel,640,480,visible);
	}
	
	/**
	 * Centres a frame of the given size, moved 30 pixels up. For a 1920x1080 screen and 640x480
	 * frame, x = (1920-640)/2 = 640 and y = (1080-480)/2 - 30 = 270. It always exits the JVM on
	 * close when allowed, and reads the override icon as a file path rather than a classpath
	 * resource.
	 */
	public static JFrame asApplication(String title, Canvas panel, int width,
			int height, boolean visible) {

		JFrame frame = new JFrame(title);
		frame.setSize(width, height);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension us = frame.getSize();

		int x = (screen.width - us.width) / 2;
		int y = ((screen.height - us.height) / 2) - 30;
		frame.setLocation(x, y);

		try {
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} catch (AccessControlException e) {
			Console.warn(View.class, e);
		}
		try {
			// getResource returns null for a missing resource, and ImageIcon then throws the
			// caught NullPointerException.
			frame.setIconImage(new ImageIcon(View.class.getResource("/images/zendelix.png")).getImage());
		} catch (NullPointerException e) {
			Console.info(View.class, "No application icon found (/images/zendelix.png)");
		}
		try {
			String i = System.getProperty("zendelix.view.icon");
			if (i != null) {
				frame.setIconImage(new ImageIcon(i).getImage());
			}
		} catch (AccessControlException e) {
			Console.warn(View.class, e);
		} catch (NullPointerException e) {
			Console.warn(View.class, e);
		}
		
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		if (visible) {
			frame.setVisible(true);
		}
		return frame;
	}

	
	public static JFrame asApplication(String title, JApplet panel) {
		JPanel wrap = new JPanel();
		wrap.setLayout(new BorderLayout());
		wrap.add(panel, BorderLayout.CENTER);

		panel.init();
		panel.start();
		return View.asApplication(title, wrap);
	}

	/**
	 * The args are ignored, and the literal "args" becomes the window title.
	 */
	public static JFrame asApplication(String[] args, JComponent panel) {
		return asApplication("args", panel, true);
	}

	public static JFrame asApplication(String title, JComponent panel) {
		return asApplication(title,panel,true);
	}

	public static JFrame asApplication(String title, JComponent panel, boolean visible) {
		return View.asApplication(title, panel, 640, 480, visible);
	}
	
	public static JFrame asApplication(String title, JComponent panel, boolean visible, boolean exitOnClose) {
		return View.asApplication(title, panel, 640, 480, visible, exitOnClose);
	}

	public static JFrame asApplication(String title, JComponent panel, int width, int height, boolean visible) {
		return asApplication(title,panel,width,height,visible,true);
	}
	
	/**
	 * Main frame builder: the same centring and icon lookup as the Canvas variant, except the
	 * override icon is a classpath resource, close-exits only when exitOnClose is set, and Escape
	 * and the menu shortcut plus W are bound to a hide action.
	 */
	public static JFrame asApplication(String title, JComponent panel, int width, int height, boolean visible, boolean exitOnClose) {
		// Relayouts the content continuously while the window is being resized.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		JFrame frame = new JFrame(title);
		frame.setSize(width, height);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension us = frame.getSize();

		int x = (screen.width - us.width) / 2;
		int y = ((screen.height - us.height) / 2) - 30;
		frame.setLocation(x, y);

		try {
			if (exitOnClose) {
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
		} catch (AccessControlException e) {
			Console.warn(View.class, e);
		}
		try {
			frame.setIconImage(new ImageIcon(View.class.getResource("/images/zendelix.png")).getImage());
		} catch (NullPointerException e) {
			Console.info(View.class, "No application icon \"/images/zendelix.png\"");
		}
		try {
			String i = System.getProperty("zendelix.view.icon");
			if (i != null) {
				frame.setIconImage(new ImageIcon(View.class.getResource(i)).getImage());
			}
		} catch (AccessControlException e) {
			Console.warn(View.class, e);
		} catch (NullPointerException e) {
			Console.warn(View.class, e);
		}
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.CENTER);

		AbstractAction hide = new AbstractAction() {
			// The event source is the component holding the binding. A frame parent is disposed; a
			// panel parent causes the ancestor four levels up to be hidden.
			public void actionPerformed(ActionEvent e) {
				java.awt.Component c = (java.awt.Component) e.getSource();
				if (c.getParent() instanceof JFrame) {
					JFrame f = (JFrame) c.getParent();
					f.dispose();
				} else if (c.getParent() instanceof JPanel) {
					c.getParent().getParent().getParent().getParent()
							.setVisible(false);
				}
			}
		};

		View.hideLogic(panel, hide);
		if (visible) {
			frame.setVisible(true);
		}
		return frame;
	}

	/**
	 * Binds Escape and the platform menu-shortcut key plus W, active whenever the panel's window
	 * has focus, to the given action under the action key "Escape".
	 */
	public static void hideLogic(JComponent panel, AbstractAction hide) {
		boolean old = false;
		if (old) {
			panel
					.registerKeyboardAction(
							hide,
							KeyStroke
									.getKeyStroke(KeyEvent.VK_W, Toolkit
											.getDefaultToolkit()
											.getMenuShortcutKeyMask()),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			panel.registerKeyboardAction(hide, KeyStroke.getKeyStroke(
					KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {

			panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
							.getDefaultToolkit().getMenuShortcutKeyMask()),
					"Escape");
			panel
					.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.put(
							KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
							"Escape");
			panel.getActionMap().put("Escape", hide);
		}
	}

	/**
	 * Dialog owned by the parent frame; it gets a size but no position, and is not modal.
	 */
	public static JDialog asApplicationDialog(JFrame parent, JPanel panel,
			int width, int height, boolean visible) {
		JDialog dialog = new JDialog(parent);
		dialog.setSize(width, height);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);

		if (visible) {
			dialog.setVisible(true);
		}
		return dialog;
	}

	/**
	 * Set zendelix theme (default is light).
	 */
	public static void useZendelixTheme() {
		View.useZendelixTheme(false);
	}

	public static void useZendelixTheme(boolean dark) {
		View.useZendelixTheme(dark,true);
	}
	
	/**
	 * For the dark variant, installs a dark Plastic theme by reflection before the look and feel
	 * is set, so PlasticXP picks it up. Then the OS-based JGoodies look and feel is applied.
	 * Failures after the reflective step are swallowed silently because debug is false.
	 */
	public static void useZendelixTheme(boolean dark, boolean shadow) {
		boolean debug = false;
		try {
			if (dark) {
				try {
					Class clz = Class
							.forName("com.jgoodies.looks.plastic.PlasticLookAndFeel");
					if (debug) {
						Method[] ms = clz.getMethods();
						for (int i = 0; i < ms.length; i++) {
							if (ms[i].toString().indexOf("set") != -1) {
								System.out.println(ms[i]);
							}
						}
					}
					Class[] argsType = new Class[] { Class
							.forName("com.jgoodies.looks.plastic.PlasticTheme") };
					Method m = clz.getMethod("setMyCurrentTheme", argsType);

					m.invoke( null,Class.forName(
							"com.zendelix.ds.look.ZendelixDark2")
							.newInstance());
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
	 * On failure the current look and feel stays in place and the error is only logged.
	 */
	public static void useNativeTheme() {
		try {

			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			Console.info(View.class, UIManager
					.getSystemLookAndFeelClassName());
		} catch (NoClassDefFoundError e) {
			Console.warn(View.class, e);
		} catch (Exception e) {
			Console.warn(View.class, e);
		}
	}


	/**
	 * Loads a classpath image; a missing resource yields a 16x16 black placeholder, so callers
	 * never get null.
	 */
	public static Icon icon(String filename) {
		try {
			return new ImageIcon(View.class.getResource(filename));
		} catch (NullPointerException e) {
			return new IconNotFoundIcon();
		}
	}
	
	  /**
	   * Paints a filled square in its colour and reports its own size, ignoring any image data.
	   */
	  public static class IconNotFoundIcon extends ImageIcon {
		    private int width = 16;
		    private int height = 16;
		    private Color color = Color.BLACK;

		    public void paintIcon(Component c, Graphics g, int x, int y) {

		        g.setColor(this.color);
		        g.fillRect(x, y, this.width, this.height);
		    }

		    public int getIconWidth() {
		        return this.width;
		    }

		    public int getIconHeight() {
		        return this.height;
		    }
		}

	/**
	 * Each inner array becomes one menu, in array order; see createMenu for the string format.
	 */
	public static JMenuBar createMenuBar(String items[][], ActionListener al) {
		JMenuBar menubar = new JMenuBar();
		for (int i = 0; i < items.length; i++) {
			menubar.add(createMenu(items[i], al));

		}
		return menubar;
	}

	/**
	 * Element 0 is the menu title and the rest are entries. A leading "_" strips the underscore
	 * and uses the next character as mnemonic, "-" adds a separator, and a leading "+" makes a
	 * checkbox item. A null entry stops the build. For example, {"_File","_Open","-","+Wrap"}
	 * gives a File menu with mnemonic F, an Open item with mnemonic O, a separator and a Wrap
	 * checkbox. Every item shares one listener.
	 */
	public static JMenu createMenu(String items[], ActionListener al) {
		JMenu menu;
		
		if (items[0].startsWith("_")) {
			menu = new JMenu(items[0].substring(1,items[0].length()));
			// Needs at least one character after the underscore, or substring throws.
			menu.setMnemonic(items[0].substring(1,2).toCharArray()[0]);
		} else {
			menu = new JMenu(items[0]);
		}
		
		for (int i = 1;i < items.length;) {
			// Entries after a null are dropped, and the menu built so far is still returned.
			if (items[i] == null) {
				Console.info(View.class, "error in menu array");
				break;
			}
			if (items[i].equals("-")) {
				menu.add(new JSeparator());
			} else {
				if (items[i].startsWith("_")) {
					
					JMenuItem item = new JMenuItem(items[i].substring(1,items[i].length()));
					item.addActionListener(al);
					item.setMnemonic(items[i].substring(1,2).toCharArray()[0]);
					menu.add(item);
				} else if (items[i].startsWith("+")) {
					
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(items[i].substring(1,items[i].length()));
					item.addActionListener(al);
					menu.add(item);
				} else {
					JMenuItem item = new JMenuItem(items[i]);
					item.addActionListener(al);
					menu.add(item);
				}
			}
			i++;
		}
		return menu;
	}


}
