/*
 * Base Assembly implementation; subclasses finish it by supplying getPanel. It keeps window size,
 * title, icon and status fields, an attribute table and a name-to-component registry. It also
 * keeps the last menu bar and popup menu passed to add. parkBinder loads the named class and
 * stores a new instance as the listener returned by getActionListener, while parkParameter reads
 * space-separated flags. The init and shutdown hooks only log.
 */
package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.Do;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.AccessControlException;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public abstract class AssemblyAdaptor implements Assembly {
	/**
	 * Both stay 0 until setSize is called.
	 */
	protected int height, width;
	protected String status = "", icon = null, title;
	protected boolean usingStatus = true;
	protected AssemblyActionListener actionListener = null;
	/**
	 * Filled by register; Hashtable rejects null names and null components with
	 * NullPointerException.
	 */
	private Hashtable<String,JComponent> components = new Hashtable<String,JComponent>();
	private Hashtable<String,Object> attributes = new Hashtable<String,Object>();
	private Class binder;
	
	public AssemblyAdaptor() {
		super();
	}
	
	public void parkInitialize() {
		Console.info(this, "<INIT> " +  getClass().getName() );
		Console.info(this, "attributes: " + getAttributes().toString());
	}

	public void parkShutdown() {
		Console.info(this, "<SHUTDOWN> " +  getClass().getName() );
	}

	public void parkInstruction(String data) {
		Console.info(this, "Ignoring PI: " + data);
	}
	
	/**
	 * Stores a no-arg instance of the class named in data as actionListener. A fresh
	 * AssemblyClassLoader is used unless the zendelix.layout.cl property is set or reading it
	 * threw AccessControlException; then Class.forName is used. Missing classes and failed
	 * instantiation are only logged, so actionListener keeps its earlier value. A class that is
	 * not an AssemblyActionListener throws ClassCastException.
	 */
	public void parkBinder(String data) {
		
		boolean probablyApplet = false;
		String cl = null;
		data = data.trim();
		
		Console.info(this, "Bind " + data + ".class");
		try { 
			Console.info(this, "Base folder is " + new File(".").getAbsolutePath());
			cl = System.getProperty("zendelix.layout.cl");
		}	catch(AccessControlException e) {
			Console.warn(this, e);
			probablyApplet = true;
		}
		try {
			if (!probablyApplet && cl == null) {
				Console.info(this, "Using Assembly ClassLoader");
				AssemblyClassLoader loader = new AssemblyClassLoader();
				// The true argument asks the loader to link the class before it is returned.
				binder = loader.loadClass(data, true);
				actionListener = (AssemblyActionListener) binder.newInstance();
			}	else {
				binder = Class.forName(data);
				actionListener = (AssemblyActionListener) binder.newInstance();
			}
			
			Console.info(this, "bind ok");
		}  catch(InstantiationException e) {
			Console.warn(this,e);
		} catch(IllegalAccessException e) {
			Console.warn(this,e);
		} catch(ClassNotFoundException e) {
			Console.warn(this,e);
		}
	}

	public void parkParameter(String data) {
		// Splits on single spaces, so doubled spaces yield empty items that match no flag. For
		// example, "statusbar fullscreen" turns the status bar off and only logs fullscreen.
		String[] items = data.trim().split(" ");
		if (items.length == 0) return;
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals("statusbar") && i < items.length) {
				Console.info(this, "statusbar false");
				setUsingStatus(false);
			}	else if (items[i].equals("fullscreen") && i < items.length) {
				Console.info(this, "fullscreen not implemented");
			}
		}
	}
	
	public ActionListener getActionListener() {
		return actionListener;
	}
	
	// construction
	private JMenuBar menu;
	private JPopupMenu popup;
	
	/**
	 * Only a JPopupMenu or JMenuBar is kept, and a later one replaces the earlier one. Any other
	 * component is ignored.
	 */
	public void add(JComponent c) {
		if (c instanceof JPopupMenu) {
			popup = (JPopupMenu) c;
			if (this instanceof ActionListener) Do.each(popup, (ActionListener) this);
		}	else if (c instanceof JMenuBar) {
			menu = (JMenuBar) c;
			if (this instanceof ActionListener) Do.each((JMenuBar) c, (ActionListener) this);
		}
	}
	
	public JMenuBar getMenuBar() {
		return menu;
	}
	
	public JPopupMenu getPopupMenu() {
		return popup;
	}
	
	public abstract JPanel getPanel();
	
	/**
	 * Height comes first, the reverse of the Dimension in getSize. For example, setSize(300, 400)
	 * makes getSize() 400 wide and 300 high.
	 */
	public void setSize(int h, int w) {
		height = h;
		width = w;
	}
	
	public Dimension getSize() {
		return new Dimension(width,height);
	}
	
	public boolean isUsingStatus() { return usingStatus; }
	public void setUsingStatus(boolean v) { usingStatus = v; }
	public String getStatus() { return status; }
	public void setStatus(String s) { status = s; }
	public String getIcon() { return icon; }
	public void setIcon(String i) { icon = i; }
	public void setTitle(String t) { title = t; }
	public String getTitle() { return title; }
	
	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
	
	public Object getAttribute(String name) {
		return attributes.get(name);
	}
	
	public Hashtable getAttributes() {
		return attributes;
	}
	
	/**
	 * Stores the caller's table itself, so later setAttribute calls write into that map.
	 * getAttributes also hands out the live table.
	 */
	public void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}
	
	public void register(String name, JComponent component) {
		components.put(name, component);
	}
	
	public JComponent getComponentById(String name) {
		return components.get(name);
	}
	
	public JTextComponent getTextComponentById(String name) {
		// An unknown id gives null. An id naming a component of another type throws
		// ClassCastException.
		return (JTextComponent) components.get(name);
	}
	
	public JLabel getLabelById(String name) {
		return (JLabel) components.get(name);
	}
	
	public Hashtable<String,JComponent> getRegisteredComponents() {
		return components;
	}
}
