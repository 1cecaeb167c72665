/*
 * Runs a color-picker application: a color wheel fills the window, and a picker strip with an
 * image button sits below it. A color chosen through the picker's selection model goes to
 * addToHistory, which sends it to the console, the clipboard and a history dialog, each only while
 * its toggle is on. A popup menu on the wheel and menu-key shortcuts in the wheel's input map
 * share the same action objects. The three copy toggles and the history action start disabled, and
 * the serial menu item's unlock callback enables them. The history action's own setEnabled refuses
 * to enable, and its action refuses to open the dialog, unless sparks2 returns alpha SPARK_OK and
 * beta 4.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.About;
import com.zendelix.ds.Application;
import com.zendelix.ds.ApplicationTray;
import com.zendelix.ds.Popup;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuItemAddSerial;
import com.zendelix.ds.menu.MenuItemBuy;
import com.zendelix.ds.menu.MenuItemCheckForUpdatesOnStartup;
import com.zendelix.ds.script.ManagerRuntime;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeListener;

import org.pushingpixels.substance.internal.contrib.xoetrope.editor.color.ColorWheelPanel;

public class Colorspace extends Application implements ClipboardOwner {

	MenuItemBuy                    buyMenuItem;
	MenuItemAddSerial              serial;
	MenuItemCheckForUpdatesOnStartup check;
	ColorWheelPanel                colorWheel;
    Quaqua15ColorPicker            colorPicker;
    /**
     * Assigned inside the ColorspaceHistory constructor, not here, so it stays null until
     * historyDialog has been built.
     */
    private AbstractAction         hide;

    AbstractAction                 pick;
    AbstractAction                 console;
    AbstractAction                 about;
    AbstractAction                 colorToClipboardAction;
    AbstractAction                 colorToHistoryAction;
    AbstractAction                 colorToConsoleAction;
    AbstractAction                 historyAction;

    /**
     * Kept as fields so the popup menu items show the same accelerators that the constructor binds
     * in the wheel's input map.
     */
    KeyStroke                      kp, kz, ka;
    /**
     * All three start true, matching the checkbox menu items, which are created already selected.
     */
    boolean                        colorToClipboard  = true;
    boolean                        colorToConsole    = true;
    boolean                        colorToHistory    = true;
    ColorspaceHistory              historyDialog;

    private Popup                  popup;

    static {
    	// Runs once when the class loads, so the labels are set before the constructor builds the
    	// wheel; if the bundle cannot be found, getBundle throws, and the exception is only
    	// logged.
    	try {
            // labels for the color wheel panel
            ResourceBundle rb = ResourceBundle.getBundle("org.jvnet.substance.resources.Labels",
            		Locale.getDefault());
            if (rb != null) {
            	ColorWheelPanel.setLabelBundle(rb);
            }
        }
        catch (Exception e) {
   			Console.warn(Colorspace.class, e);
        }
    }

	/**
	 * A non-modal history dialog owned by the application frame; choosing an entry moves the wheel
	 * to that color, and the Clear button empties the list.
	 */
	static class ColorspaceHistory extends JDialog {

		ColorspaceHistoryItemRenderer.ColorHistoryList          list;
		final Colorspace  owner;

		@SuppressWarnings(value = { "serial" })
		public ColorspaceHistory(final Colorspace colorspace, Application parent) {

			super(parent.getApplicationFrame(), "History");
			owner = colorspace;
			setSize(270,348);
		    setLocationRelativeTo(parent.getApplicationFrame());
		    setLayout(new BorderLayout());
		    // Any Throwable from these window hints is logged, so the rest of the dialog is still
		    // built.
		    try {
		    	setAlwaysOnTop(false);
			    setLocationByPlatform(true);
		    }
			catch (Throwable e) {
				Console.warn(this,e);	
			}
			
			add(new JScrollPane(list = new ColorspaceHistoryItemRenderer.ColorHistoryList()), BorderLayout.CENTER);
			// The list reports a chosen entry as a "color" property change, and its new value is
			// applied to the owner's wheel.
			list.addPropertyChangeListener("color", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					colorspace.colorWheel.setColor((Color) e.getNewValue());
				}
			});
			
    		// refresh the dialog when the application's UI changes
    		parent.getApplicationFrame().getContentPane().addPropertyChangeListener("UI", new PropertyChangeListener(){
        		public void propertyChange(PropertyChangeEvent evt) {
        			updateUI();
        		}
        	});

    		JPanel topPanel = new JPanel(new BorderLayout());
			topPanel.setBorder(new EmptyBorder(new Insets(6,6,6,6)));

    		JButton b = new JButton(Content.getString("clear"));
			b.setName("clear");
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The cast assumes the list keeps a DefaultListModel; clear removes every
					// entry at once.
					DefaultListModel m = (DefaultListModel)list.getModel();
					m.clear();
				}
			});
    		topPanel.add(b, BorderLayout.WEST);

    		add(topPanel, BorderLayout.NORTH);

    		// Writes the outer instance's hide action, which View.hideLogic then receives together
    		// with topPanel.
    		colorspace.hide = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                	setVisible(false);
                }
    		};
    		
    		View.hideLogic(topPanel, colorspace.hide);			
		}

        final void updateUI() {
        	// Re-applies the current look and feel to this dialog's tree, so it matches the frame
        	// even while hidden.
        	SwingUtilities.updateComponentTreeUI(getContentPane());
        }

        public ColorspaceHistoryItemRenderer.ColorHistoryList getList() {
			return list;
		}
	}

	public Colorspace(String[] __args) {
		// Passes the title, the raw arguments and an initial size of 274 by 398 pixels to
		// Application.
		super("Colorspace", __args, new Dimension(274,398));
		colorWheel = new ColorWheelPanel();
		// The wheel opens showing pure red.
		colorWheel.setColor(Color.RED);
		getApplicationFrame().getContentPane().add(colorWheel, BorderLayout.CENTER);
		colorWheel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
            	colorWheel.requestFocus();
            }
		});
		// The instance initializer builds the chooser as soon as the subclass is created.
		// getColorSelectionModel returns a new model on each call, so the color held in c is not
		// shared between calls; setSelectedColor is where picked colors enter addToHistory and
		// reach the wheel.
		colorPicker = new Quaqua15ColorPicker() {
			{
				buildChooser();
			}
			public ColorSelectionModel getColorSelectionModel() {
				return new ColorSelectionModel(){
					Color c;
					public Color getSelectedColor() {
						return c;
					}
					public void setSelectedColor(Color color) {
						c = color;
						addToHistory(color);
						colorWheel.setColor(color);
					}
					// Listeners are not stored; each registration is only logged, so this model
					// never fires change events.
					public void addChangeListener(ChangeListener listener) {
						Console.info(this, new StringBuffer("add (ignored)").append(listener).toString());
					}
					public void removeChangeListener(ChangeListener listener) {
						Console.info(this, new StringBuffer("remove (ignored) ").append(listener).toString());
					}
				};
			}
		};

		JPanel wrap = new JPanel(new BorderLayout());
		wrap.add(colorPicker, BorderLayout.CENTER);

		URL myURL = getClass().getResource("colorspaceAbout.png");
		JButton ab = new JButton(new ImageIcon(myURL));
		ab.setBorderPainted(false);
		ab.setMargin(new Insets(0,0,0,0));
		ab.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// popup is assigned later in this constructor; a click can only arrive after
				// construction has finished.
				popup.show(colorPicker);
			}});

		wrap.add(ab, BorderLayout.EAST);
		getApplicationFrame().getContentPane().add(wrap, BorderLayout.SOUTH);

		// The menu shortcut mask makes this Ctrl+C on most platforms and Command+C on macOS;
		// WHEN_IN_FOCUSED_WINDOW makes the binding fire anywhere in the focused window, not only
		// on the wheel.
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kp = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Copy color");
		colorWheel.getActionMap().put("Copy color", pick =
			new AbstractAction("Copy color") {
                public void actionPerformed(ActionEvent e) {
                	colorPicker.pickBegin(e);
                	sparks9();
                }
		});

		// Menu key plus Shift plus Z opens a new console dialog each time it is pressed.
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(kz = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()|InputEvent.SHIFT_DOWN_MASK), "Console");
		colorWheel.getActionMap().put("Console", console =
			new AbstractAction("Console") {
				public void actionPerformed(ActionEvent e) {
					createConsole();
				}
		});
		// Menu key plus Shift plus A opens a new About dialog each time it is pressed.
		colorWheel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ka = KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()|InputEvent.SHIFT_DOWN_MASK), "About Colorspace");
		colorWheel.getActionMap().put("About Colorspace", about =
			new AbstractAction("About Colorspace") {
				public void actionPerformed(ActionEvent e) {
					createAbout();
				}
		});

        // Each toggle reads its new state from the event source, so it must only be attached to a
        // JCheckBoxMenuItem, or the cast fails.
        colorToClipboardAction = new AbstractAction("Copy to Clipboard"){
			{setEnabled(false);}
			public void actionPerformed(ActionEvent e) {
				colorToClipboard = ((JCheckBoxMenuItem) e.getSource()).isSelected();
			}
		};
    	colorToConsoleAction   = new AbstractAction("Copy to Console"){
			{setEnabled(false);}
			public void actionPerformed(ActionEvent e) {
				colorToConsole = ((JCheckBoxMenuItem) e.getSource()).isSelected();
			}
		};
    	colorToHistoryAction   = new AbstractAction("Copy to History"){
			{setEnabled(false);}
			public void actionPerformed(ActionEvent e) {
				colorToHistory = ((JCheckBoxMenuItem) e.getSource()).isSelected();
			}
		};

    	// Must be built before historyAction is used, since the action shows this dialog; building
    	// it also sets this.hide.
    	historyDialog          = new ColorspaceHistory(this, this);
        historyAction          = new AbstractAction("History"){
			{setEnabled(false);}
			public void actionPerformed(ActionEvent e) {
				// Even when enabled, the check runs again on each invocation, and the dialog opens
				// only when alpha is SPARK_OK and beta is 4.
				Match m = sparks2();
				if (m.alpha == SPARK_OK && m.beta == 4) {
				  	historyDialog.setVisible(true);
			  	}
				else {
					JOptionPane.showMessageDialog(getApplicationFrame(), "Even better !");
				}
			}
			// enabling is refused unless the license check passes
			public void setEnabled(boolean newValue) {
				// Disabling always goes through. Enabling reaches super.setEnabled only if the
				// check passes; otherwise a message is shown and the state stays as it was. The
				// initializer's setEnabled(false) also runs through this override.
				boolean reset = false;
				if (newValue == true) {
					Match m = sparks2();
					if (m.alpha == SPARK_OK && m.beta == 4) {
					  	// unlocked !
				  	}
					else {
						JOptionPane.showMessageDialog(getApplicationFrame(), "Nice try !");
						reset = true;
					}
				}
				if (! reset) {
					super.setEnabled(newValue);
				}
			}
		};

		this.buyMenuItem      = new MenuItemBuy(this); 
        this.check            = new MenuItemCheckForUpdatesOnStartup(this);
		// The unlock callback hides the Buy item and enables the gated actions; historyAction
		// still runs its own check inside setEnabled.
		this.serial           = new MenuItemAddSerial(this, new MenuItemAddSerial.binder() {
			public void unlock() {
				buyMenuItem.setVisible(false);
				historyAction.setEnabled(true);
			    colorToClipboardAction.setEnabled(true);
			    colorToConsoleAction.setEnabled(true);		
			    colorToHistoryAction.setEnabled(true);
			    check.setEnabled(true);
			}
		});

		// Installed as a mouse listener on the wheel; its items reuse the same actions and
		// keystrokes as the keyboard bindings.
		colorWheel.addMouseListener(popup = new Popup(
			new JPopupMenu(){{
				add(new JMenuItem(pick){{setAccelerator(kp);}});
				add(new JCheckBoxMenuItem(colorToClipboardAction){{setSelected(true);}});
				add(new JCheckBoxMenuItem(colorToConsoleAction){{setSelected(true);}});
				add(new JCheckBoxMenuItem(colorToHistoryAction){{setSelected(true);}});
				add(new JMenuItem(console){{setAccelerator(kz);}});
				add(new JMenuItem(historyAction){{setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));}});
				add(new JSeparator());
				add(buyMenuItem);
				add(serial);
				add(new JSeparator());
				add(check);
				add(new JMenuItem(about){{setAccelerator(ka);}});
			}}));

    	// refresh the popup when the application's UI changes
		getApplicationFrame().getContentPane().addPropertyChangeListener("UI", new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				popup.updateUI();
			}
		});

		// Shown only after every component and action has been created.
		showApplication();

		// Any Throwable from creating the tray icon is logged, so startup continues without it.
		try {
            new ApplicationTray(this)
			.create();
		}
		catch (Throwable e) {
			Console.warn(this, e);
		}

		About.cacheAboutDialog();
		// The script path is relative to the process's working directory.
		ManagerRuntime.createAndExecute(this, "./context.js");
	}

	final void createAbout() {
		new About(this).setVisible(true);
	}

	final void createConsole() {
		new ConsoleDialog(this).setVisible(true);
	}

	// hands the picked color to console, clipboard and history as switched on
	final void addToHistory(Color color) {
		if (colorToConsole) {
			// The decimal form joins the channels with dots, for example Color(255,128,0) prints
			// "255.128.0"; otherwise the hex form from View.colorAsHex is printed.
			if (colorWheel.getDecimalRGB().isSelected()) {
				System.out.println(new StringBuffer()
					.append(color.getRed())
					.append(".")
					.append(color.getGreen())
					.append(".")
					.append(color.getBlue())
					.toString());
			} else {
				System.out.println( View.colorAsHex(color) );
			}
		}
		if (colorToClipboard) {
			// The clipboard always gets the hex form, whatever the decimal setting.
			setClipboardContents( View.colorAsHex(color) );
		}
		// Entries are added only while historyAction is enabled, and each new color goes in at
		// index 0, so the newest is at the top.
		if (colorToHistory && historyAction.isEnabled()) {
			historyDialog.getList().model.insertElementAt(new HexColor(color.getRGB()), 0);
		}
	}

    /**
	 * Place a String on the clipboard, and make this class the
	 * owner of the Clipboard's contents.
	 */
	public void setClipboardContents( String aString ){
		StringSelection stringSelection = new StringSelection( aString );
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			// Clipboard.setContents throws IllegalStateException when the clipboard is
			// unavailable; that case is logged and the copy is skipped.
			clipboard.setContents( stringSelection, this );
		}
		catch (IllegalStateException e) {
			Console.warn(this, e);
		}
	}

	public ColorWheelPanel getColorWheel() {
		return colorWheel;
	}

	// ClipboardOwner

	public void lostOwnership( Clipboard aClipboard, Transferable aContents ) {
		// nothing to do
	}

	// Application

	public boolean isRunningAutoUpdate() {
		// Always reports true.
		return true;
	}

	public String getVersion() {
		return "1.9";
	}

	public String getBuild() {
		return "2008.03";
	}

	/**
	 * The key must not be null, since startsWith is called on it.
	 */
	protected Object getApplicationData(String key) {

		Object result;
					
		result = "";
                
		// Keys starting with "tdl1" or "tdl2" get a fixed string; every other key gets the empty
		// string set above.
		if (key.startsWith("tdl1") || key.startsWith("tdl2")) {
			result = "KRXx33P3MfI=";
		}

		return result;
	}

	public static void main(String[] args) {
		Application.launch(Colorspace.class, args);
	}
}
