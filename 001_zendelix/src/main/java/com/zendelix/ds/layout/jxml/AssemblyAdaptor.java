package com.zendelix.ds.layout.jxml;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.Do;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.AccessControlException;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**	AssemblyAdaptor
 *
 *	To cut down on unnecessary methods when implementing Assembly

 */
public abstract class AssemblyAdaptor implements Assembly {

	/**
	 * Set only by parkBinder. add passes it to menu items, so binding must happen before menus are
	 * added.
	 */
	protected AssemblyActionListener actionListener = null;	// the bound listener
	protected String title;
	protected String status = "";
	protected String icon = null;
	protected int height;
	protected int width;
	protected boolean usingStatus = true;
	private Class binder;
	private JMenuBar menu;
	private JPopupMenu popup;

	/**	Attribute data is hidden in a hash table */
	private Hashtable attributes = new Hashtable();
	/**
	 * Holds the components from register by id. A repeated id replaces the earlier component.
	 */
	private Hashtable components = new Hashtable();


	/**
	 *	The Initialize method is used to setup
	 *	the environment for your assembly.
	 *
	 */
	public void parkInitialize() {
		Console.info(this, "<INIT> "+getClass().getName());
		Console.info(this, "attributes: "+getAttributes().toString());
	}
	public void parkShutdown() {
		Console.info(this, "<SHUTDOWN> "+getClass().getName());
	}
	public void parkInstruction(String data) {
		Console.info(this, "Ignoring PI: "+data);
	}

	/**
	 *	Most important part. Register an ActionListener that
	 *	will be used later.
	 *
	 *	If the system property "zendelix.layout.cl" is not set
	 *	and properties can be read, the Assembly class loader is used;
	 *	otherwise the default loader loads the target class name.
	 *
	 *	@param	className	Java class name such as Hello for example
	 */
	public void parkBinder(String className) {
		boolean probablyApplet = false;
		String loaderName = null;

			// just clean the space out
		className = className.trim();

		Console.info(this, "Bind "+className+".class");

		// + Check running environment for insecurity
		try {
			Console.info(this, "Base folder is "+new File(".").getAbsolutePath());

			// If reading the property is denied, the code treats the environment as restricted,
			// such as an applet.
			loaderName = System.getProperty("zendelix.layout.cl");
		} catch (AccessControlException e) {
			Console.warn(this, e);
			probablyApplet = true;
		}

		try {
			// With the property set, or unreadable, the class comes from Class.forName. Otherwise
			// a new AssemblyClassLoader, parented by the system loader, logs each lookup.
			if (probablyApplet || loaderName != null) {
				binder = Class.forName(className);
				// The class needs an accessible no-argument constructor. If it does not implement
				// AssemblyActionListener, the ClassCastException is not caught.
				actionListener = (AssemblyActionListener)binder.newInstance();

			} else {
				Console.info(this, "Using Assembly ClassLoader");

				AssemblyClassLoader pcl = new AssemblyClassLoader();

				binder = pcl.loadClass(className, true);

				actionListener = (AssemblyActionListener)binder.newInstance();
			}

			Console.info(this, "bind ok");
		} catch (java.lang.InstantiationException e) {
			Console.warn(this, e);
		} catch (java.lang.IllegalAccessException e) {
			Console.warn(this, e);
		} catch (ClassNotFoundException e) {
			Console.warn(this, e);
		}
	}

	/**	parkParameter
	 *
	 * 	Process parameters:
	 *      - statusbar off
	 *      - fullscreen
	 *
	 * @param data
	 */
	public void parkParameter(String data) {

			// just clean the space out
		String [] sarr = data.trim().split(" ");
		// do nothing if they don't give us anything
		if (sarr.length == 0) return;


		// Tokens are split on single spaces, so "statusbar  fullscreen" gives "statusbar", "" and
		// "fullscreen". Empty tokens match no keyword.
		for (int i=0;i<sarr.length;i++) {

			// "statusbar" turns the status bar off. "fullscreen" is recognised but only logged.
			if (sarr[i].equals("statusbar") && i < sarr.length) {
			    Console.info(this, "statusbar false");
			    setUsingStatus(false);
			}
			else if (sarr[i].equals("fullscreen") && i < sarr.length) {
			    Console.info(this, "fullscreen not implemented");
			}
		}
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	/**	Add a component for specialized implementation
	 *
	 */
	public void add(JComponent c) {

		// the menu and popupmenu are cascaded with our ActionListener
		if (c instanceof JPopupMenu) {
			// Only popup menus and menu bars are kept; other components are ignored. Do.each hands
			// the bound listener to the menu at the moment it is added.
			popup = (JPopupMenu)c;
			Do.each(popup, (ActionListener)actionListener);
		}  else if (c instanceof JMenuBar) {
			menu = (JMenuBar)c;
			Do.each((JMenuBar)c, (ActionListener)actionListener);
		}
	}


	public JMenuBar getMenuBar() { return menu; }
	public JPopupMenu getPopupMenu() { return popup; }

	// subclasses return the panel
	public abstract JPanel getPanel();

	/**
	 * The first argument is stored as height: setSize(100, 200) makes getSize return width 200,
	 * height 100.
	 */
	public void setSize(int x, int y)	{ height = x; width = y; }
	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public boolean isUsingStatus() 		{ return usingStatus; }
	public void setUsingStatus(boolean x) 	{ usingStatus = x; }
	public String getStatus() { return status; }
	public void setStatus(String newStatus) {
		status = newStatus;
	}
	public String getIcon() { return icon; }
	public void setIcon(String newIcon) {
		icon = newIcon;
	}
	public void setTitle(String newTitle) {
		title = newTitle;
	}
	public String getTitle() { return title; }

	/**	setAttribute
	 *
	 *	Puts a value into the attribute HashTable.
	 *	@param key the map key
	 *	@param value the Object at key location
	 */
	public void setAttribute(String key, Object value) {
		// Hashtable rejects null keys and null values.
		attributes.put(key, value);
	}
	public Object 	getAttribute(String key) {
		return attributes.get(key);
	}
	public Hashtable getAttributes()	{ return attributes; }
	/**
	 * The caller's table becomes the attribute table itself, so later setAttribute calls write
	 * into it.
	 */
	public void setAttributes(Hashtable map)	{ this.attributes = map; }

	public void register(String key, JComponent c)	{ components.put(key, c); }
	public JComponent getComponentById(String key)	{ return (JComponent)components.get(key); }

}
