/*
 * Builds a desktop media player window: a card area that switches between the player (or a grid of
 * 4, 9 or 16 players) and several panels loaded from layout XML, plus hideable left and right side
 * panels, a status bar and a system tray menu. The constructor shows the application and then, on
 * the event thread, fills the tray menu with items that forward to actions held in fields that
 * create() assigns. create() wires keyboard shortcuts and the player's popup menu to those same
 * actions. The player component reports changes through named property events (fullscreen, status,
 * alwaysOnTop, state, helpmode), which createMediaComponent routes to the frame, status bar and
 * card layout. Fullscreen mode moves the shared cards panel from the frame into a full-screen
 * window on one display and back, keeping the display index in a field between the two calls.
 */
package com.zendelix.hybrid.media;

import com.zendelix.ds.Application;
import com.zendelix.ds.ApplicationTray;
import com.zendelix.ds.FrameExtension;
import com.zendelix.ds.FrameMover;
import com.zendelix.ds.FrameMovementTracker;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.ds.menu.OpenFile;
import com.zendelix.ds.util.View;
import com.zendelix.hybrid.core.EmbeddedPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Media player application with side panels, tray menu and fullscreen mode.
 */
public class MediaPlayer extends com.zendelix.ds.Application {

    static {
        // Runs once, when the class is loaded and before any instance exists, so stack traces are
        // enabled for every Console message this class logs.
        Console.enableStacktrace(true);
    }
    StatusBar statusbar;
    MediaPlayerComponent mediaComponent;
    ApplicationTray tray;
    FrameExtension search;
    FrameExtension content;
    FrameExtension help;
    OpenFile open;
    AbstractAction openfile;
    AbstractAction opennewapp;
    AbstractAction openfeed;
    AbstractAction openNetwork;
    AbstractAction hideShowLeft;
    AbstractAction hideShowTabs;
    AbstractAction all;
    AbstractAction statusAction;
    AbstractAction toolbarAction;
    ActionListener fullscreen;
    JPanel left;
    JPanel tabs;
    JPanel cards;
    JPanel extensionPanel;
    JPanel toolbarpanel;
    JCheckBoxMenuItem menuLeft;
    JCheckBoxMenuItem menuTabs;
    JCheckBoxMenuItem allPanels;
    JToggleButton mb;
    JToggleButton tb;
    JToggleButton ib;
    JToggleButton rs;
    JToggleButton spb;
    KeyStroke leftKS;
    KeyStroke tabsKS;
    KeyStroke allKS;
    KeyStroke statusKS;
    KeyStroke toolbarKS;
    /**
     * Layout of the cards panel, kept so listeners can call next, previous and show without
     * casting the panel's layout each time.
     */
    CardLayout cardLayout;
    Assembly extensions;
    /**
     * Number of players in the media card; processArguments resets it to 1 and only keeps 4, 9 or
     * 16, which create() turns into a 2x2, 3x3 or 4x4 grid.
     */
    int videoComponentCount;
    /**
     * Drawer panel below the frame; it is built lazily by createDrawer, and later calls only
     * toggle its visibility.
     */
    FrameExtension hybrid;
    FrameExtension hybridOverlay;
    Font bigFont;
    /**
     * Borderless window that holds the cards panel while fullscreen is on; its visibility is what
     * isFullscreen() tests.
     */
    JWindow fullscreenWindow;
    /**
     * Owner frame of fullscreenWindow; it is created with it and shown and hidden alongside it, so
     * the fullscreen window has a titled, iconed owner.
     */
    JFrame f;
    /**
     * Display used by the last fullscreen(true) call; fullscreen(false) reads it to release the
     * same device.
     */
    int screenIndex;

