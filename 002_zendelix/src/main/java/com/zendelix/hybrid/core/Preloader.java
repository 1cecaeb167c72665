/*
 * Empty component that declares a progress bar and a status label, but creates neither.
 */
package com.zendelix.hybrid.core;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Preloader extends JComponent {

	JProgressBar progress;
	JLabel statusIcon;
	
	public Preloader() {
		
	}
}
