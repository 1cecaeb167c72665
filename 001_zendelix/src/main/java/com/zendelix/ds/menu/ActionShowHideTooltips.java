/*
 * Action whose handler is empty, so triggering it changes nothing.
 */
package com.zendelix.ds.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionShowHideTooltips extends AbstractAction {
	
	public void actionPerformed(ActionEvent e) {
	}
}
