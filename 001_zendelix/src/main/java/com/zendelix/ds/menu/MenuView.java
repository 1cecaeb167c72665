/*
 * Builds the View menu of a Swing application and handles its items: fullscreen, language choice,
 * a console dialog, view items supplied by the application, and switches for the menu bar, tool
 * bar, status bar and tooltips. The constructor adds items in menu order and reads stored settings
 * through State to set starting labels and selection. actionPerformed routes each event by
 * comparing its source with the item fields, then calls the toggle methods. Those methods find
 * frame components by position or type and store each new setting through saveState, in both a
 * system property and State.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.State;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.Do;
import com.zendelix.ds.util.View;
import com.zendelix.massive.MassiveStarter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.security.AccessControlException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

/**
 * A JMenu that is also the listener for its own items; hasMenuImage records whether the close
 * button got its icon, which decides whether toggleMenuBar writes text on that button.
 */
public class MenuView extends JMenu implements ActionListener {
    boolean hasMenuImage = false;
    private JButton close;

    /**
     * Finds the frame through four getParent calls; when this menu sits in a frame's JMenuBar, the
     * chain runs menu bar, layered pane, root pane, frame.
     */
    public Action actionFullscrenn = new AbstractAction() {
        // False means the frame is at its normal bounds, so the next press saves them and
        // maximizes.
        boolean sync = false;
        // These defaults are replaced on the first press before a restore can read them, because
        // sync starts false.
        Dimension size = new Dimension(100,100);
        Point location = new Point(100,100);
        {
            putValue(Action.NAME, "Fullscreen");
        }
        public void actionPerformed(final ActionEvent e) {
            Object source = MenuView.this.getParent().getParent().getParent().getParent();
            if (source instanceof JFrame) {
                JFrame wrap = (JFrame)source;
                // Example: an 800x600 frame at (50,50) is saved and maximized on the first press,
                // then set back to 800x600 at (50,50) on the second.
                if (!sync) {
                    size = wrap.getSize();
                    location = wrap.getLocation();
                    View.maximize(wrap);
                }
                else {
                    wrap.setLocation(location);
                    wrap.setSize(size);
                    wrap.validate();
                }
                // Flipped only when a frame was found, so a failed lookup leaves the saved bounds
                // and the mode unchanged.
                sync = !sync;
            }
            else {
                System.out.println("GetParent ERROR "+source.getClass().getName());
            }
        }
    };

    /**
     * Shared by the Hide Menu item and the close button made in toggleMenuBar, so both run the
     * same toggle.
     */
    public Action actionHideMenu = new AbstractAction() {
        private static final long serialVersionUID = 1L;
        {
            putValue(Action.NAME, "Hide Menu");
        }
        public void actionPerformed(final ActionEvent e) {
            Object source = MenuView.this.getParent().getParent().getParent().getParent();
            if (source instanceof JFrame) {
                JFrame wrap = (JFrame)source;
                toggleMenuBar(wrap);
            }
            else {
                System.out.println("GetParent ERROR "+source.getClass().getName());
            }
        }
    };

    private JMenuItem prefs;
    private JMenuItem hideStatusbar;
    private JMenuItem hideTooltips;
    /**
     * Index fields filled as a side effect of hasStatusBar, hasBrander and hasToolBar; -1 means no
     * lookup has succeeded yet.
     */
    private int statusBarLocation;
    private int brandingTabLocation;
    private int toolbarBarLocation;
    private Application parent;
    private JMenu language;
    private JRadioButtonMenuItem us;
    private JRadioButtonMenuItem no;
    private ButtonGroup group;
    private JMenuItem full;
    private JMenuItem more;

    private State prefsWindow;
    private ButtonGroup viewGroup;
    private MenuItemSetWindowSize windowSize;
    private MenuItemShowHideToolbar toolbarMenuItem = null;
    private MenuItemConsole openconsole;

    private ConsoleDialog consoleDialog;

    public MenuView(Application p) {
        this(p, false, false);
    }

    public MenuView(Application p, boolean hasToolbarForMenuHide) {
        this(p, hasToolbarForMenuHide, false);
    }

