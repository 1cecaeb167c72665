/*
 * Builds a Window menu holding Minimize, Zoom, a separator and a Fabric entry. It also offers
 * three public actions that find the enclosing frame through the menu's fourth ancestor, as
 * MenuView does. The constructor attaches none of these actions, so callers must wire them to
 * items or buttons.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class MenuWindow extends JMenu {

    /**
     * Asks for a yes/no confirmation over the frame before defaulting the rendering options.
     */
    public Action actionDefault = new AbstractAction() {
        {
            putValue(Action.NAME, "Default everything");
        }

        public void actionPerformed(final ActionEvent e) {
            Object parent = MenuWindow.this.getParent().getParent().getParent().getParent();
            if (parent instanceof JFrame) {
                JFrame wrap = (JFrame) parent;
                int ok = JOptionPane.showConfirmDialog(wrap, "Default all rendering options ?", "Fabric NI",
                        JOptionPane.YES_NO_OPTION);
                switch (ok) {
                    case JOptionPane.YES_OPTION:

                        break;
                }
            } else {
                System.out.println("GetParent ERROR " + parent.getClass().getName());
            }
        }
    };

    /**
     * Only maximizes; unlike the MenuView fullscreen action, it keeps no bounds to restore.
     */
    public Action actionFullscrenn = new AbstractAction() {
        private static final long serialVersionUID = 1L;
        {
            putValue(Action.NAME, "Fullscreen");
        }

        public void actionPerformed(final ActionEvent e) {
            Object parent = MenuWindow.this.getParent().getParent().getParent().getParent();
            if (parent instanceof JFrame) {
                JFrame wrap = (JFrame) parent;
                View.maximize(wrap);
            } else {
                System.out.println("GetParent ERROR " + parent.getClass().getName());
            }
        }
    };

    public Action actionHideMenu = new AbstractAction() {
        private static final long serialVersionUID = 1L;
        // Made on the first call and backed by this same action, so pressing it on the tool bar
        // toggles the menu bar back.
        private JButton close;
        {
            putValue(Action.NAME, "Hide Menu");
        }

        public void actionPerformed(final ActionEvent e) {
            Object parent = MenuWindow.this.getParent().getParent().getParent().getParent();

            if (close == null) {
                close = new JButton(actionHideMenu);
            }

            if (parent instanceof JFrame) {
                JFrame wrap = (JFrame) parent;

                // The casts below assume the frame has a menu bar and that content component 0 is
                // a JToolBar; otherwise the call throws.
                if (wrap.getJMenuBar().isVisible()) {

                    close.setText("Show Menu");

                    // the first content component is expected to be the main tool bar
                    JToolBar toolbar = (JToolBar) wrap.getContentPane().getComponent(0);
                    toolbar.add(Box.createHorizontalGlue());
                    toolbar.add(close);
                    wrap.getJMenuBar().setVisible(false);

                } else {
                    JToolBar toolbar = (JToolBar) wrap.getContentPane().getComponent(0);
                    toolbar.remove(Box.createHorizontalGlue());
                    toolbar.remove(close);
                    wrap.getJMenuBar().setVisible(true);
                    close.setText("Hide Menu");
                }
            } else {
                System.out.println("GetParent ERROR " + parent.getClass().getName());
            }
        }
    };

    public MenuWindow() {
        super("Window");
        setMnemonic('W');
        this.setName("window");
        // Minimize and Zoom are given names and, for Minimize, a mnemonic, but no action.
        add(new JMenuItem("Minimize") {
            private static final long serialVersionUID = 1L;
            {
                setMnemonic('M');
                this.setName("minimize");
            }
        });
        add(new JMenuItem("Zoom") {
            private static final long serialVersionUID = 1L;

            {
                this.setName("zoom");
            }
        });

        add(new JSeparator());

        // add(String) makes a plain JMenuItem with this text and puts it at the end of the menu.
        add("Fabric");
    }

}
