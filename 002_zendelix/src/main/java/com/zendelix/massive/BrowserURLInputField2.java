/*
 * Builds a URL bar for a browser view: an editable combo box seeded with the home address, plus a
 * Go button, both handled by actionPerformed. When the button is pressed or an edit in the combo
 * is committed, the trimmed combo text is passed to the binder given at construction.
 */
package com.zendelix.massive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Part of massive.
 * Provides input area for Browser.
 */
public class BrowserURLInputField2 extends JPanel 
		implements java.awt.event.ActionListener, java.awt.event.ItemListener {
	/**
	 * Callback that receives each URL the user submits from this field.
	 */
	public static interface binder {
		public void browse(String url);
	}

	private JComboBox urlList;
	private JButton submit;
	private Color bgColor, fgColor;
	private boolean hidden=false;
	private binder parent;

	public BrowserURLInputField2(String home) {
		setBorder(javax.swing.BorderFactory.createEmptyBorder(2,0,2,0));
		setLayout(new BorderLayout());

		Vector urls=new Vector();
		urls.addElement(home);

		urlList=new javax.swing.JComboBox(urls);
		urlList.setEditable(true);
		// One listener serves both the combo box and the Go button; actionPerformed tells them
		// apart by event source and action command.
		urlList.addActionListener(this);

		urlList.addItemListener(this);
		add(urlList, BorderLayout.CENTER);

		urlList.setDropTarget(new DropTarget() {
			public void dragEnter(DropTargetDragEvent dtde) {
			}

			public void drop(DropTargetDropEvent dtde) {
				JOptionPane.showMessageDialog(null, "url");
			}
		});	

		submit=new JButton("Go");
		submit.setName("go");
		submit.setBorderPainted(false);
		submit.setMargin(new java.awt.Insets(2,6,2,6));
		submit.addActionListener(this);
		add(submit, BorderLayout.EAST);
	}

	/**
	 * Only this constructor sets parent, the binder that actionPerformed calls to browse.
	 */
	public BrowserURLInputField2(binder owner, String home) {
		this(home);
		parent=owner;
	}

	public void actionPerformed(java.awt.event.ActionEvent ae) {
		String url=((String)urlList.getSelectedItem()).trim();

		// Combo events with other commands, such as picking an entry from the list, reach this
		// method but browse nothing; only the Go button or a committed edit ("comboBoxEdited")
		// sends the URL on.
		if (ae.getSource().equals(submit))
			parent.browse(url);
		else if (ae.getActionCommand().equals("comboBoxEdited"))
			parent.browse(url);
	}

	public void addItem(String url) {
		urlList.addItem(url);
	}

	public JComboBox getNewInput() { return urlList; }
	
	public void itemStateChanged(java.awt.event.ItemEvent ie) {
	}
}
