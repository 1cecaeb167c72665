/*
 * Shows a list of colours as 40×40 solid squares that wrap across rows. The nested list class owns
 * a DefaultListModel and appends colours through addColor. It prints the hex form of the selection
 * while the selection is still adjusting, and on a double-click fires a "color" property change
 * carrying the clicked item. One renderer instance paints every cell by taking the cell's colour
 * as its background.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorspaceHistoryItemRenderer extends JComponent implements ListCellRenderer {
	public static class ColorHistoryList extends JList {
		DefaultListModel model;
		static DefaultListModel defaultModel = new DefaultListModel() {{
			addElement(Color.RED);
			addElement(Color.BLUE);
			addElement(Color.GREEN);
			addElement(Color.CYAN);
			addElement(Color.MAGENTA);
			addElement(Color.ORANGE);
			addElement(Color.PINK);
			addElement(Color.YELLOW);
		}};
		
		Colorspace colorspace;
		
		public ColorHistoryList() {
			this(null);
		}
		
		public ColorHistoryList(Colorspace c) {
			this(c, new DefaultListModel());
			this.model = (DefaultListModel) getModel();
		}
		
		public ColorHistoryList(Colorspace c, DefaultListModel model) {
			super(model);
			
			this.model = model;
			this.colorspace = c;
			
			setCellRenderer(new ColorspaceHistoryItemRenderer());
			setLayoutOrientation(JList.HORIZONTAL_WRAP);
			setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			// With horizontal wrap, a row count of -1 fits as many cells per row as the list's
			// width allows.
			setVisibleRowCount(-1);

			addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {					
					// Only events flagged as adjusting, such as those during a mouse press or
					// drag, are printed.
					if (e.getValueIsAdjusting()) {
						Color selected = (Color) getSelectedValue();
						
						System.out.println(View.colorAsHex(selected));
					}
				}				
			});
			
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						int index = locationToIndex(e.getPoint());
						ListModel dlm = getModel();
						
						// locationToIndex gives -1 when the list is empty, so no element is read
						// then.
						if (dlm == null || index == -1) {
							return;
						}
						
						Object item = dlm.getElementAt(index);
						
						ensureIndexIsVisible(index);
						
						// With null as the old value, the event is delivered whenever the clicked
						// item is non-null.
						firePropertyChange("color", null, (Color) item);
					}
				}
			});
		}
		
		public void addColor(HexColor color) {
			model.addElement(color);
		}
	}
	
	class ColorspaceHistoryItem implements ListModel {

		public Object getElementAt(int index) {
			return null;
		}

		public int getSize() {
			return 0;
		}

		public void addListDataListener(ListDataListener l) {

		}

		public void removeListDataListener(ListDataListener l) {

		}
		
	}
		
	public ColorspaceHistoryItemRenderer() {
		// The list sizes each cell from this preferred size, giving 40×40 cells.
		setPreferredSize(new Dimension(40, 40));
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Every model value must be a HexColor, or this cast throws ClassCastException.
		HexColor c = (HexColor) value;
		
		setBackground(c);
		
		// The same component is returned for every cell, so its background must be set on each
		// call before the list paints it.
		return this;
	}

	/** A plain JComponent paints no background of its own: the cell is filled with its colour. */
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	
	public static void main(String[] args) {
		View.asApplication("ColorspaceHistory", new JPanel() {
			{
				setLayout(new BorderLayout());
				
				ColorHistoryList list = new ColorHistoryList();
				
				add(new JScrollPane(list), BorderLayout.CENTER);
			}
		});
	}
}
