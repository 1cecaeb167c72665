package com.zendelix.ds.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted view of another TableModel. A click on a column header of the table it is set on
 * sorts the rows by that column; a second click reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	private TableModel tableModel;
	private Integer[] rows;
	private int sortColumn = -1;
	private boolean ascending = true;

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(this);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = header.getColumnModel().getColumnIndexAtX(e.getX());

				if(column!=-1) {
					column = header.getColumnModel().getColumn(column).getModelIndex();
					ascending = (column==sortColumn) ? !ascending : true;
					sortColumn = column;
					rows = null;
					fireTableDataChanged();
				}
			}
		});
	}

	private int modelRow(int row) {
		if(sortColumn==-1) {
			return row;
		}

		if(rows==null || rows.length!=tableModel.getRowCount()) {
			rows = new Integer[tableModel.getRowCount()];

			for(int i=0; i<rows.length; i++) {
				rows[i] = Integer.valueOf(i);
			}

			Arrays.sort(rows, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					Object x = tableModel.getValueAt(a.intValue(), sortColumn), y = tableModel.getValueAt(b.intValue(), sortColumn);
					int result;

					if(x==null || y==null) {
						result = (x==null ? 0 : 1) - (y==null ? 0 : 1);
					}
					else if(x instanceof Comparable && x.getClass()==y.getClass()) {
						result = ((Comparable) x).compareTo(y);
					}
					else {
						result = x.toString().compareTo(y.toString());
					}

					return ascending ? result : -result;
				}
			});
		}

		return rows[row].intValue();
	}

	public void tableChanged(TableModelEvent e) {
		rows = null;

		if(e.getFirstRow()==TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		}
		else {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelRow(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelRow(row), column);
	}
}
