/*
 * Swing action labelled with the given text, whose handler does nothing when triggered.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionAntiAliasing extends AbstractAction {

	public ActionAntiAliasing(String string) {
		super(string);
	}

	public void actionPerformed(ActionEvent event) {

	}

}
