/*
 * Action on F11 that passes each event to the menu view's toggleMenuBar for the owner frame; its
 * label stays the hide-menu text in either state.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.content.Content;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ActionShowHideMenu extends AbstractAction {
	JFrame owner;
	MenuView menu;

	public ActionShowHideMenu(JFrame owner, MenuView menu) {
		this.owner = owner;
		this.menu = menu;
		putValue("Name", Content.getString("hide-menu"));
		putValue("AcceleratorKey", KeyStroke.getKeyStroke("F11"));
	}

	public void actionPerformed(ActionEvent e) {
		menu.toggleMenuBar(owner);
	}
}
