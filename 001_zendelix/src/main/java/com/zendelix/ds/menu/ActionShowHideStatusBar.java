/*
 * Action on F12 that switches the status bar's visibility, plus a demo main that puts it in a
 * frame and in menus. Each event first sets the label from the current visibility, then toggles
 * it. fixedName starts true and nothing here changes it, so the label always uses the plain
 * statusbar key.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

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

/*
 * Dynamic show / hide action for the status bar.
 * 
 * While fixedName is set the name stays fixed; without it the name
 * switches between the show- and hide- texts.
 */
public class ActionShowHideStatusBar extends AbstractAction {
	private StatusBar status;
	private boolean fixedName = true;

	public ActionShowHideStatusBar(StatusBar status) {
		this.status = status;
		if (fixedName)
			putValue("Name", Content.getString("statusbar"));
		else
			putValue("Name", Content.getString("hide-statusbar"));
		 putValue("AcceleratorKey", KeyStroke.getKeyStroke("F12"));		
	}

	public void actionPerformed(ActionEvent e) {
		String prefix = "";
		// The prefix comes from the state before the toggle: a visible bar gives show-statusbar,
		// because this click is about to hide it.
		if (!fixedName) {
			prefix = "show-";
			if (!this.status.isStatusVisible()) {
				prefix = "hide-";
			}
		}			
		putValue("Name", Content.getString(prefix + "statusbar"));
		status.setStatusVisible(!status.isStatusVisible());
	}
	
	//Demo test
	static StatusBar mainStatusBar;
	static ActionShowHideStatusBar statusBarAction;
	static JFrame mainFrame;
	
	/**
	 * The two buttons and the check box item share one action instance, so enabling, disabling or
	 * renaming it updates all three at once.
	 */
	public static void main(String args[]) {
		mainStatusBar = new StatusBar();
		statusBarAction = new ActionShowHideStatusBar(mainStatusBar); //extra for example
		JPanel map = new JPanel() {
			{
					//init it
					setLayout(new BorderLayout());
					add(mainStatusBar, BorderLayout.SOUTH);
					add(new JButton(statusBarAction), BorderLayout.CENTER);
					add(new JButton(statusBarAction), BorderLayout.NORTH);
					add(new JTextArea("bla bla"), BorderLayout.EAST);
			}			
		};
		mainFrame = View.asApplication("", map, false);
		// The menu bar is built after the frame exists because ActionFullscreen and ActionExit
		// keep mainFrame from their constructors.
		JMenuBar menu = new JMenuBar() {
			{
				add(new JMenu(Content.getString("action")) { 
					{
						add(new JMenuItem(new ActionFullscreen(mainFrame)));
						// Toggling statusBarAction's enabled flag here greys out both buttons and
						// the check box item together.
						add(new JMenuItem(new ActionDisableAction(statusBarAction)));
						// The check box starts checked, and Swing flips its selection on each
						// click alongside running the action.
						add(new JCheckBoxMenuItem(statusBarAction) {
							{
								//Init it
								setSelected(true);
							}
						});
						add(new JSeparator());
						add(new JMenuItem(new ActionExit(mainFrame)));
					}
				});
				add(new JMenu(Content.getString("edit")) {// Edit
					//edit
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
		// The menu bar is attached before setVisible, so the first layout of the frame includes
		// it.
		mainFrame.setJMenuBar(menu);
		mainFrame.setVisible(true);
	}
}
