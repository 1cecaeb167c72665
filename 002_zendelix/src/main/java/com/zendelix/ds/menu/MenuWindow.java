/*
 * Builds the Window menu, with Minimize and Zoom items, a separator and a Fabric entry, and
 * defines three actions that act on the enclosing frame. Each action reaches the frame by walking
 * four parents up from this menu and prints an error if the result is not a JFrame. The Hide Menu
 * action moves a show button into the first toolbar while the menu bar is hidden, and removes it
 * when the bar returns.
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

/**
 * The 'Window' menu item
 */
public class MenuWindow extends JMenu{
	/**
	 * Show 'Default everything' as action. Only asks for confirmation; nothing is reset.
	 */
	public Action actionDefault = new AbstractAction() {
		{
			putValue(Action.NAME, "Default everything");
		}

		public void actionPerformed(ActionEvent e) {
			// getParent() here is the menu's own method. Four steps up are the menu bar, the
			// layered pane, the root pane and then the frame.
			Object wrapv = getParent().getParent().getParent().getParent();
			if (wrapv instanceof JFrame) {
				JFrame wrap = (JFrame) wrapv;
				int status = JOptionPane.showConfirmDialog(wrap,
						"Default all rendering options ?", "Fabric NI",
						JOptionPane.YES_NO_OPTION);
						
				switch (status) {
				default:
					break;
				}
			} else {
				System.out.println("GetParent ERROR "
						+ wrapv.getClass().getName());
			}
		}
	};

	/**
	 * Maximize the enclosing frame.
	 */
	public Action actionFullscrenn = new AbstractAction() {
		private static final long serialVersionUID = 1L;
		{
			putValue(Action.NAME, "Fullscreen");
		}

		public void actionPerformed(ActionEvent e) {
			Object wrapv = getParent().getParent().getParent().getParent();
			if (wrapv instanceof JFrame) {
				JFrame wrap = (JFrame) wrapv;
				// Unlike the View menu's fullscreen action, this one only maximizes and keeps no
				// bounds to restore.
				View.maximize(wrap);
			} else {
				System.out.println("GetParent ERROR " + wrapv.getClass().getName());
			}
		}
	};

	/**
	 * Toggle the menu bar. While it is hidden, a button to show it again is added to the first toolbar.
	 */
	public Action actionHideMenu = new AbstractAction() {
		private static final long serialVersionUID = 1L;
		private JButton close;
		{
			putValue(Action.NAME, "Hide Menu");
		}

		public void actionPerformed(ActionEvent e) {
			Object wrapv = getParent().getParent().getParent().getParent();
			// The button is created on first use with this same action, so pressing it later shows
			// the menu again.
			if (close == null) {
				close = new JButton(actionHideMenu);
			}
			if (wrapv instanceof JFrame) {
				JFrame wrap = (JFrame) wrapv;
				if (wrap.getJMenuBar().isVisible()) {
					close.setText("Show Menu");
					// The first content pane component must be a JToolBar, since the cast is not
					// checked. The glue pushes the button to the toolbar's far end.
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
				System.out.println("GetParent ERROR " + wrapv.getClass().getName());
			}
		}
	};

	/**
	 * Empty constructor
	 */
	public MenuWindow() {
		super("Window");
		setMnemonic('W');
		setName("window");
		add(new JMenuItem("Minimize"){
			private static final long serialVersionUID = 1L;
			{
				setMnemonic('M');
				setName("minimize");
			}
		});
		add(new JMenuItem("Zoom"){
			private static final long serialVersionUID = 1L;
			{
				setName("zoom");
			}
		});
		add(new JSeparator());

		// Adding a string makes a plain menu item with that text.
		add("Fabric");
	}

}
