package com.zendelix.ds.layout.jxml;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A unit decoded from XML by Importer. The park methods take text data; the rest are bean
 * properties and lookups by id.
 */
public interface Assembly extends Serializable {

	public abstract void parkInitialize();

	public abstract void parkShutdown();

	public abstract void parkInstruction(String data);

	/**
	 * Receives a class name and is expected to set the listener that getActionListener returns.
	 */
	public abstract void parkBinder(String data);

	public abstract void parkParameter(String data);

	public abstract void add(JComponent c);

	public abstract JPanel getPanel();

	public abstract JMenuBar getMenuBar();

	public abstract JPopupMenu getPopupMenu();

	public abstract ActionListener getActionListener();

	public abstract String getIcon();

	public abstract String getTitle();

	public abstract String getStatus();

	public abstract Dimension getSize();

	public abstract void setIcon(String newIcon);

	public abstract void setTitle(String s);

	public abstract void setUsingStatus(boolean yes);

	public abstract boolean isUsingStatus();

	/**	setAttributes
	 *
	 *	All data in an Object ready to be long live saved.
	 *	Has a built in HashTable to help with this.
	 *	@param map a HashTable of properties
	 */
	public abstract void setAttributes(Hashtable map);

	/**	custom attribute map
	 *
	 *	A place to put things in a named HashTable.
	 *	@param key the map key
	 *	@param value the Object at key location
	 */
	public abstract void setAttribute(String key, Object value);

	/**	getAttribute
	 *	@param key the map key
	 */
	public abstract Object getAttribute(String key);

	/**	return the HashTable of JavaBean Attribute data
	 *
	 *	@return the custom HashTable
	 */
	public abstract Hashtable getAttributes();
	/**
	 * Pairs a string id with a component so later code can find it with getComponentById.
	 */
	public abstract void register(String id, JComponent component);
	public abstract JComponent getComponentById(String id);

}
