package com.zendelix.ds.layout.jxml;

import java.awt.event.ActionListener;

/**	AssemblyActionListener
 *
 *	Standard ActionListener with the ability to
 *	initialize.
 */
public interface AssemblyActionListener extends ActionListener {
	/**
	 * Adds an initialize step, taking arbitrary data, to the plain ActionListener contract.
	 */
	public void initialize(Object data);
}
