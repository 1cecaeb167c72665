/*
 * Static helpers that push one setting or listener onto many Swing components at once, either the
 * direct children of a container or the entries of an array. Menu bars, menus and popup menus are
 * walked down through their submenus so that every leaf item can receive an action listener.
 * Toolbars and plain containers are scanned one level deep and dispatched by type to the
 * single-component overloads. The static debug flag is shared by all callers and, when set, prints
 * the class of each child that is handled or skipped.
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
   * Shared by the whole class, so turning it on from any caller enables the trace output of every
   * later traversal.
   */
  private static boolean debug = false;
  
  public static void setDebug(boolean mode) {
    debug = mode;
  }
  
  /**
   * Adding the check-box items to one group makes them mutually exclusive; any other entry, such
   * as a separator, stays out of the group and prints a line to standard output whether or not
   * debug is set.
   */
  public static void each(final JPopupMenu menu, final ButtonGroup group) {
    Component[] items = menu.getComponents();
    for(int i = 0; i < items.length; i++) {
      if(items[i] instanceof JCheckBoxMenuItem) {
        group.add(((JCheckBoxMenuItem)items[i]));
      }
      else {
        System.out.println("error");
      }
    }
  }

  public static void each(final JToolBar toolBar, String property, boolean value) {
    
  }
  
  /**
   * Only direct children of the toolbar are visited; buttons and toggle buttons get the flag, and
   * everything else is skipped.
   */
  public static void borderPainted(final JToolBar toolBar, boolean painted) {    
    Component[] components = toolBar.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JButton) {
        if(debug) System.out.println("setBorderPainted - "+components[i].getClass());
        ((JButton)components[i]).setBorderPainted(painted);
      }
      else if(components[i] instanceof JToggleButton)  {
        if(debug) System.out.println("setBorderPainted - "+components[i].getClass());
        ((JToggleButton)components[i]).setBorderPainted(painted);
      }
      else if(debug) System.out.println("Do [IGNORED] - "+components[i].getClass());
    }
  }
  
  /**
   * Routes each direct toolbar child to the overload for its type, so buttons, toggle buttons,
   * combo boxes and text fields all report to the same listener; a text field fires when Enter is
   * pressed in it.
   */
  public static void actionListener(final JToolBar toolBar, final ActionListener listener) {
    Component[] components = toolBar.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JButton) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JButton) components[i], listener);
      }
      else if(components[i] instanceof JToggleButton)  {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JToggleButton) components[i], listener);
      }
      else if(components[i] instanceof JComboBox) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JComboBox) components[i], listener);
      }
      else if(components[i] instanceof JTextField) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JTextField) components[i], listener);
      }
      else if(debug) System.out.println("ActionListener [IGNORED] - "+components[i].getClass());
    }
  }

  public static void each(final JToggleButton button, final ActionListener listener) {
    button.addActionListener(listener);
  }
  
  public static void each(final JButton button, final ActionListener listener) {
    button.addActionListener(listener);
  }
  
  public static void each(final JComboBox comboBox, final ActionListener listener) {
    comboBox.addActionListener(listener);
  }
  
  public static void each(final JTextField field, final ActionListener listener) {
    field.addActionListener(listener);
  }
  
  /**
   * Looks only one level down and only at JButton children; toggle buttons and buttons inside
   * nested panels are not reached.
   */
  public static void each(final JComponent component, final ActionListener listener) {
    Component[] components = component.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JButton) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JButton) components[i], listener);
      }
      else if(debug) System.out.println("ActionListener [IGNORED] - "+components[i].getClass());
    }
  }
  
  public static void each(final JPopupMenu menu, final ActionListener listener) {
    Component[] components = menu.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JMenu) {
        Do.each((JMenu) components[i], listener);
      }
      else if(components[i] instanceof JMenuItem) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JMenuItem) components[i], listener);
      }
      else if(debug) System.out.println("ActionListener [IGNORED] - "+components[i].getClass());
    }
  }
  
  /**
   * Menu bar children that are not JMenu are skipped; each menu is then walked by the JMenu
   * overload, which descends into submenus.
   */
  public static void each(final JMenuBar menuBar, final ActionListener listener) { 
    Component[] components = menuBar.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(debug) System.out.println("ActionListener - "+components[i].getClass());
      if(components[i] instanceof JMenu) {
        Do.each((JMenu) components[i], listener);
      }
      else if(debug) System.out.println("ActionListener [IGNORED] - "+components[i].getClass());
    }
  }
  
  /**
   * Uses getMenuComponents, which returns the entries of the menu's popup, so the items inside the
   * menu are the ones visited.
   */
  public static void each(final JMenu menu, final ActionListener listener) {
    Component[] components = menu.getMenuComponents();
    for(int i = 0; i < components.length; i++) {
      // JMenu extends JMenuItem, so this test must come first; otherwise a submenu would take the
      // listener itself and its own items would never be visited.
      if(components[i] instanceof JMenu) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JMenu) components[i], listener);
      }
      else if(components[i] instanceof JMenuItem) {
        if(debug) System.out.println("ActionListener - "+components[i].getClass());
        Do.each((JMenuItem) components[i], listener);
      }
      else if(debug) System.out.println("ActionListener [IGNORED] - "+components[i].getClass());
    }
  }
  
  /**
   * The listener is added only to an item that has none yet, so walking the same menu twice does
   * not register it twice; an item that already has a handler keeps only that handler and never
   * reports to the shared listener.
   */
  public static void each(final JMenuItem item, final ActionListener listener) {
    if(item.getActionListeners().length == 0)
      item.addActionListener(listener);
	  
  }
    
  /**
   * The listener goes to the children of each array element, not to the elements themselves.
   */
  public static void each(final JComponent[] components, final MouseListener listener) {
    for (int i = 0; i < components.length; i++) {
      Do.each(components[i], listener);
    }
  }
  
  /**
   * Every direct child gets the listener regardless of type, but the container itself and deeper
   * descendants do not.
   */
  public static void each(final JComponent component, final MouseListener listener) {
    Component[] components    = component.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(debug) System.out.println("ActionListener - "+components[i].getClass());  
      components[i].addMouseListener(listener);
    }
  }
  
  /**
   * Unlike the JMenuItem overload of each, this adds the listener unconditionally, so calling it
   * twice makes every item notify the listener twice per click.
   */
  public static void event(final JMenuItem[] items, ActionListener actionListener) {
    for(int i = 0; i < items.length; i++) {
      items[i].addActionListener(actionListener);
    }
  }

  /**
   * Changes only the direct entries of the menu; the menu itself keeps its state, and items inside
   * a submenu keep theirs.
   */
  public static void enable(final JMenu menu, final boolean enabled) {
    Component[] components = menu.getMenuComponents();
    for(int i = 0; i < components.length; i++) {
      components[i].setEnabled(enabled);
    } 
  }
  
  public static void enable(final Component[] components, final boolean enabled) {
    for(int i = 0; i < components.length; i++) {
      components[i].setEnabled(enabled);
    }
  }
  
  public static void enable(final JComponent[] components, final boolean enabled) {
    for(int i = 0; i < components.length; i++) {
      components[i].setEnabled(enabled);
    }
  }
  
  public static void opaque(final JComponent[] components, final boolean opaque) {
    for(int i = 0; i < components.length; i++) {
      components[i].setOpaque(opaque);
    }
  }
  
  /**
   * Sets the current size, not the preferred size, so a layout manager that lays the buttons out
   * later decides their final bounds.
   */
  public static void size(final JButton[] buttons, final int width, final int height) {
    for(int i = 0; i < buttons.length; i++) {
      buttons[i].setSize(new Dimension(width, height));
    }
  }
  
  public static void border(final JButton[] buttons, final boolean painted) {
    for(int i = 0; i < buttons.length; i++) {
      buttons[i].setBorderPainted(painted);
    }
  }
  
  public static void text(final JButton[] buttons, final String text) {
    for(int i = 0; i < buttons.length; i++) {
      buttons[i].setText(text);
    }
  }

  /**
   * Components that are not text components are skipped; a margin of 4 becomes Insets(4, 4, 4, 4),
   * four pixels on the top, left, bottom and right.
   */
  public static void margin(final Component[] components, final int margin) {
	  for(int i = 0; i < components.length; i++) {
		  if(components[i] instanceof JTextComponent) {
	      JTextComponent text = (JTextComponent) components[i];
		    text.setMargin(new Insets(margin, margin, margin, margin));
      }
    }
  }
  
	/**
	 * Each button gets its own Insets object with the same value on all four sides.
	 */
	public static void margin(final JButton[] buttons, final int margin) {
		for(int i = 0; i < buttons.length; i++) {
			buttons[i].setMargin(new Insets(margin, margin, margin, margin));
		}
	}
	
  /**
   * Only the toolbar's direct buttons and toggle buttons get the margin, and the same Insets
   * instance is passed to each of them.
   */
  public static void each(final JToolBar toolBar, final Insets margin) {
	  Component[] components = toolBar.getComponents();
	  for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JButton) {
        ((JButton) components[i]).setMargin(margin);
      }
      else if(components[i] instanceof JToggleButton) {
        ((JToggleButton) components[i]).setMargin(margin);
      }
      else if(components[i] instanceof JComboBox) {
      }
    }  
  }
  
  /**
   * Same type dispatch as the toolbar overload, applied to the direct children of any container.
   */
  public static void each(final JComponent component, final Insets margin) {
    Component[] components = component.getComponents();
    for(int i = 0; i < components.length; i++) {
      if(components[i] instanceof JButton) {
        ((JButton) components[i]).setMargin(margin);
      }
      else if(components[i] instanceof JToggleButton) {
        ((JToggleButton) components[i]).setMargin(margin);
      }
      else if(components[i] instanceof JComboBox) {
      }
    }  
  }
  
	/**
	 * Pairs buttons and icons by position, so buttons[1] gets icons[1] and extra icons are
	 * ignored; an icons array shorter than buttons throws ArrayIndexOutOfBoundsException partway
	 * through, after the earlier buttons have already changed.
	 */
	public static void icon(final JButton[] buttons, final Icon[] icons) {
		for(int i = 0; i < buttons.length; i++) {
			buttons[i].setIcon(icons[i]);
		}
	}
}
