/*
 * Builds a Swing color-picking window: a color wheel fills the frame center, a screen color picker
 * and a logo button sit below it, and a popup menu on the wheel and label exposes actions that
 * also have keyboard shortcuts. The static initializer installs color-picker UIManager defaults
 * before any component exists. Each color the picker captures goes through its selection model
 * into addToHistory, which can print it, copy its hex form and add it to the history dialog, and
 * then into the wheel. Several wheel components are private and reached by reflection through
 * privateAccess, so colorWheel must exist before any of those getters run.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.About;
import com.zendelix.ds.Application;
import com.zendelix.ds.ApplicationTray;
import com.zendelix.ds.FrameMover;
import com.zendelix.ds.Popup;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuItemAddSerial;
import com.zendelix.ds.menu.MenuItemBuy;
import com.zendelix.ds.menu.MenuItemCheckForUpdatesOnStartup;
import com.zendelix.ds.menu.MenuWebsites;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.script.ManagerRuntime;
import com.zendelix.ds.sharedvm.SharedVM;
import com.zendelix.ds.util.View;

import org.pushingpixels.substance.internal.contrib.xoetrope.editor.color.ColorWheelPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeListener;

public class Colorspace extends Application implements ColorspaceConstants, ClipboardOwner {
	/**
	 * Screen picker built in create; its selection model is the route by which captured colors
	 * reach addToHistory and the wheel.
	 */
	private Quaqua15ColorPicker colorPicker;
	private MenuItemBuy buyMenuItem;
	private MenuItemAddSerial serial;
	private MenuItemCheckForUpdatesOnStartup check;

	private ColorWheelPanel colorWheel;
	private AbstractAction hide;
	private AbstractAction pick;
	private AbstractAction console;
	private AbstractAction about;
	private AbstractAction colorToClipboardAction;
	private AbstractAction colorToHistoryAction;
	private AbstractAction colorToConsoleAction;
	private AbstractAction historyAction;
	private AbstractAction systemColors;
	private AbstractAction screenHealth;
	private KeyStroke kp;
	private KeyStroke kz;
	private KeyStroke ka;
	/**
	 * These three flags gate the outputs in addToHistory; they start true to match the checkbox
	 * menu items, which are created selected.
	 */
	private boolean colorToClipboard = true;
	private boolean colorToConsole = true;
	private boolean colorToHistory = true;
	/**
	 * Built once in create and reused; closing it only hides it, so the list contents survive
	 * between showings.
	 */
	private ColorspaceHistory historyDialog;
	
	/**
	 * One Popup instance listens on both the wheel and the label, and the logo button shows it
	 * explicitly.
	 */
	private Popup popup;
	
	/**
	 * Selecting an entry in the list fires a "color" property change, which this dialog forwards
	 * to the outer color wheel.
	 */
	class ColorspaceHistory extends JDialog {
		ColorspaceHistoryItemRenderer.ColorHistoryList list;
		public ColorspaceHistory(Application parent) {
			super(parent.getApplicationFrame(), "History");
			this.setSize(270,348);
			this.setLocationRelativeTo(parent.getApplicationFrame());
			this.setLayout(new BorderLayout());
			try {
				this.setAlwaysOnTop(false);
				this.setLocationByPlatform(true);
			}catch(Throwable e) { Console.warn(this,e); }
			// The list is assigned inline so the listeners and the clear button below can refer to
			// it.
			this.add(new JScrollPane( list = new ColorspaceHistoryItemRenderer.ColorHistoryList()),BorderLayout.CENTER);
			list.addPropertyChangeListener("color", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					colorWheel.setColor((Color)e.getNewValue());
				}
			});
			// The frame content pane fires "UI" on a look-and-feel change; this dialog is a
			// separate window, so it must refresh its own tree.
			parent.getApplicationFrame().getContentPane().addPropertyChangeListener("UI", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					updateUI();
				}
			});
			//
			// clear button ..
			//
			JPanel topPanel = new JPanel(new BorderLayout());
			topPanel.setBorder(new EmptyBorder(new Insets(6,6,6,6)));
			JButton clear = new JButton(Content.getString("clear"));
			clear.setName("clear");
			clear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The cast requires the list model to be a DefaultListModel; clearing drops
					// every stored color.
					DefaultListModel m = ((DefaultListModel)list.getModel());
					m.clear();
				}			
			});
			topPanel.add(clear,BorderLayout.WEST);
			this.add(topPanel,BorderLayout.NORTH);
			// Inside this inner class the name resolves to the enclosing Colorspace field, so that
			// field is overwritten with an action that hides this dialog.
			hide = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			};
			View.hideLogic(topPanel, hide);
		}
		private void updateUI() {
			SwingUtilities.updateComponentTreeUI(this.getContentPane());			
		}
		public ColorspaceHistoryItemRenderer.ColorHistoryList getList() {
			return list;
		}
	}
	
	/**
	 * Only fills a missing key, so any value the current look and feel already defines is kept.
	 */
	private static void checkDependency(String key, Object value) {
		if ( UIManager.get(key) == null )
			UIManager.put(key, value);
	}
	/**
	 * Keys are installed in order; if a read below throws, for example because the icon resource
	 * is absent, the later keys are not installed and the static initializer just logs the
	 * exception.
	 */
	private static void preLaunchChecks() throws Exception {
		Console.info(Colorspace.class,"Pre-launch checks required");
		//
		// Install color picker defaults missing from the current look and feel
		//
		checkDependency("ColorChooser.colorPickerMagnifier", SubstanceIcon.createIcon());
		Console.info(Colorspace.class,"STANDARD icon");
		checkDependency("ColorChooser.colorPickerIcon", ImageIO.read(Colorspace.class.getResource("ColorChooser.colorPickerIcon.png")));
		
		checkDependency("ColorChooser.colorPickerGlassRect", new Rectangle(2, 2, 29, 29));
		checkDependency("ColorChooser.colorPickerZoomRect", new Rectangle(4, 4, 25, 25));
		checkDependency("ColorChooser.colorPickerHotSpot", new Point(29, 29));
		checkDependency("ColorChooser.colorPickerCaptureRect", new Rectangle(-15, -15, 5, 5));
		checkDependency("ColorChooser.colorPickerPickOffset", new Point(-13, -13));
		// The value joins the name and VERSION, giving "Colorspace" followed directly by the
		// version digits with no space.
		checkDependency("ColorChooser.colorPicker","Colorspace" + VERSION);
	}
	/**
	 * With this flag false the bundle is loaded but never handed to ColorWheelPanel, so
	 * resourcesAvailable stays false.
	 */
	static boolean USE_MULTILANGUAGE = false;
	static boolean resourcesAvailable = false;
	static {
		Console.enableStacktrace(true);
		try {
			// getBundle throws MissingResourceException when the bundle is absent; the catch below
			// logs it and startup continues.
			ResourceBundle resourceBundle = ResourceBundle.getBundle
			("org.jvnet.substance.resources.Labels", Locale.getDefault());
			if ( USE_MULTILANGUAGE && resourceBundle != null ) {
				ColorWheelPanel.setLabelBundle(resourceBundle);
				resourcesAvailable = true;
			}
		}catch(Exception e) {
			Console.warn(Colorspace.class, e);
		}
		try {
			//
			// Run the checks unless a Substance or Titanium look and feel is the default
			//
			String isThisSubstance = System.getProperty("swing.defaultlaf");
			// The checks run when the property is unset, or when it is set to a name that contains
			// neither substring.
			if ( isThisSubstance != null ) {
				if ( isThisSubstance.indexOf("Substance") == -1 && isThisSubstance.indexOf("Titanium") == -1 ) {
					Console.info(Colorspace.class,"df1");
					preLaunchChecks();
				}
			}else
				preLaunchChecks();
		}catch(Exception e) {
			Console.warn(Colorspace.class, e);
		}
	}
	@Override
	public String getVersion() {
		return VERSION;
	}
	@Override
	public String getBuild() {
		return BUILD;
	}
	/**
	 * Always true, so the Application base sees this application as taking part in auto update.
	 */
	@Override
	public boolean isRunningAutoUpdate() {
		return true;
	}
	/**
	 * Keys starting with tdl1 or tdl2 get a fixed string; every other key gets an empty string.
	 */
	@Override
	protected Object getApplicationData(String key) {
		if ( key.startsWith("tdl1") || key.startsWith("tdl2") ) {
			return "YOUR_TDL_KEY";
		}else
			return "";
	}
	/**
	 * Shows the 278 by 418 frame before adding the tray; a tray failure is logged and does not
	 * stop startup.
	 */
	public Colorspace(String[] args) {
		super("Colorspace",args,new Dimension(278,418));
		showApplication();
		try {
			new ApplicationTray(this).create();
		}catch(Throwable t) { Console.warn(this, t); }
		//
		// context
		//
		ManagerRuntime.createMaybe(this,"system/context.js");
	}
	@Override
	public void create() {
		try {
			String s = "ColorChooser.smallFont";
			// Derives a plain font two points below the default label size, e.g. 12 becomes 10,
			// for the chooser's small text.
			int i = new JLabel().getFont().getSize() - 2;
			UIManager.put(s,new JLabel().getFont().deriveFont(0,i));
		}catch(Throwable e) { e.printStackTrace(); }
		//
		// install color wheel
		//
		colorWheel = new ColorWheelPanel();
		colorWheel.setColor(Color.RED);
		this.getBaseColorEdit().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
				// Escape in the base color field only logs the wheel's current color as hex; it
				// does not change the color.
				if ( e.getKeyChar() == KeyEvent.VK_ESCAPE ){
					Console.info(this,"Last color was " + View.colorAsHex(getColorWheel().getColor()));
				}
			}
			@Override
			public void keyPressed(KeyEvent arg0) {
			}
			@Override
			public void keyReleased(KeyEvent arg0) {
			}
		});
		new FrameMover(colorWheel,super.getApplicationFrame());
		new FrameMover(this.getImagePicker(),super.getApplicationFrame());
		super.getApplicationFrame().getContentPane().add(colorWheel,BorderLayout.CENTER);
		colorWheel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				colorWheel.requestFocus();
			}
			
		});
		//
		// install color picker; picked colors go to the history and the color wheel
		//
		colorPicker = new Quaqua15ColorPicker() {
			{
				buildChooser();
			}
			@Override
			public ColorSelectionModel getColorSelectionModel() {
				return new ColorSelectionModel() {
				Color c;
					@Override
					public Color getSelectedColor() {
						return c;
					}
					@Override
					public void setSelectedColor(Color color) {
						c = color;
						addToHistory(c);
						colorWheel.setColor(c);
					}
					@Override
					public void addChangeListener(ChangeListener listener) {
						Console.info(this,"add (ignored)" + listener);
					}
					@Override
					public void removeChangeListener(ChangeListener listener) {
						Console.info(this,"remove (ignored) " + listener);
					}				
				};
			}
		};
		colorPicker.getPickerButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
			}
		});
		colorPicker.getPickerButton().setIcon(new ImageIcon(getClass().getResource("ColorChooser.colorPickerIcon.png")));
		colorPicker.getPickerButton().setText("Capture color");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(colorPicker,BorderLayout.CENTER);
		JLabel label = new JLabel("Color logic by Xoetrope and Quaqua",JLabel.CENTER);
		label.setFont(label.getFont().deriveFont(label.getFont().getSize() - 1.0F));
		label.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		// A missing rgb.png makes the icon constructor throw; the failure is swallowed and the
		// label keeps only its text.
		try {
			label.setIcon(new ImageIcon(Colorspace.class.getResource("rgb.png")));
			label.setInheritsPopupMenu(true);
		} catch (Throwable t) { }
		new FrameMover(label,super.getApplicationFrame());
		panel.add(label,BorderLayout.NORTH);
		URL aboutImageUrl = getClass().getResource("colorspaceAbout.png");
		URL appImageUrl = getClass().getResource("/images/Colorspace.png");
		// The button starts with the about image and switches to the scaled application image
		// whenever Darkstar returns one.
		ImageIcon icon = new ImageIcon(aboutImageUrl);
		JButton button = new JButton(icon);
		ImageIcon scaledImageIcon = Darkstar.getScaledImageIcon(appImageUrl);
		if ( scaledImageIcon != null )
			button.setIcon(scaledImageIcon);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0,0,0,0));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// popup is assigned later in create; the click can only run after create returns,
				// so it is set by then.
				popup.show(colorPicker);
			}
		});
		if ( View.isRunningOnApple() ) {
			getApplicationFrame().getRootPane().putClientProperty("Window.style", "small");
		}
		View.removeWatermark(button);
		// These client properties join the logo button (first) and the picker button (last) into
		// one segmented capsule on look and feels that read them.
		button.putClientProperty("segmented", "first");
		button.putClientProperty("JButton.buttonType","segmentedCapsule");
		button.putClientProperty("JButton.segmentPosition","first");
		View.removeWatermark(colorPicker.getPickerButton());
		colorPicker.getPickerButton().putClientProperty("segmented", "last");
		colorPicker.getPickerButton().putClientProperty("JButton.buttonType","segmentedCapsule");
		colorPicker.getPickerButton().putClientProperty("JButton.segmentPosition","last");
		// The mini size variant is set on wheel controls obtained by reflection; a missing field
		// makes the cast throw here.
		decimalRGB().putClientProperty("JComponent.sizeVariant","mini");
		useWebColors().putClientProperty("JComponent.sizeVariant","mini");
		brightnessSlider().putClientProperty("JComponent.sizeVariant","mini");
		saturationSlider().putClientProperty("JComponent.sizeVariant","mini");
		panel.add(button,BorderLayout.WEST);
		this.getApplicationFrame().getContentPane().add(panel,BorderLayout.SOUTH);
		//
		// Keyboard shortcuts on the color wheel
		//
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kp = KeyStroke.getKeyStroke(
			KeyEvent.VK_C,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),"Copy color");
		colorWheel.getActionMap().put("Copy color",pick = new AbstractAction("Copy color") {
			public void actionPerformed(ActionEvent e) {
				colorPicker.pickBegin(e);
			}
		});
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kz = KeyStroke.getKeyStroke(
			KeyEvent.VK_Z,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_DOWN_MASK),"Console");
		colorWheel.getActionMap().put("Console",console = new AbstractAction("Console") {
			public void actionPerformed(ActionEvent e) {
				createConsole();
			}
		});
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ka = KeyStroke.getKeyStroke(
			KeyEvent.VK_A,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_DOWN_MASK),"About Colorspace");
		colorWheel.getActionMap().put("About Colorspace",about = new AbstractAction("About Colorspace") {
			public void actionPerformed(ActionEvent e) {
				createAbout();
			}
		});
		// Each checkbox action reads its state from the event source, which must be a
		// JCheckBoxMenuItem, or the cast throws.
		colorToClipboardAction = new AbstractAction("Copy to Clipboard") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				colorToClipboard = ((JCheckBoxMenuItem)e.getSource()).isSelected();
			}
		};
		colorToConsoleAction = new AbstractAction("Copy to Console") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				colorToConsole = ((JCheckBoxMenuItem)e.getSource()).isSelected();
			}		
		};
		colorToHistoryAction = new AbstractAction("Copy to History") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				colorToHistory = ((JCheckBoxMenuItem)e.getSource()).isSelected();
			}		
		};
		// Built before historyAction and before any pick, because both the action and addToHistory
		// dereference it.
		historyDialog = new ColorspaceHistory(Colorspace.this);
		historyAction = new AbstractAction("History") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				// Showing the dialog is rechecked on each use: only a match with alpha SPARK_OK
				// and beta 4 opens it, otherwise a message appears instead.
				Match m = sparks2();
				if ( m.alpha == SPARK_OK && m.beta == 4 ) {
					historyDialog.setVisible(true);
					return;
				}
				JOptionPane.showMessageDialog(Colorspace.this.getApplicationFrame(), "Even better !");
			}
			@Override
			public void setEnabled(boolean newValue) {
				if ( newValue ) {
					Match m = sparks2();
					if ( m.alpha != SPARK_OK || m.beta != 4 ) {
						JOptionPane.showMessageDialog(Colorspace.this.getApplicationFrame(), "Nice try !");
						return;
					}
				}
				super.setEnabled(newValue);
			}
		};
		// system
		systemColors = new AbstractAction("Native Control") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				// The native chooser opens on red; cancelling returns null and leaves the wheel
				// unchanged.
				Color color = JColorChooser.showDialog(
				     Colorspace.this.getApplicationFrame(),
				     Content.getString("color"),
				     Color.RED);
				if ( color != null )
					colorWheel.setColor(color);
			}
		};
		screenHealth = new AbstractAction("Screen Check") {
			{
				setEnabled(false);
			}
			public void actionPerformed(ActionEvent e) {
				// Starts the screen check class by name in a SharedVM with a null second argument.
				new SharedVM("com.zendelix.colorspace.screen.LCDTest",null).start();
			}
		};
        buyMenuItem = new MenuItemBuy(Colorspace.this);
        check = new MenuItemCheckForUpdatesOnStartup(Colorspace.this);
        serial = new MenuItemAddSerial(Colorspace.this, new MenuItemAddSerial.binder() {
			@Override
			public void unlock() {
				buyMenuItem.setVisible(false);
				historyAction.setEnabled(true);
		        colorToClipboardAction.setEnabled(true);
		        colorToConsoleAction.setEnabled(true);
		        colorToHistoryAction.setEnabled(true);
		        systemColors.setEnabled(true);
		        screenHealth.setEnabled(true);
		        
			}
        });
		// install popup menu
		colorWheel.addMouseListener(popup = new Popup(new JPopupMenu() {{
			add(new JMenuItem(pick) {{
				setAccelerator(kp);
			}});
			// Each checkbox starts selected so its state matches the flag it controls, which
			// begins true.
			add(new JCheckBoxMenuItem(colorToClipboardAction) {{
				setSelected(true);
			}});
			add(new JCheckBoxMenuItem(colorToConsoleAction) {{
				setSelected(true);
			}});
			add(new JCheckBoxMenuItem(colorToHistoryAction) {{
				setSelected(true);
			}});
			add(new JMenuItem(console) {{
				setAccelerator(kz);
			}});
			add(new JMenuItem(historyAction) {{
				setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_H,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_DOWN_MASK));
			}});
			// The history shortcut is bound twice: as the menu item accelerator and in the wheel's
			// input map, keyed by the action's "Name" value so it works even when the menu is
			// closed.
			colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			  KeyStroke.getKeyStroke(KeyEvent.VK_H,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.SHIFT_DOWN_MASK),historyAction.getValue("Name"));
			colorWheel.getActionMap().put(historyAction.getValue("Name"), historyAction);

			add(new JMenuItem(systemColors) {{
				setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_S,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.ALT_DOWN_MASK));
			}});
			colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			  KeyStroke.getKeyStroke(KeyEvent.VK_S,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.ALT_DOWN_MASK),systemColors.getValue("Name"));
			colorWheel.getActionMap().put(systemColors.getValue("Name"), systemColors);
			
			// Unlike history and native control, the screen check shortcut is only an accelerator
			// on the menu item, not an entry in the wheel's input map.
			add(new JMenuItem(screenHealth) {{
				setAccelerator(KeyStroke.getKeyStroke(
					KeyEvent.VK_L,Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | KeyEvent.ALT_DOWN_MASK));
			}});
			add(new JSeparator());
			add(buyMenuItem);
			add(serial);
			add(new MenuWebsites());
			add(new JSeparator());
			add(new JMenuItem(about) {{
				setAccelerator(ka);
			}});
		}}));
		label.addMouseListener(popup);
		// The popup menu is not in the frame's component tree, so it needs its own UI refresh
		// after a look-and-feel change.
		this.getApplicationFrame().getContentPane().addPropertyChangeListener("UI", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				popup.updateUI();
			}});
		try {
			// If the field is missing, privateAccess returns a plain Object, so this cast throws
			// and the catch below logs it.
			JLabel label2 = (JLabel)this.privateAccess("baseColorLabel");
			label2.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
			label2.putClientProperty("substancelaf.watermark.visible", Boolean.FALSE);
			label2.putClientProperty("substancelaf.colorizationFactor",new Double(1.0));
		}catch(Throwable e) {
			Console.warn(this, e);
		}
	}

	/**
	 * Scans only the fields declared by colorWheel's runtime class, not its superclasses, making
	 * each accessible until the name matches. It returns the field value, null on
	 * IllegalAccessException, or a fresh Object when no name matches, and callers' casts then
	 * fail.
	 */
	private Object privateAccess(String field) {
		Field f[] = colorWheel.getClass().getDeclaredFields();
		Object reference = null;
		reference = new Object();
		try {
			for(int i = 0;i<f.length;i++){
				f[i].setAccessible(true);
				if ( f[i].getName().equals(field) ){
					reference = f[i].get(colorWheel);
					break;
				}
			}
		}catch(IllegalAccessException e) {
			Console.warn(this, e);
			return null;
		}
		return reference;
	}
	/*
	 * reflective access to private components of the color wheel
	 */
	JTextField getBaseColorEdit() {
		return (JTextField)privateAccess("baseColorEdit");
	}
	JLabel getImagePicker() {
		return (JLabel)privateAccess("imagePicker");
	}
	JCheckBox decimalRGB() {
		return (JCheckBox)privateAccess("decimalRGB");
	}
	JCheckBox useWebColors() {
		return (JCheckBox)privateAccess("useWebColors");
	}
	JSlider brightnessSlider() {
		return (JSlider)privateAccess("brightnessSlider");
	}
	JSlider saturationSlider() {
		return (JSlider)privateAccess("saturationSlider");
	}
	//
	// end private tinkering
	//
	private void createAbout() {
		new About(Colorspace.this).setVisible(true);		
	}
	private void createConsole() {
		new ConsoleDialog(Colorspace.this).setVisible(true);
	}
	private void addToHistory(Color color) {
		// With decimal RGB selected, a color of 255, 128, 0 prints as "255.128.0"; otherwise the
		// hex form from View.colorAsHex is printed.
		if ( colorToConsole ) {
			if ( decimalRGB().isSelected())
				System.out.println(color.getRed() + "." + color.getGreen()+ "." + color.getBlue());
			else
				System.out.println(View.colorAsHex(color));
		}
		if ( colorToClipboard ) {
			setClipboardContents(View.colorAsHex(color));
		}
		// A color is added to the history only while historyAction is enabled; the newest entry
		// goes in at index 0, so the list runs newest first.
		if ( colorToHistory && historyAction.isEnabled()){
			historyDialog.getList().model.insertElementAt(new HexColor(color.getRGB()),0);
		}
	}

	/**
	 * Registers this instance as clipboard owner; a busy system clipboard throws
	 * IllegalStateException, which is logged and the copy is skipped.
	 */
	public void setClipboardContents(String aString){
		StringSelection stringSelection = new StringSelection( aString );
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			clipboard.setContents(stringSelection, this );
		}catch(IllegalStateException e) { // clipboard unavailable
			Console.warn(this, e);
		}
	}
	/**
	 * Losing clipboard ownership needs no action, because no copied state is kept here.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}
	
	public ColorWheelPanel getColorWheel() {
		return colorWheel;
	}
	/**
	 * Application.launch receives the class and arguments and takes over startup from here.
	 */
	public static void main(String[] args){
		Application.launch(Colorspace.class,args);
	}
}
