package com.zendelix.ds.relay.client;

import javax.swing.AbstractListModel;

/**
 * The model of Erratic's user list before the first user list comes in. Its strings, a single
 * empty one, are what the pane sets to clear the list.
 */
public class ErraticUserModel extends AbstractListModel {
	public String[] strings = { "" };

	public int getSize() {
		return strings.length;
	}

	public Object getElementAt(int index) {
		return strings[index];
	}
}
