/*
 * Renders each list entry as three equal-height grid rows. The first row is a title set from the
 * entry's text, and the other two labels keep the strings given in the constructor. Colors follow
 * the list's selection state, and on every call the panel takes a bold 10 point form of the list
 * font.
 */
package com.zendelix.ds.layout.jxml;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ItemRendererRSS extends JPanel implements ListCellRenderer
{
		JLabel  title;
		JLabel   date;
		JLabel   text;
	
	public ItemRendererRSS()
	{
		setLayout(new GridLayout(3,1));
		add(title = new JLabel());
		title.setBorder(BorderFactory.createEmptyBorder(4,0,4,0));
		add(date = new JLabel("Tuesday 20 March "));
		add(text = new JLabel("This is a short piece of text"));
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String s = value.toString();
        
		title.setText(s);
		
		// Both branches set all four colors because the same panel is returned for every row, and
		// any color left unset would keep the previous row's state.
		if(isSelected)
		{
			//the component is always its color(s) -- just always be the GUI color
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());

			title.setForeground(list.getSelectionForeground());
			date.setForeground(list.getSelectionForeground());
			text.setForeground(list.getSelectionForeground());
		}
		else
		{
			//the component is always its color(s) -- just always be the GUI color
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		
			title.setForeground(list.getForeground());
			date.setForeground(list.getForeground());
			text.setForeground(list.getForeground());
		}
		
		setEnabled(list.isEnabled());
		
		//TODO: Extend to PLAF(s)
		setFont(list.getFont().deriveFont(Font.BOLD, 10));
		setOpaque(true);
		
		return this;
	}
}
