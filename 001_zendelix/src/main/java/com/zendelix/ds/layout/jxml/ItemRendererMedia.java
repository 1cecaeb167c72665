/*
 * Renders each list entry as a panel with an optional icon on the left and two stacked labels on
 * the right. The constructor builds the component tree once, and getListCellRendererComponent
 * reuses the same instance for every row. Each call changes only the first label's text and the
 * colors, choosing a drop-target, selected or plain look.
 */
package com.zendelix.ds.layout.jxml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ItemRendererMedia extends JPanel implements ListCellRenderer
{
         Icon   icon;
     JLabel  image;
     JLabel   text;
     JLabel   tiny;
     JLabel   more;
     JPanel   flow;
	
	public ItemRendererMedia()
	{
		//the component is always its color(s) -- just always be the GUI color
		setLayout(new BorderLayout());
		setOpaque(true);
		
		// The icon label is added only when this resource is found on the class path. Otherwise
		// image and icon stay null and the panel shows just the text column.
		URL network = getClass().getResource("/images/tango/network-server.png");
		
		if(network!=null)
		{
			icon = new ImageIcon(network);
			add(image = new JLabel(icon), BorderLayout.WEST);
			image.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		}
		
		flow = new JPanel();
		flow.setOpaque(true);
		flow.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
		flow.setLayout(new BoxLayout(flow, BoxLayout.PAGE_AXIS));
		flow.add(text = new JLabel("No data"));
		flow.add(tiny = new JLabel("No data"));
		// Shrinks the second line to 80% of its size, so a 12 point font becomes 9.6 points. This
		// label keeps its constructor text, since the renderer never updates it.
		tiny.setFont(tiny.getFont().deriveFont(tiny.getFont().getSize2D()*0.8f));	
		
		add(flow, BorderLayout.CENTER);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// value must be non-null, because toString is called on it directly.
		String s = value.toString();
        
		text.setText(s);
		
		Color b, f;
		
		JList.DropLocation dropLocation = list.getDropLocation();
		
		// A drop location on this row that is not an insert point means a drag is hovering over
		// the item itself. That row gets a lighter shade of the selection color, which takes
		// precedence over isSelected.
		if(dropLocation!=null && !dropLocation.isInsert() && dropLocation.getIndex()==index)
		{
			b = UIManager.getColor("List.selectionBackground").brighter().brighter();
			f = UIManager.getColor("List.selectionForeground");
		}
		else if(isSelected)
		{
			b = UIManager.getColor("List.selectionBackground");
			f = UIManager.getColor("List.selectionForeground");
		}
		else
		{
			b = UIManager.getColor("List.background");
			f = UIManager.getColor("List.foreground");
		}
		
		//the component is always its color(s) -- just always be the GUI color
		setBackground(b);
		setForeground(f);
		
		// Every color is set again on each call because the same panel is returned for every row;
		// skipping one would carry over the previous row's look.
		flow.setBackground(b);
		flow.setForeground(f);

		text.setForeground(f);
		tiny.setForeground(f);
		
		return this;
	}
}
