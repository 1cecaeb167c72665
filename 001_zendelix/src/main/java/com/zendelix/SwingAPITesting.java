/*
 * Builds a JList with a thumbnail cell renderer and multiple-interval selection, prints several
 * JList constants to standard output, and returns without placing the list in any window. The two
 * icons load at class initialization from file names relative to the working directory.
 */
package com.zendelix;

import com.zendelix.ds.ItemRendererThumbnails;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/* Scratch test of Swing API features */
public class SwingAPITesting {
	final static ImageIcon longIcon = new ImageIcon("long.gif");
	final static ImageIcon shortIcon = new ImageIcon("short.gif");

	public SwingAPITesting() {
		JList list;
		list = new JList();
		list.setLayoutOrientation(JList.VERTICAL_WRAP);
		// This call replaces the VERTICAL_WRAP set on the line above, so items flow horizontally.
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setVisibleRowCount(-1);	
		list.setAlignmentX(0.5f);

		list.setCellRenderer(new ItemRendererThumbnails());

		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		System.out.println(list.VERTICAL_WRAP);
		System.out.println(list.HORIZONTAL_WRAP);
		System.out.println(list.CENTER_ALIGNMENT);
		System.out.println(2);
		
		list.requestFocus();
		BorderFactory.createTitledBorder("df");
	}

	public static void main(String[] args) {
		new SwingAPITesting();
	}
}