    /**
     * Passes the title, the arguments and a 560x430 initial size to the base application, then
     * shows it before building the tray.
     */
    public MediaPlayer(String[] args) {
        super("Zendelix Media Player", args, new Dimension(560, 430));
        showApplication();

        // The tray can be null, so the deferred tray code checks it and its menu before using
        // them.
        tray = ApplicationTray.createApplicationTray(this);
        // Deferred to the event thread; the menu items read fields such as open, openfeed,
        // openNetwork, opennewapp and fullscreen when they are built or clicked.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Without a tray or tray menu there is nothing to extend, so no items are added.
                if (tray == null || tray.getTrayMenu() == null) return;
                // Each insert below goes to index 0, so this first separator ends up after every
                // new item and apart from the tray's existing entries.
                tray.getTrayMenu().insertSeparator(0);
                MenuItem openfile = new MenuItem("Open File", new MenuShortcut((int) 'O'));
                openfile.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Calls the dialog directly, so the fullscreen check inside the openfile
                        // action does not apply to this tray path.
                        open.showDialog();
                    }
                });
                MenuItem openurl = new MenuItem("Open URL", new MenuShortcut((int) 'L'));
                openurl.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        mediaComponent.getOpenurl().actionPerformed(e);
                    }
                });
                MenuItem openrssatomfeed = new MenuItem("Open Channel", new MenuShortcut((int) 'K'));
                openrssatomfeed.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        openfeed.actionPerformed(e);
                    }
                });
                // If openfeed has not been assigned yet, building stops here; only the separator
                // above has been inserted at this point.
                if (openfeed == null) return;
                // Copies the enabled state once, when the menu is built; later changes to the
                // action are not reflected in this tray item.
                openrssatomfeed.setEnabled(openfeed.isEnabled());
                MenuItem opennetwork = new MenuItem("Open Network", new MenuShortcut((int) 'J'));
                opennetwork.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        openNetwork.actionPerformed(e);
                    }
                });
                // openNetwork is read here without its own null check, so it must be assigned
                // whenever openfeed is.
                opennetwork.setEnabled(openNetwork.isEnabled());
                MenuItem na = new MenuItem("New Window", new MenuShortcut((int) 'N'));
                na.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        opennewapp.actionPerformed(e);
                    }
                });
                MenuItem fa = new MenuItem("Fullscreen", new MenuShortcut((int) '\n'));
                // Shares the same listener as the popup's Fullscreen item, so both toggle the
                // player's fullscreen flag.
                fa.addActionListener(fullscreen);
                MenuItem pb = new MenuItem("Play");
                pb.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        MenuItem m = (MenuItem) e.getSource();
                        mediaComponent.playButton();
                        // After toggling play, the label is refreshed from the player, so it reads
                        // whatever getPlayPauseText returns for the new state.
                        m.setLabel(mediaComponent.getPlayPauseText());
                    }
                });
                MenuItem next = new MenuItem("Next");
                // Next and Previous get no listeners and stay disabled.
                next.setEnabled(false);
                MenuItem previous = new MenuItem("Previous");
                previous.setEnabled(false);
                MenuItem mute = new MenuItem("Mute");
                mute.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Flips the mute flag: a muted player is unmuted and vice versa.
                        mediaComponent.setMuted(mediaComponent.isMuted() ? false : true);
                    }
                });
                // Inserting in reverse at index 0 gives the final order: Open URL, Open File, Open
                // Channel, Open Network, separator, New Window, Fullscreen, separator, Play, Mute,
                // separator, then the tray's existing items.
                tray.getTrayMenu().insert(mute, 0);
                tray.getTrayMenu().insert(pb, 0);
                tray.getTrayMenu().insertSeparator(0);
                tray.getTrayMenu().insert(fa, 0);
                tray.getTrayMenu().insert(na, 0);
                tray.getTrayMenu().insertSeparator(0);
                tray.getTrayMenu().insert(opennetwork, 0);
                tray.getTrayMenu().insert(openrssatomfeed, 0);
                tray.getTrayMenu().insert(openfile, 0);
                tray.getTrayMenu().insert(openurl, 0);
                try {
                    // The balloon is only shown where the tray reports support, and any failure is
                    // logged rather than aborting the constructor.
                    if (tray.isSupported()) tray.displayMessage("Click here to hide the media player");
                } catch (Throwable e) {
                    Console.warn(this, e);
                }
            }
        });
    }

    @Override
    public void create() {

        /**
         * Main content for the cards
         */
        cards = new JPanel(cardLayout = new CardLayout());
        // Alt+Left and Alt+Right cycle through the cards, but only while the left panel is
        // visible; with it hidden the keys do nothing.
        cards.registerKeyboardAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (left.isVisible()) {
                    cardLayout.previous(MediaPlayer.this.cards);
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        cards.registerKeyboardAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                if (left.isVisible()) {
                    cardLayout.next(MediaPlayer.this.cards);
                }
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // F11 does not toggle fullscreen; it only shows a dialog with the text CTRL-Enter.
        cards.registerKeyboardAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(
                        getApplicationFrame(), "CTRL-Enter");
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        cards.registerKeyboardAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Passes the frame's current visibility so a drawer built for a hidden frame opens
                // once the frame becomes visible.
                createDrawer(getApplicationFrame().isVisible());
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Any failure while importing the layouts is logged and skips the rest of this block, so
        // later panels and cards are not added.
        try {

            // Pane
            Assembly assembly = Importer.decode(getClass(), "MPCLeft.xml");
            // The imported left panel becomes the WEST region and is kept in the left field for
            // the visibility toggles.
            getApplicationFrame().getContentPane().add(left = assembly.getPanel(), BorderLayout.WEST);

            // Switch cards from the left panel buttons
            ActionListener tabSwitcher = new ActionListener() {

                // Maps each left-panel button to a card name: mb to media, tb to console (the
                // billing panel), ib to extensions, rs to social (the storage panel) and spb to
                // search.
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource().equals(mb)) {
                        cardLayout.show(cards, "media");
                    } else if (e.getSource().equals(tb)) {
                        cardLayout.show(cards, "console");
                    } else if (e.getSource().equals(ib)) {
                        cardLayout.show(cards, "extensions");
                    } else if (e.getSource().equals(rs)) {
                        cardLayout.show(cards, "social");
                    } else if (e.getSource().equals(spb)) {
                        cardLayout.show(cards, "search");
                    }
                }
            };
            // The ids come from MPCLeft.xml; a missing id gives null here and the setEnabled call
            // below then throws into the catch.
            mb = (JToggleButton) assembly.getComponentById("media");
            tb = (JToggleButton) assembly.getComponentById("terminal");
            ib = (JToggleButton) assembly.getComponentById("installer");
            rs = (JToggleButton) assembly.getComponentById("rightsidebarvisible");
            spb = (JToggleButton) assembly.getComponentById("searchpanel");
            mb.setEnabled(true);
            tb.setEnabled(true);
            ib.setEnabled(true);
            rs.setEnabled(true);
            spb.setEnabled(true);
            // The media button starts selected to match the media card that is shown first.
            mb.setSelected(true);
            mb.addActionListener(tabSwitcher);
            tb.addActionListener(tabSwitcher);
            ib.addActionListener(tabSwitcher);
            rs.addActionListener(tabSwitcher);
            spb.addActionListener(tabSwitcher);

            // Toolbar
            toolbarpanel = Importer.decode(getClass(), "_MPCToolbar.xml").getPanel();

            // Tabs panel
            Assembly tabsAssembly = Importer.decode(getClass(), "MPCTabs.xml");
            getApplicationFrame().getContentPane().add(tabs = tabsAssembly.getPanel(), BorderLayout.EAST);

            // Assigns both the field and a local of the same name, so the assembly stays reachable
            // after create() returns.
            Assembly extensions = this.extensions = Importer.decode(getClass(), "_MPCSocialMediaClient.xml");
            cards.add(extensionPanel = extensions.getPanel(), "extensions");

            Assembly billingAssembly = Importer.decode(getClass(), "_MPCBilling.xml");
            cards.add(billingAssembly.getPanel(), "console");

            Assembly storageAssembly = Importer.decode(getClass(), "_MPCStorageAndNetwork.xml");
            cards.add(storageAssembly.getPanel(), "social");

            Assembly searchAssembly = Importer.decode(getClass(), "_MPCSearch.xml");
            cards.add(searchAssembly.getPanel(), "search");
            // Both side panels start hidden; the Left, Right and All actions and their check boxes
            // are synced from these states later.
            left.setVisible(false);
            tabs.setVisible(false);
        } catch (Throwable ex) {
            Console.warn(MediaPlayer.this, ex);
        }

        // Status Bar
        getApplicationFrame().getContentPane().add(statusbar = new StatusBar(""), BorderLayout.SOUTH);
        // Frame mover
        new FrameMover(statusbar, getApplicationFrame());
        // Icon
        if (View.isRunningOnApple())
        {
            try {
                // The dock icon is only set on Apple systems; a missing resource throws inside the
                // try and is logged.
                ImageIcon icon = new ImageIcon(
                        getClass().getResource(
                        "/images/Zendelix-Media-Player-OSX.png"));
                if (icon != null) getApplicationFrame().setIconImage(icon.getImage());
            } catch (Exception ex) {
                Console.warn(MediaPlayer.this, ex);
            }
        }
        // Media framework
        try {

            // Must run before the grid code, since the first grid cell and every binding below use
            // mediaComponent.
            createMediaComponent();

            // A grid of players when more than one is requested
            if (videoComponentCount == 1) {
                cards.add(mediaComponent, "media");
            } else {
                int gridSize = 2;
                // Any count other than 9 or 16 keeps gridSize 2; with 4 players that gives a 2x2
                // grid, 9 gives 3x3 and 16 gives 4x4.
                if (videoComponentCount == 9) gridSize = 3;
                else if (videoComponentCount == 16) gridSize = 4;
                JPanel panel = new JPanel(new GridLayout(gridSize, gridSize));
                // The configured mediaComponent takes cell 0; the other cells get new
                // MediaPlayerComponents with none of its listeners or bindings.
                panel.add(mediaComponent, 0);
                for (int i = 1; i < videoComponentCount; i++)
                    panel.add(new MediaPlayerComponent(), i);
                cards.add(panel, "media");
            }
            ((CardLayout) cards.getLayout()).show(cards, "media");
            getApplicationFrame().getContentPane().add(cards, BorderLayout.CENTER);

            // The accepted extensions passed to OpenFile differ on Apple systems, where mov, mp4,
            // mpeg and dv are added and wmv is dropped.
            String extensionTypes = "flv, fxm, wmv, avi";
            if (View.isRunningOnApple()) extensionTypes = "flv, fxm, mov, mp4, mpeg, avi, dv";

            // Open File
            open = new OpenFile(this, new OpenFile.binder() {

                public File currentFile() {
                    // Returning null means the dialog has no current file to start from.
                    return null;
                }

                public void filePathEvent(String file, boolean save) {
                    Console.info(this, file + " " + save);
                    // A null path is only logged; otherwise the path becomes a file URL string,
                    // for example a local file turned into its file: URI, and is played.
                    if (file != null) {
                        try {
                            mediaComponent.play(new File(file).toURI().toURL().toString());
                        } catch (MalformedURLException e) {
                            Console.warn(this, e);
                        }
                    }
                }
            }, extensionTypes, null);

            // Status Bar
            statusKS = KeyStroke.getKeyStroke('S', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK);
            // Registered with WHEN_IN_FOCUSED_WINDOW so the shortcut works while any component in
            // the window has focus, not only the player.
            mediaComponent.registerKeyboardAction(statusAction = new AbstractAction("Status Bar") {

                {
                    // Storing the keystroke as ACCELERATOR_KEY lets menu items built from this
                    // action show the same shortcut.
                    putValue(ACCELERATOR_KEY, statusKS);
                }

                public void actionPerformed(ActionEvent e) {
                    statusbar.setVisible(!statusbar.isVisible());
                }
            }, statusKS, JComponent.WHEN_IN_FOCUSED_WINDOW);
            toolbarKS = KeyStroke.getKeyStroke('T', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK);

            // Tool bar
            mediaComponent.registerKeyboardAction(toolbarAction = new AbstractAction("Tool Bar") {

                {
                    putValue(ACCELERATOR_KEY, toolbarKS);
                }

                public void actionPerformed(ActionEvent e) {
                    toolbarpanel.setVisible(!toolbarpanel.isVisible());
                }
            }, toolbarKS, JComponent.WHEN_IN_FOCUSED_WINDOW);

            // W to close window
            mediaComponent.registerKeyboardAction(new AbstractAction() {

                public void actionPerformed(ActionEvent e) {
                    // Closing goes through exit(), which hands this application to
                    // Application.shutdown.
                    exit();
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);
            // Control-O to open a file
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke('O',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "OpenFile");
            mediaComponent.getActionMap().put("OpenFile", openfile = new AbstractAction("Open File") {

                public void actionPerformed(ActionEvent e) {

                    // The action is ignored while the fullscreen window is showing, so no dialog
                    // opens behind it.
                    if (isFullscreen()) return;
                    open.showDialog();
                }
            });
            JMenuItem openFileItem = new JMenuItem(openfile);
            openFileItem.setAccelerator(KeyStroke.getKeyStroke('O',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            mediaComponent.getPopup().add(openFileItem);

            // The window-wide binding for Open Channel is the menu key plus D, while the popup
            // item below is given the menu key plus K as its accelerator.
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('D',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "OpenFeed");
            mediaComponent.getActionMap().put("OpenFeed", openfeed = new AbstractAction("Open Channel") {

                public void actionPerformed(ActionEvent e) {
                    if (isFullscreen()) return;
                    statusbar.setStatus("OPENFEED" + e.getWhen());
                }
            });
            // The feed action starts disabled, which also disables its popup item and, through the
            // copy in the constructor's deferred code, its tray item.
            openfeed.setEnabled(false);

            JMenuItem openFeedItem = new JMenuItem(openfeed);
            openFeedItem.setAccelerator(KeyStroke.getKeyStroke('K',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            mediaComponent.getPopup().add(openFeedItem);

            // Ctrl+J for open network
            openNetwork = new AbstractAction("Open Network") {

                public void actionPerformed(ActionEvent e) {
                    statusbar.setStatus("OPENNETWORK" + e.getWhen());
                }
            };
            openNetwork.setEnabled(false);
            JMenuItem openNetworkItem = new JMenuItem(openNetwork);
            openNetworkItem.setAccelerator(KeyStroke.getKeyStroke('J',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            mediaComponent.getPopup().add(openNetworkItem);

            /**
             * Pane drops
             */
            leftKS = KeyStroke.getKeyStroke('L', Toolkit.getDefaultToolkit().
                    getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK);
            // All three panel shortcuts combine the platform menu key with Shift: L for left, R
            // for right (the tabs panel), A for both.
            tabsKS = KeyStroke.getKeyStroke('R', Toolkit.getDefaultToolkit().
                    getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK);
            allKS = KeyStroke.getKeyStroke('A', Toolkit.getDefaultToolkit().
                    getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK);

            // Left
            hideShowLeft = new AbstractAction("Left") {

                {
                    putValue(ACCELERATOR_KEY, leftKS);
                }

                // menuLeft is assigned further down; this runs only when triggered, after create()
                // has built the check box.
                public void actionPerformed(ActionEvent e) {
                    left.setVisible(!left.isVisible());
                    menuLeft.setSelected(left.isVisible());
                }
            };
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(leftKS, "LeftPanel");
            mediaComponent.getActionMap().put("LeftPanel", hideShowLeft);

            // Tabs
            hideShowTabs = new AbstractAction("Right") {

                {
                    putValue(ACCELERATOR_KEY, tabsKS);
                }

                public void actionPerformed(ActionEvent e) {
                    tabs.setVisible(!tabs.isVisible());
                    menuTabs.setSelected(tabs.isVisible());
                }
            };
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tabsKS, "TabsPanel");
            mediaComponent.getActionMap().put("TabsPanel", hideShowTabs);

            all = new AbstractAction("All") {

                {
                    putValue(ACCELERATOR_KEY, allKS);
                }

                public void actionPerformed(ActionEvent e) {
                    // Shows both panels only when both are hidden; otherwise hides both. Example:
                    // left shown and tabs hidden gives false, so both end hidden.
                    boolean value = !left.isVisible() && !tabs.isVisible();
                    left.setVisible(value);
                    tabs.setVisible(value);
                    menuLeft.setSelected(value);
                    menuTabs.setSelected(value);
                    allPanels.setSelected(value);
                }
            };
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(allKS, "AllPanels");
            mediaComponent.getActionMap().put("AllPanels", all);

            // Check boxes built from the actions share their text and accelerator, and their
            // selection is set from the panels' current visibility.
            menuLeft = new JCheckBoxMenuItem(hideShowLeft);
            menuTabs = new JCheckBoxMenuItem(hideShowTabs);
            allPanels = new JCheckBoxMenuItem(all);
            menuLeft.setSelected(left.isVisible());
            menuTabs.setSelected(tabs.isVisible());
            allPanels.setSelected(tabs.isVisible() && left.isVisible());
            JMenu menu = new JMenu("Panels");
            // The Panels menu is disabled, so its entries can't be chosen from the popup; the
            // keyboard bindings above still reach the same actions.
            menu.setEnabled(false);
            menu.add(allPanels);
            menu.addSeparator();
            menu.add(menuLeft);
            menu.add(menuTabs);
            mediaComponent.getPopup().addSeparator();
            mediaComponent.getPopup().add(menu);
            JMenuItem statusItem = new JMenuItem(statusAction);
            mediaComponent.getPopup().add(statusItem);

            // Ctrl+N
            mediaComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke('N',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "NewApplication");
            mediaComponent.getActionMap().put("NewApplication", opennewapp = new AbstractAction("New Window") {

                public void actionPerformed(ActionEvent e) {
                    // Delegates to the inherited launchNewApplication.
                    launchNewApplication();
                }
            });
            JMenuItem newAppItem = new JMenuItem(opennewapp);
            newAppItem.setAccelerator(KeyStroke.getKeyStroke('N',
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            mediaComponent.getPopup().addSeparator();
            mediaComponent.getPopup().add(newAppItem);

            fullscreen = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Only flips the player's flag; the fullscreen property listener set up in
                    // createMediaComponent is what calls fullscreen(boolean) when that property
                    // changes.
                    mediaComponent.setFullscreen(!mediaComponent.isFullscreen());
                }
            };
            JMenuItem fullscreenItem = new JMenuItem("Fullscreen");
            fullscreenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            fullscreenItem.addActionListener(fullscreen);
            mediaComponent.getPopup().add(fullscreenItem);

        } catch (Throwable ex) {
            // If building the player or its bindings fails, the trace is printed and an installer
            // panel from MPCInstaller.xml fills the center instead.
            ex.printStackTrace();
            Assembly assembly = Importer.decode(getClass(), "MPCInstaller.xml");
            getApplicationFrame().getContentPane().add(assembly.getPanel(), BorderLayout.CENTER);
        }

        /**
         * Listener for focus behavior.
         */
        getApplicationFrame().addWindowFocusListener(new WindowAdapter() {

            @Override
            public void windowGainedFocus(WindowEvent e) {
            }
        });
        bigFont = new Font("Arial", Font.PLAIN, 34);
        // A missing player or a failed JMC check puts a notice panel beside the frame with the
        // install hint.
        if (mediaComponent == null || !mediaComponent.checkInstallation("JMC")) {
            JLabel label = new JLabel("<html><body style=margin:6px; width=400px>JMediaPane not installed<br/><small style=font-size:12px>Add jmc.jar to ext/ and the native files to system/.");
            label.setFont(bigFont);
            label.setOpaque(true);
            label.setBackground(new Color(0x173c61));
            label.setForeground(Color.WHITE);
            View.removeWatermark(label);
            new FrameExtension(getApplicationFrame(), label, FrameMovementTracker.NORMAL);
        }
    }

    private void createMediaComponent() {
        // Attaching the listeners here, before the component is placed, lets every later property
        // change reach the frame.
        mediaComponent = new MediaPlayerComponent();
        mediaComponent.setParent(getApplicationFrame());
        mediaComponent.addPropertyChangeListener("fullscreen", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // The value is unboxed, so the event's new value must be a non-null Boolean.
                Boolean b = (Boolean) e.getNewValue();
                if (b) {
                    fullscreen(true);
                } else {
                    fullscreen(false);
                }
            }
        });
        mediaComponent.addPropertyChangeListener("status", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // Concatenating with an empty string turns any value into text; a null value shows
                // as the word null.
                statusbar.setStatus("" + e.getNewValue());
            }
        });
        mediaComponent.addPropertyChangeListener("alwaysOnTop", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                Boolean b = (Boolean) e.getNewValue();
                getApplicationFrame().setAlwaysOnTop(b);
            }
        });
        mediaComponent.addPropertyChangeListener("state", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                String s = (String) e.getNewValue();
                // Any state beginning with "right" moves to the next card; every other value moves
                // to the previous one.
                if (s.startsWith("right")) {
                    cardLayout.next(cards);
                } else {
                    cardLayout.previous(cards);
                }
            }
        });
        mediaComponent.addPropertyChangeListener("helpmode", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // The first helpmode event only creates the bottom help panel; each later event
                // toggles its visibility.
                if (help == null) {
                    help = new FrameExtension(getApplicationFrame(), new BottomPanel(), FrameMovementTracker.BOTTOM);
                } else if (help.isVisible()) {
                    help.setVisible(false);
                } else {
                    help.setVisible(true);
                }
            }
        });
        try {
            // The icon is created without an image, and any failure setting it is logged.
            ImageIcon icon = new ImageIcon();

            mediaComponent.setComponentIcon(icon);
        } catch (Exception ex) {
            Console.warn(this, ex);
        }
    }

    class Opacity implements Runnable {

        Window window;
        float value;

        public void run() {
        }
    }

    /**
     * Runs off the event thread and steps a window's opacity through Opacity runs until the drawer
     * is shown or hidden.
     */
    class DrawerAnimation implements Runnable {

        Window window;
        boolean hide;
        private float value = 1;

        public void run() {
            // Showing starts from 0; hiding keeps the initial 1.
            if (!hide) value = 0;
            try {
                // Base Delay
                loop:
                do {

                    // Each step waits 500 ms before pushing the next value.
                    Thread.sleep(500);

                    Opacity o = new Opacity();
                    o.value = value;
                    o.window = window;
                    // invokeAndWait blocks until the event thread has run the step, so steps never
                    // pile up on the queue.
                    EventQueue.invokeAndWait(o);

                    if (hide) {
                        value = -0.1f;
                    } else {
                        value = 0.1f;
                    }
                    // Reaching the end of the range hides or shows the drawer and leaves the loop.
                    if (hide && value > 1f) {
                        hybrid.setVisible(false);
                        break loop;
                    } else if (!hide && value < 0f) {
                        hybrid.setVisible(true);
                        break loop;
                    }

                } while (true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first call builds the drawer; every later call just toggles its visibility and returns.
     */
    private void createDrawer(boolean visible) {
        if (hybrid != null) {
            hybrid.setVisible(!hybrid.isVisible());
            return;
        }
        EmbeddedPanel panel = new EmbeddedPanel();
        panel.setBackground(UIManager.getColor("background"));
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // Attached to the bottom of the frame with the visibility passed in by the Alt+Enter
        // binding.
        hybrid = new FrameExtension(getApplicationFrame(), panel, FrameMovementTracker.BOTTOM_ALL, visible);

        // Opacity of 0.95 leaves the drawer slightly see-through.
        float f = 0.95f;
        setShape(hybrid, 6);
        setOpacity(hybrid, f);

        // Shaped overlay
        setShapedBorder(hybrid, UIManager.getColor("background"), 6, 6);
        // A drawer created while the frame is hidden is set to appear once the frame becomes
        // visible.
        if (!visible) hybrid.openWhenParentIsVisible();

    }

    private void listAllMediaFormats() {
        // Logs the container types supported by the JMC media provider
        try {
            // Looks up the JMC provider class by name and logs what its getSupportedContainerTypes
            // call returns; each reflection failure is logged as a warning instead of thrown.
            Console.info(this, Class.forName(
                    "com.sun.media.jmc.MediaProvider").getMethod(
                    "getSupportedContainerTypes", new Class[]{null}).invoke(null, new Object[]{null}));
        } catch (IllegalAccessException e) {
            Console.warn(this, e);
        } catch (NoSuchMethodException e) {
            Console.warn(this, e);
        } catch (InvocationTargetException e) {
            Console.warn(this, e);
        } catch (ClassNotFoundException e) {
            Console.warn(this, e);
        }
    }

    private void exit() {
        Application.shutdown(this);
    }

    private String displayMode(DisplayMode mode) {
        // Formats a mode for the log, for example 1920x1080 at 32 bits and 60 Hz gives
        // 1920x1080/32bit (60hz).
        return mode.getWidth() + "x" + mode.getHeight() + "/" + mode.getBitDepth()
                + "bit (" + mode.getRefreshRate() + "hz)";
    }

    private boolean isFullscreen() {
        // False before the first fullscreen(true), when fullscreenWindow is still null.
        return fullscreenWindow != null && fullscreenWindow.isVisible();
    }

    public void fullscreen(boolean on) {
        if (on) {
            // The frame is hidden first because its cards panel is about to be moved into the
            // fullscreen window.
            getApplicationFrame().setVisible(false);
            // The owner frame and window are made once and reused on later fullscreen calls.
            if (fullscreenWindow == null) {
                f = new JFrame("Fullscreen mode");
                f.setIconImage(getApplicationFrame().getIconImage());
                fullscreenWindow = new JWindow(f);
            }
            f.setVisible(true);
            // A Swing component has one parent, so adding cards here removes it from the frame's
            // content pane; fullscreen(false) adds it back.
            fullscreenWindow.add(cards);
            Console.info(this, "User screen choice: " + mediaComponent.getPrimaryScreenIndex());
            screenIndex = mediaComponent.getPrimaryScreenIndex();
            GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
            // With a single screen the chosen index is always replaced by 0, logging a note when
            // it differed.
            if (screenDevices.length == 1) {
                Console.info(this, "One screen");
                Console.info(this, "----");
                Console.info(this, screenDevices[0]);
                Console.info(this, displayMode(screenDevices[0].getDisplayMode()));
                Console.info(this, screenDevices[0].getIDstring());
                Console.info(this, Integer.valueOf(screenDevices[0].getAvailableAcceleratedMemory()));
                Console.info(this, "----");
                if (screenIndex != 0) {
                    Console.info(this, "No such display: " + screenIndex + ", defaulting to 0");
                }
                screenIndex = 0;
            } else {
                Console.info(this, "Many screens");
                Console.info(this, "----");
                try {
                    for (int i = 0; i < screenDevices.length; i++) {
                        Console.info(this, "----");
                        Console.info(this, screenDevices[i]);
                        Console.info(this, displayMode(screenDevices[i].getDisplayMode()));
                        Console.info(this, screenDevices[i].getIDstring());
                        Console.info(this, Integer.valueOf(screenDevices[i].getAvailableAcceleratedMemory()));
                    }
                    Console.info(this, "----");
                } catch (Throwable e) {
                    Console.warn(this, e);
                }
            }
            // Indexes 2 and above fall back to 0; for example choosing 2 on a three-screen setup
            // puts fullscreen on display 0.
            if (screenIndex >= 2) {
                Console.info(this, "Only allows display 0 and 1 as fullscreen");
                screenIndex = 0;
            }
            // The player's screen option is disabled while fullscreen is on, so the index stored
            // above can't change until fullscreen(false).
            mediaComponent.setPrimaryScreenOptionEnabled(false);
            screenDevices[screenIndex].setFullScreenWindow(fullscreenWindow);
        } else {
            // Needs a prior fullscreen(true): it uses the stored screenIndex, and fullscreenWindow
            // and f below must already exist.
            GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[screenIndex].setFullScreenWindow(null);
            mediaComponent.setPrimaryScreenOptionEnabled(true);
            // Puts cards back in the frame's center before showing the frame again.
            getApplicationFrame().getContentPane().add(cards, BorderLayout.CENTER);
            getApplicationFrame().setVisible(true);
            fullscreenWindow.setVisible(false);
            f.setVisible(false);
            // The content pane changed its child, so the frame and pane are invalidated and
            // repainted, and the frame takes focus back.
            getApplicationFrame().invalidate();
            getApplicationFrame().repaint();
            getApplicationFrame().getContentPane().invalidate();
            getApplicationFrame().getContentPane().repaint();
            getApplicationFrame().requestFocus();
        }
    }

    private void chromeless() {
        new JPanel() {

            @Override
            public void paintComponents(Graphics g) {
                super.paintComponents(g);
            }
        };
    }

    @Override
    public String getVersion() {
        return "1.0.1";
    }

    @Override
    public String getBuild() {
        return "2010.06";
    }

    @Override
    public boolean isRunningAutoUpdate() {
        return true;
    }

    @Override
    public StatusBar getStatusbar() {
        return statusbar;
    }

    @Override
    protected void processArguments(String[] args) {
        // Reset before parsing so a missing or rejected -players option leaves a single player.
        videoComponentCount = 1;
        super.processArguments(args);
        for (int i = 0; i < args.length; i++) {
            if ("-players".equals(args[i])) {
                try {
                    // Reads the value after -players; if it is missing or not a number the
                    // exception is printed and the count stays 1.
                    videoComponentCount = Integer.parseInt(args[i + 1]);
                    // Only square counts are kept; for example -players 9 gives 9, while -players
                    // 5 is logged and reset to 1.
                    if (videoComponentCount != 4 && videoComponentCount != 9 && videoComponentCount != 16) {
                        Console.info(this, "4,9,16 are correct values");
                        videoComponentCount = 1;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void main(String[] args) {
        // Hands this class and the command-line arguments to Application.launch.
        Application.launch(MediaPlayer.class, args);
    }
}
