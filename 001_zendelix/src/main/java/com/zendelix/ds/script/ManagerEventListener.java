/*
 * Callback interface receiving a ManagerEvent through its single scriptedEvent method.
 */
package com.zendelix.ds.script;

public interface ManagerEventListener {

	public void scriptedEvent(ManagerEvent e);
}
