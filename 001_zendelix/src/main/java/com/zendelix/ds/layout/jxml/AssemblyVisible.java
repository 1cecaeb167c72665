/*
 * Listener that flips a target component's visibility each time a toggle button fires, keeping the
 * button's selection in step, and logs child removals from the target.
 */
package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**	AssemblyVisible
 *
 * 	A JComponent Action source that just switches the visibility
 * 	of the target.
 *
 */
public class AssemblyVisible implements ActionListener {

	private JComponent target;

	public AssemblyVisible(JComponent target) {
		this.target = target;

		target.addContainerListener(new ContainerAdapter() {
			public void componentRemoved(ContainerEvent e) {
				Console.info(this, e);
			}
		});
	}

	public void actionPerformed(ActionEvent e) {

		// The event source must be a JToggleButton, or this cast throws ClassCastException.
		JToggleButton source = (JToggleButton)e.getSource();

		if (target != null) {

			boolean current = target.isVisible();
			target.setVisible(!current);
			// The button is selected exactly when the target is hidden: a visible target becomes
			// hidden, so the button ends selected.
			source.setSelected(!target.isVisible());

		} else {
			Console.info(this, "target is null");
		}
	}

	protected void finalize() throws Throwable {
		super.finalize();
		Console.finalizeEvent(this);
	}

}
