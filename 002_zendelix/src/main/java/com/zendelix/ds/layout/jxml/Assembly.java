/*
 * Contract for a user interface decoded into a live object. It has lifecycle hooks, handlers for
 * instruction, binder and parameter strings, and access to its panel, menus and action listener.
 * It also carries window icon, title, status and size, a table of named attributes, and a registry
 * of components keyed by id.
 */
package com.zendelix.ds.layout.jxml;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public interface Assembly extends Serializable {
	public void parkInitialize();
	public void parkShutdown();
	public void parkInstruction(String data);
	public void parkBinder(String data);
	public void parkParameter(String string);
	public void add(JComponent component);
	public JPanel getPanel();
	public JMenuBar getMenuBar();
	public JPopupMenu getPopupMenu();
	public ActionListener getActionListener();
	public String getIcon();
	public String getTitle();
	public String getStatus();
	public Dimension getSize();
	public void setIcon(String icon);
	public void setTitle(String title);
	/**
	 * AssemblyAdaptor turns this off when parkParameter meets the statusbar flag.
	 */
	public void setUsingStatus(boolean status);
	public boolean isUsingStatus();
	
	public void setAttributes(Hashtable map);
	public void setAttribute(String name, Object object);
	public Object getAttribute(String id);
	public Hashtable getAttributes();
	
	/** Register a component with a unique name. */
	public void register(String id, JComponent component);
	
	/** Set by register(name,component) and accessed by using the controlling id. */
	public JComponent getComponentById(String id);
	/**
	 * Looks up a registered component like getComponentById, but typed for text components or
	 * labels.
	 */
	public JTextComponent getTextComponentById(String id);
	public JLabel getLabelById(String id);
	public Hashtable<String,JComponent> getRegisteredComponents();
}
