/*
 * Builds a Project menu holding Compile, Compile and run, and Show files, with a separator before
 * the last. Its action handler only logs the event to the console. The main method shows the menu
 * in a standalone frame, using a null application, for viewing it on its own.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.Application;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class MenuProject extends JMenu implements ActionListener{
Application application;
	public MenuProject(Application application){
		super("Project");
		this.application = application;
		
		add(new JMenuItem("Compile"));
		add(new JMenuItem("Compile and run"));
		add(new JSeparator());
		add(new JMenuItem("Show files"));
	}

	@Override public void actionPerformed(ActionEvent e){
		Console.info(this,e);
	}
	
	public static void main(String[] args){
		// A null application is passed because the constructor only stores the reference and never
		// reads it.
		JFrame f = View.asApplication(Console.self(MenuProject.class),new JLabel("df"),false);
		f.setJMenuBar(new JMenuBar(){{add(new MenuProject(null));}});
		f.setVisible(true);
	}
}
