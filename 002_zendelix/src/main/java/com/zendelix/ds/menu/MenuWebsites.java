/*
 * Builds a Websites menu whose five items each open a fixed web address through MenuItemLink,
 * covering the main site, labs, support, registration and feedback.
 */
package com.zendelix.ds.menu;

import javax.swing.JMenu;

public class MenuWebsites extends JMenu{
	public MenuWebsites(){
		super("Websites");
		setName("websites");
		setMnemonic('W');
		add(new MenuItemLink("Vendor","http://www.vendor.example"));
		add(new MenuItemLink("Vendor Labs","http://labs.vendor.example"));
		add(new MenuItemLink("Support","http://app.vendor.example/help"));
		add(new MenuItemLink("Register","http://app.vendor.example/signup"));
		add(new MenuItemLink("Send feedback","http://app.vendor.example/store/contact"));
	}
}
