/*
 * Editor action named Spellcheck; when triggered, it looks up the text component the event
 * targets.
 */
package com.zendelix.ds;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

public class SpellCheckAction extends TextAction
{
	public SpellCheckAction()
	{
		super("Spellcheck");
	}

	public void actionPerformed(ActionEvent ae)
	{
		getTextComponent(ae);
	}
}
