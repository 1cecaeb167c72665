/*
 * Static helpers that apply one setting or listener to many Swing components at once: an array,
 * the direct children of a container, or a whole menu tree. The container walkers fetch the
 * children, test each with instanceof, cast to the type that has the wanted method and skip the
 * rest. The menu walkers recurse through submenus. The static debug flag is shared by every call
 * and turns on one trace line per visited child on standard output.
 */
package com.zendelix.ds.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

public class Do {

    /**
     * Shared by all callers; it is set through setDebug and read by the tree walkers before each
     * trace print.
     */
    private static boolean debug = false;

    public static void setDebug(boolean mode) {
        debug = mode;
    }

    /**
     * Puts every checkbox item of the popup into the group, so selecting one deselects the others.
     * Any other child, separators included, prints "error" whatever the debug flag.
     */
    public static void each(JPopupMenu o, ButtonGroup g) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JCheckBoxMenuItem) {
                g.add((JCheckBoxMenuItem)c[i]);
            } else {
                System.out.println("error");
            }
        }
    }

    public static void each(JToolBar o, String property, boolean v) {
    
    }

    /**
     * Sets border painting on direct JButton and JToggleButton children of the toolbar; other
     * children are only traced. The two types are tested separately because neither extends the
     * other; both only share AbstractButton.
     */
    public static void borderPainted(JToolBar o, boolean v) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                if (debug) {
                    System.out.println(new StringBuffer("setBorderPainted - ").
                            append(c[i].getClass()).
                            toString());
                }
                ((JButton)c[i]).setBorderPainted(v);
            } else if (c[i] instanceof JToggleButton) {
                if (debug) {
                    System.out.println(new StringBuffer("setBorderPainted - ").
                            append(c[i].getClass()).
                            toString());
                }
                ((JToggleButton)c[i]).setBorderPainted(v);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("Do [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    /**
     * Attaches one listener to each direct toolbar child that fires action events: buttons, toggle
     * buttons, combo boxes and text fields. Unlike the menu walkers, it adds the listener even
     * when one is already there, so calling it twice makes each event reach the listener twice.
     */
    public static void actionListener(JToolBar o, ActionListener l) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JButton)c[i], l);
            } else if (c[i] instanceof JToggleButton) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JToggleButton)c[i], l);
            } else if (c[i] instanceof JComboBox) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JComboBox)c[i], l);
            } else if (c[i] instanceof JTextField) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JTextField)c[i], l);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    public static void each(JToggleButton o, ActionListener l) {
        o.addActionListener(l);
    }

    public static void each(JButton o, ActionListener l) {
        o.addActionListener(l);
    }

    public static void each(JComboBox o, ActionListener l) {
        o.addActionListener(l);
    }

    public static void each(JTextField o, ActionListener l) {
        o.addActionListener(l);
    }

    /**
     * Only direct JButton children get the listener, and nested containers are not searched, so a
     * button inside a panel within o is missed.
     */
    public static void each(JComponent o, ActionListener l) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JButton)c[i], l);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    /**
     * JMenu is tested before JMenuItem because a JMenu is itself a JMenuItem. Reversing the order
     * would attach the listener to the submenu instead of recursing into its items.
     */
    public static void each(JPopupMenu o, ActionListener l) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JMenu) {
                each((JMenu)c[i], l);
            } else if (c[i] instanceof JMenuItem) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JMenuItem)c[i], l);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    /**
     * Every child is traced before the type test, so a child that is not a menu is traced twice,
     * the second time as ignored.
     */
    public static void each(JMenuBar o, ActionListener l) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (debug) {
                System.out.println(new StringBuffer("ActionListener - ").
                        append(c[i].getClass()).
                        toString());
            }
            if (c[i] instanceof JMenu) {
                each((JMenu)c[i], l);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    public static void each(JMenu o, ActionListener l) {
        // The items of a JMenu live in its popup, so they are fetched with getMenuComponents
        // rather than getComponents.
        Component[] c = o.getMenuComponents();
        for (int i = 0; i < c.length; i++) {
            // Submenus recurse before the JMenuItem test for the same subclass reason as in the
            // popup walker; the depth is limited only by the menu tree.
            if (c[i] instanceof JMenu) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JMenu)c[i], l);
            } else if (c[i] instanceof JMenuItem) {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener - ").
                            append(c[i].getClass()).
                            toString());
                }
                each((JMenuItem)c[i], l);
            } else {
                if (debug) {
                    System.out.println(new StringBuffer("ActionListener [IGNORED] - ").
                            append(c[i].getClass()).
                            toString());
                }
            }
        }
    }

    // only attaches the listener to items that have none yet
    public static void each(JMenuItem o, ActionListener l) {
        // Because items that already have a listener are skipped, running a menu walker again
        // leaves those items unchanged. For example, an item wired earlier by event(...) keeps
        // only that listener.
        if (o.getActionListeners().length == 0) {
            o.addActionListener(l);
        }
    }

    /**
     * Forwards each array element to the single-component overload; a null element raises
     * NullPointerException there.
     */
    public static void each(JComponent[] o, MouseListener l) {
        for (int i = 0; i < o.length; i++) {
            each(o[i], l);
        }
    }

    /**
     * Adds the mouse listener to each direct child but not to o itself.
     */
    public static void each(JComponent o, MouseListener l) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (debug) {
                System.out.println(new StringBuffer("ActionListener - ").
                        append(c[i].getClass()).
                        toString());
            }
            c[i].addMouseListener(l);
        }
    }

    /**
     * Adds the listener to every item with no check for an existing one, unlike each(JMenuItem,
     * ...).
     */
    public static void event(JMenuItem[] c, ActionListener a) {
        for (int i = 0; i < c.length; i++) {
            c[i].addActionListener(a);
        }
    }

    /**
     * Enables or disables each direct entry of the menu, separators included, and leaves the menu
     * itself and the items of deeper submenus untouched.
     */
    public static void enable(JMenu m, boolean v) {
        Component[] c = m.getMenuComponents();
        for (int i = 0; i < c.length; i++) {
            c[i].setEnabled(v);
        }
    }

    public static void enable(Component[] c, boolean v) {
        for (int i = 0; i < c.length; i++) {
            c[i].setEnabled(v);
        }
    } //enable

    public static void enable(JComponent[] c, boolean v) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setEnabled(v);
        }
    }

    public static void opaque(JComponent[] c, boolean v) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setOpaque(v);
        }
    }

    /**
     * setSize changes only the current bounds; a layout manager may resize the buttons again on
     * its next layout pass.
     */
    public static void size(JButton[] c, int w, int h) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setSize(new Dimension(w, h));
        }
    } //size

    public static void border(JButton[] c, boolean v) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setBorderPainted(v);
        }
    } //border

    public static void text(JButton[] c, String s) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setText(s);
        }
    } //text

    /**
     * Only text components get the margin, and any other element is skipped silently. The same
     * value goes on all four sides, so m = 4 yields Insets(4, 4, 4, 4).
     */
    public static void margin(Component[] c, int m) {
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JTextComponent) {
                JTextComponent t = (JTextComponent)c[i];
                t.setMargin(new Insets(m, m, m, m));
            } //if
        }
    } //margin

    /**
     * Unlike the Component[] overload, every element must be a JButton by type, and each gets its
     * own Insets with m on all sides.
     */
    public static void margin(JButton[] c, int m) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setMargin(new Insets(m, m, m, m));
        }
    } //margin

    /**
     * Applies the given insets to direct button and toggle-button children; children of other
     * types are left as they are.
     */
    public static void each(JToolBar o, Insets d) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                ((JButton)c[i]).setMargin(d);
            } else if (c[i] instanceof JToggleButton) {
                ((JToggleButton)c[i]).setMargin(d);
            } else if (c[i] instanceof JComboBox) {
                // combo boxes keep their margin
            }
        }
    } //margin

    /**
     * Same rules as the toolbar overload but for any container; only direct children are visited.
     */
    public static void each(JComponent o, Insets d) {
        Component[] c = o.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                ((JButton)c[i]).setMargin(d);
            } else if (c[i] instanceof JToggleButton) {
                ((JToggleButton)c[i]).setMargin(d);
            } else if (c[i] instanceof JComboBox) {
                // combo boxes keep their margin
            }
        }
    } //margin

    /**
     * icons must have at least as many entries as c, matched by index. A shorter array throws
     * ArrayIndexOutOfBoundsException after the earlier buttons have already been updated.
     */
    public static void icon(JButton[] c, Icon[] icons) {
        for (int i = 0; i < c.length; i++) {
            (c[i]).setIcon(icons[i]);
        }
    }
} //Do
