/*
 * Context menu that each GLCanvas builds for itself and shows on a popup trigger. It lists
 * renderer and tool choices as check items, with Offline checked at start to match the canvas's
 * offline placeholder. A selected item reaches actionPerformed, which passes a new Darkstar to the
 * owning canvas's install.
 */
package com.zendelix.ds.opengl;

import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class Popup extends JPopupMenu
		implements ActionListener {
	
	GLCanvas parent;
	
	JCheckBoxMenuItem darkstar2D;
	
	JCheckBoxMenuItem darkstar3D;
	
	JCheckBoxMenuItem browser;
	
	JCheckBoxMenuItem editor;
	
	JCheckBoxMenuItem resourceManager;
	
	JCheckBoxMenuItem messageQueue;
	
	JCheckBoxMenuItem offline;

	Popup(GLCanvas parent) {
		
		this.parent = parent;
		
		// Sets only the component name; the visible heading is the JLabel added next.
		setName("Change renderer");
		
		add(new JLabel("Left Top"));
		
		add(new JSeparator());

		add(darkstar2D = new JCheckBoxMenuItem("Darkstar 2D"));
		add(darkstar3D = new JCheckBoxMenuItem("Darkstar 3D"));
		
		add(new JSeparator());
		
		add(browser = new JCheckBoxMenuItem("Browser"));
		add(editor = new JCheckBoxMenuItem("Editor"));
		add(resourceManager = new JCheckBoxMenuItem("Resource Manager"));
		add(messageQueue = new JCheckBoxMenuItem("Message Queue"));
		
		add(new JSeparator());
		
		add(offline = new JCheckBoxMenuItem("Offline", true));
		
		Do.each(this, this);
		
		Do.each(this, new ButtonGroup());
		
	}
	
	/**
	 * JCheckBoxMenuItem keeps Object.equals, so each test is an identity check against the items
	 * made in the constructor; a source matching none does nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent x) {
		
		if (x.getSource().equals(darkstar2D)) {
		
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(darkstar3D)) {
			
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(browser)) {
			
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(editor)) {
			
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(resourceManager)) {
			
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(messageQueue)) {
			
			parent.install(new Darkstar());
			
		} else if (x.getSource().equals(offline)) {
			
			parent.install(new Darkstar());
			
		}
		
	}

}
