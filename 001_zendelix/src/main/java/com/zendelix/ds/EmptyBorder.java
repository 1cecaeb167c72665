package com.zendelix.ds;

import java.awt.Insets;

/**
 * The Empty Swing Border
 */
@SuppressWarnings("serial")
public class EmptyBorder extends javax.swing.border.EmptyBorder {

	/**
	 * Instantiates a new empty border.
	 */
	public EmptyBorder() {
		// Zero insets on every side, so the border takes up no space.
		super(0,0,0,0);
	}
	
	/**
	 * Instantiates a new empty border with an insets.
	 * 
	 * @param insets the insets
	 */
	public EmptyBorder(Insets insets) {
		super(insets);
	}
}
