package com.zendelix.ds.render2d;

/**
 * Each callback carries only a text command; nothing is returned to the caller.
 */
public interface D2Debugger {
	/**
	 * Called by Darkstar at critical stages of the rendering pipeline
	 * @param command
	 */
	public void point(String command);
}
