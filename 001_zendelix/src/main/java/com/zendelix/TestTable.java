/*
 * main runs main3, which queues onto the event thread the building of a frame. The frame holds a
 * table over SortTable.rows, a filter text field and a filter button. The table model reports each
 * column's class from the value in row 0.
 */
package com.zendelix;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TestTable {

	public static void main3(String[] args) {
		Runnable runner= new Runnable() {
			public void run() {

				JFrame frame= new JFrame("Sorting JTable");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				Object[] columns= { "Symbol", "Name", "Price" };
				TableModel dataModel= new DefaultTableModel(SortTable.rows, columns) {
					public Class getColumnClass(int column) {
						// JTable chooses renderers and editors by column class, so returning the
						// runtime class of the row-0 value lets numbers render as numbers, for
						// instance. This needs at least one row with non-null values. Out-of-range
						// columns fall back to classCache, or to Object.class while that is null.
						return ((column >= 0) && (column < getColumnCount())) ? getValueAt(0, column).getClass() : ((classCache == null) ? java.lang.Object.class : classCache);
					}
				};
				JTable sorter= new JTable(dataModel);
				JScrollPane sp= new JScrollPane(sorter);
				frame.add(sp, BorderLayout.CENTER);
				JPanel box= new JPanel(new BorderLayout());
				JLabel lbl= new JLabel("Filter");
				box.add(lbl, BorderLayout.WEST);
				final JTextField txtFilter= new JTextField("SUN");
				box.add(txtFilter, BorderLayout.CENTER);
				frame.add(box, BorderLayout.NORTH);
				JButton btnApply= new JButton("Filter");
				btnApply.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						String strValue= txtFilter.getText();
						if (strValue.length() != 0) {
						}
					}
				});
				frame.add(btnApply, BorderLayout.SOUTH);

				frame.setSize(300, 250);
				frame.setVisible(true);
			}
		};
		// invokeLater makes the Swing components be created and shown on the event dispatch
		// thread, after main3 returns.
		EventQueue.invokeLater(runner);
	}

	public static void main(String[] args) {
		main3(args);
	}

	static Class classCache;
}
