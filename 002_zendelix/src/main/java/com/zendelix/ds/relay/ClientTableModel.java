package com.zendelix.ds.relay;

import javax.swing.table.DefaultTableModel;

/**
 * The Relay window's client table: one row a connected client, under the given headers.
 * The rows show what the server reports; they are not edited in the table.
 */
public class ClientTableModel extends DefaultTableModel {

	public ClientTableModel(String[] headers) {
		super(headers, 0);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
