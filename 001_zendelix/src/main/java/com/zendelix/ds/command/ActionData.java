/*
 * Singleton that maps action ids to labels by returning each id unchanged.
 */
package com.zendelix.ds.command;

public class ActionData {
	
	private static ActionData self = new ActionData();
	
	public String getValue(String id) {
		return id;
	}
	
	public static ActionData getInstance() {
		return self;
	}

}
