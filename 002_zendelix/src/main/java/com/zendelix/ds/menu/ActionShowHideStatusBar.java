/*
 * Action that shows or hides a StatusBar by inverting its visibility through isStatusVisible and
 * setStatusVisible, bound to F12. The main method builds a demo window. It places one shared
 * action behind two buttons and a checkbox menu item, next to an ActionDisableAction that enables
 * or disables it. Because Swing buttons follow their action's enabled state, all three react
 * together when that menu item is used.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ActionShowHideStatusBar extends AbstractAction {
	private StatusBar status;
	/**
	 * Always starts true, so the label is the plain "statusbar" text and is not swapped on
	 * toggling.
	 */
	private boolean fixedName = true;

	public ActionShowHideStatusBar(StatusBar status) {
		this.status = status;
		if(fixedName)
			putValue("Name", Content.getString("statusbar"));
		else
			putValue("Name", Content.getString("hide-statusbar"));
		putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
	}

	public void actionPerformed(ActionEvent e) {
		String prefix = "";
		// The prefix is chosen from the state before toggling, so it names what the next click
		// does: a hidden bar gives "hide-", because this click shows it.
		if(!fixedName){
			prefix = "show-";
			if (!this.status.isStatusVisible()) {
				prefix = "hide-";
			}
		}
		putValue("Name", Content.getString(prefix + "statusbar"));
		this.status.setStatusVisible(!this.status.isStatusVisible());
	}

	/**
	 * Kept in static fields so the anonymous panel and menu initializers inside main can reach
	 * them.
	 */
	static StatusBar statusBar;
	static ActionShowHideStatusBar action;
	static JFrame frame;

	public static void main(String[] args) {

		statusBar = new StatusBar();
		action = new ActionShowHideStatusBar(statusBar);

		frame = View.asApplication("", new JPanel() {

			{
				setLayout(new BorderLayout());

				add(statusBar, BorderLayout.SOUTH);
				add(new JButton(action), BorderLayout.CENTER);
				add(new JButton(action), BorderLayout.NORTH);
				add(new JTextArea("bla bla"), BorderLayout.EAST);
			}
		}, false);

		JMenuBar menu = new JMenuBar() {
			{
				add(new JMenu(Content.getString("action")) {
					{
						add(new JMenuItem(new ActionFullscreen(frame)));
						// Toggles the enabled flag of the shared action, which greys out both
						// buttons and the checkbox item at once.
						add(new JMenuItem(new ActionDisableAction(action)));
						add(new JCheckBoxMenuItem(action) {
							{
								setSelected(true);
							}
						});
						add(new JSeparator());
						add(new JMenuItem(new ActionExit(frame)));
					}
				});

				add(new JMenu(Content.getString("edit")) {
					{
						add(new ActionEdit.Cut());
						add(new ActionEdit.Copy());
						add(new ActionEdit.Paste());
						add(new JSeparator());
						add(new ActionEdit.SelectAll(null));
						add(new ActionEdit.Find(null));
					}
				});
			}
		};
		// The menu bar is set before the frame is shown, so it appears on the first layout.
		frame.setJMenuBar(menu);
		frame.setVisible(true);
	}
}
