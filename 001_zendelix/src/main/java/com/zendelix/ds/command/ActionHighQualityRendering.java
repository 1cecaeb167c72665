/*
 * Swing action labelled with the given text, whose handler has no effect.
 */
package com.zendelix.ds.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionHighQualityRendering extends AbstractAction {

	public ActionHighQualityRendering(String string) {
		super(string);
	}

	public void actionPerformed(ActionEvent event) {

		
	}

}
