/*
 * Lets an object be handed a ManagerRuntime through setRuntime.
 */
package com.zendelix.ds.script;

public interface Scriptable {

	public void setRuntime(ManagerRuntime mr);
}