    /**
     * hasToolbarForMenuHide adds the Hide Menu item (except on Apple); hasToolbarHider adds the
     * tool bar show/hide item needed by postSync.
     */
    public MenuView(Application p, boolean hasToolbarForMenuHide, boolean hasToolbarHider) {
        super("View");
        this.setName("view");
        parent = p;
        viewGroup = null;
        setMnemonic('V');

        statusBarLocation = -1;
        brandingTabLocation = -1;

        // Apple systems get no fullscreen item; elsewhere F11 is bound here, and the Hide Menu
        // item below is given the same key.
        if (!View.isRunningOnApple()) {
            full = new JMenuItem(actionFullscrenn);
            full.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
            full.setMnemonic('F');
            full.setName("fullscreen");
            add(full);
        }

        language = new JMenu("Language");
        language.setName("language");
        language.setMnemonic('L');
        language.add(us = new JRadioButtonMenuItem("English (US)"));
        us.setSelected(true);
        us.setName("english-us");
        language.add(no = new JRadioButtonMenuItem("Norsk"));
        no.setName("norwegian");

        // The More... item exists only when the property is exactly "true"; if reading it throws,
        // for example when a security manager denies access, the item is left out and more stays
        // null, which actionPerformed checks.
        try {
            String translator = System.getProperty("zendelix.menuview-addtranslatorhref");
            if (translator != null && translator.equals("true")) {
                language.add(new JSeparator());
                language.add(more = new JMenuItem("More..."));
                more.setName("more");
            }
        } catch (java.security.AccessControlException e) {
        } catch (Exception e) {
        }

        // Grouping the two radio items means picking one language clears the other.
        group = new ButtonGroup();
        group.add(us);
        group.add(no);

        add(language);

        add(new JSeparator());

        add(openconsole = new MenuItemConsole(this));

        // Radio items from the application share one group, created on the first radio item, so a
        // list with none gets no group; null entries are logged and not added.
        JMenuItem[] views = parent.getMenuItems();
        if (parent == null || views == null || views.length == 0) {

        } else {
            for (int i = 0; i < views.length; i++) {

                if (views[i] instanceof JRadioButtonMenuItem) {
                    if (viewGroup == null) {
                        viewGroup = new ButtonGroup();
                    }
                    viewGroup.add(views[i]);

                }

                if (views[i] != null) {
                    add(views[i]);
                } else {
                    Console.info(this, "menu error");
                }

            }
        }

        add(new JSeparator());

        if (hasToolbarForMenuHide && (!View.isRunningOnApple())) {
            add(new JMenuItem(actionHideMenu) {
                private static final long serialVersionUID = 1L;
                {
                    setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
                    setName("hide-menu");
                }
            });
        }

        if (hasToolbarHider) {
            add(toolbarMenuItem = new MenuItemShowHideToolbar(parent));
        }

        add(hideStatusbar = new JMenuItem("Hide Status Bar"));
        // Shift plus the platform menu shortcut key (Ctrl, or Cmd on Apple) plus S.
        hideStatusbar.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                InputEvent.SHIFT_DOWN_MASK
                        | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        hideStatusbar.setMnemonic('s');
        hideStatusbar.setName("hide-statusbar");

        if (parent != null) {
            // A stored value of exactly "false" starts the item as "show-statusbar", with the text
            // looked up by that key in Content.
            String s = (String) State.load(parent).get("application-statusbar");
            if (s != null && s.equals("false")) {
                hideStatusbar.setText(Content.getString("show-statusbar"));
                hideStatusbar.setName("show-statusbar");
            }
        } else {
            Console.info(this, "null parent");
        }

        String ht = "Hide Tooltips";
        String htname = "hide-tooltips";

        // The tooltip item always starts labelled Show Tooltips with the name show-tooltips,
        // whatever the stored setting.
        ht = "Show Tooltips";
        htname = "show-tooltips";

        add(hideTooltips = new JMenuItem(ht));
        hideTooltips.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
                InputEvent.SHIFT_DOWN_MASK
                        | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        hideTooltips.setMnemonic('l');
        hideTooltips.setName(htname);

        // Only the exact stored text "true" marks the item selected; saveState writes these values
        // as "true" or "false".
        String s = (String) State.load(parent).get("application-tooltips");
        if (s != null && s.equals("true")) {
            hideTooltips.setSelected(true);
        }

        // Reads and tests in one step, reusing s for the status bar key.
        if ((s = (String) State.load(parent).get("application-statusbar")) != null) {
            if (s != null && s.equals("true")) {
                hideStatusbar.setSelected(true);
            }
        }

        add(windowSize = new MenuItemSetWindowSize(parent));

        // The Preferences item and its separator appear only when the property is "true";
        // otherwise prefs stays null and actionPerformed skips it.
        try {
            String current = System.getProperty("zendelix.menuview-preferences");
            if (current != null && current.equals("true")) {
                add(new JSeparator());
                add(prefs = new JMenuItem("Preferences"));
                prefs.setName("preferences");

            }
        } catch (java.security.AccessControlException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        Do.each(this, this);

        try {
            // "no" selects Norsk and any other value selects English; if the property is unset,
            // English stays selected from earlier.
            String current = System.getProperty("zendelix.language");
            if (current != null) {
                if (current.equals("no")) {
                    no.setSelected(true);
                } else {
                    us.setSelected(true);
                }
            }
        } catch (AccessControlException e) {
            Console.warn(this, e);
        } catch (Exception e) {
            Console.warn(this, e);
        }

    }

    /**
     * Forwards to the tool bar item, so this menu must have been built with hasToolbarHider set to
     * true.
     */
    public void postSync() {
        toolbarMenuItem.sync();
    }

    /**
     * Tests run in order; prefs, hideStatusbar and more are null-checked because prefs and more
     * exist only when their system properties allow.
     */
    public void actionPerformed(final ActionEvent e) {
        if (prefs != null && e.getSource().equals(prefs)) {
            prefsWindow = new State(parent);
            prefsWindow.setVisible(true);
        }

        else if (hideStatusbar != null && e.getSource().equals(hideStatusbar)) {
            toggleStatusBarVisible();
        }

        else if (e.getSource().equals(hideTooltips)) {
            toggleTooltips();
        } else if (more != null && e.getSource().equals(more)) {
            if (parent != null) {
                // Opens the translator page, adding the application name as a query parameter when
                // a parent exists.
                MassiveStarter.launch("http://translations.example/agent/translator/?app=" + parent.getApplicationName());
            } else {
                MassiveStarter.launch("http://translations.example/agent/translator/");
            }

        } else if (e.getSource().equals(no)) {
            if (parent != null) {
                parent.changeLanguage("no");
            } else {
                System.out.println("error: can not change language, no parent defined.");
            }

        } else if (e.getSource().equals(us)) {
            if (parent != null) {
                parent.changeLanguage("us");
            } else {
                System.out.println("error: can not change language, no parent defined.");
            }

        } else if (e.getSource().equals(openconsole)) {

            // Each press makes a new dialog, and the field keeps only the latest one.
            consoleDialog = new ConsoleDialog(parent);
            consoleDialog.setVisible(true);
        }
    }

    /**
     * Does nothing without a menu bar. The close button is made once; if loading its icon throws,
     * it keeps its action text and hasMenuImage stays false.
     */
    public void toggleMenuBar(JFrame wrap) {
        if (wrap.getJMenuBar() == null) {
            return;
        }

        if (close == null) {
            close = new JButton(actionHideMenu);
            close.setMargin(new Insets(0, 6, 0, 6));

            try {

                close.setIcon(new ImageIcon(getClass().getResource("/images/eclipse/menu.gif")));
                close.setText("");
                close.setBorderPainted(false);
                hasMenuImage = true;
            } catch (Exception x) {
                System.out.println("Image not found - " + "/images/eclipse/menu.gif");
            }

        }

        // When hiding, the glue and button go at the end of the first content component if it is a
        // tool bar, or of its first child if that child is also a tool bar, pushing the button to
        // the right edge. If component 0 is not a tool bar, the menu bar stays visible and nothing
        // is saved.
        if (wrap.getJMenuBar().isVisible()) {
            if (!hasMenuImage) {
                close.setText(Content.getString("show-menu"));
            }
            // the first content component is expected to be the main tool bar
            Object sniff = wrap.getContentPane().getComponent(0);
            if (sniff instanceof JToolBar) {
                JToolBar toolbar = (JToolBar) sniff;

                if (toolbar.getComponent(0) instanceof JToolBar) {
                    JToolBar nested = (JToolBar) toolbar.getComponent(0);
                    nested.add(Box.createHorizontalGlue());
                    nested.add(close);
                } else {
                    toolbar.add(Box.createHorizontalGlue());
                    toolbar.add(close);
                }

                wrap.getJMenuBar().setVisible(false);
                saveState("application-menubar", false);

            }
        } else {
            // When showing, the button is removed from the same tool bar chosen when hiding, then
            // the bar is shown and true is stored.
            Object sniff = wrap.getContentPane().getComponent(0);
            if (sniff instanceof JToolBar) {
                JToolBar toolbar = (JToolBar) sniff;
                if (toolbar.getComponent(0) instanceof JToolBar) {
                    JToolBar nested = (JToolBar) toolbar.getComponent(0);
                    nested.remove(Box.createHorizontalGlue());
                    nested.remove(close);
                } else {
                    toolbar.remove(Box.createHorizontalGlue());
                    toolbar.remove(close);
                }

                wrap.getJMenuBar().setVisible(true);
                saveState("application-menubar", true);
            }
            if (!hasMenuImage) {
                close.setText(Content.getString("hide-menu"));
            }
        }

    }

    /**
     * The shared ToolTipManager's enabled flag decides the direction, not the item label, and
     * switching it affects tooltips for every component.
     */
    public void toggleTooltips() {
        if (!ToolTipManager.sharedInstance().isEnabled()) {
            ToolTipManager.sharedInstance().setEnabled(true);
            hideTooltips.setName("hide-tooltips");
            hideTooltips.setText(Content.getString("hide-tooltips"));
            saveState("application-tooltips", true);
        } else {
            ToolTipManager.sharedInstance().setEnabled(false);
            hideTooltips.setName("show-tooltips");
            hideTooltips.setText(Content.getString("show-tooltips"));
            saveState("application-tooltips", false);
        }
    }

    public void toggleStatusBarVisible() {
        // hasStatusBar must run first because it sets statusBarLocation; the status bar's
        // visibility is flipped, then the new state picks the label and the stored value.
        if (hasStatusBar()) {
            ((StatusBar) this.getRootPane().getContentPane().getComponent(statusBarLocation)).setVisible(!((StatusBar) this
                    .getRootPane().getContentPane().getComponent(statusBarLocation)).isVisible());
            if (((StatusBar) this.getRootPane().getContentPane().getComponent(statusBarLocation)).isVisible()) {
                hideStatusbar.setText(Content.getString("hide-statusbar"));
                saveState("application-statusbar", true);
            } else {
                hideStatusbar.setText(Content.getString("show-statusbar"));
                saveState("application-statusbar", false);
            }
            // Validates both panes so the layout reclaims or restores the status bar's space.
            this.getRootPane().validate();
            this.getRootPane().getContentPane().validate();
        }
    }

    /**
     * Only moves the radio selection; setSelected fires no ActionEvent, so changeLanguage is not
     * called. Any value other than "no" selects English.
     */
    public void toggleLanguage(String lang) {
        if (lang.equals("no")) {
            no.setSelected(true);
        } else {
            us.setSelected(true);
        }

    }

    private boolean hasToolBar() {
        // Records the index of the first tool bar in the content pane, or leaves the old index on
        // failure.
        Component[] items = this.getRootPane().getContentPane().getComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof JToolBar) {
                toolbarBarLocation = i;
                return true;
            }
        }
        return false;
    }

    private boolean hasStatusBar() {
        Component[] items = this.getRootPane().getContentPane().getComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof StatusBar) {
                statusBarLocation = i;
                return true;
            }
        }
        return false;
    }

    private boolean hasBrander() {
        // Looks in the menu bar, not the content pane, for the first MenuHelp.
        Component[] items = this.getRootPane().getJMenuBar().getComponents();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof MenuHelp) {
                brandingTabLocation = i;
                return true;
            }
        }
        return false;
    }

    // Mirrors a known state key into its system property and persists it; unknown keys are ignored.
    private void saveState(String key, boolean value) {
        try {
            String property;
            if (key.equals("application-statusbar")) {

                property = "zendelix.statusbar";
            } else if (key.equals("application-menubar")) {

                property = "zendelix.menubar";
            } else if (key.equals("application-tooltips")) {
                property = "zendelix.tooltips";
            } else {
                return;
            }
            // The "true" or "false" text is both the property value and the stored value, matching
            // the string checks in the constructor.
            String text = new Boolean(value).toString();
            System.setProperty(property, text);
            // A one-entry map is stored each call, so only this key is written.
            HashMap values = new HashMap();

            values.put(key, text);
            if (parent != null) {
                State.store(parent, values);
            } else {
                Console.info(this, "no parent, unable to set state");
            }

        } catch (java.security.AccessControlException e) {
            e.printStackTrace();
            Console.warn(this, e);
        }

    }

    /**
     * Gives callers the window-size item built in the constructor.
     */
    public MenuItemSetWindowSize getMenuItemWindowSize() {
        return windowSize;
    }

}
