package com.zendelix.ds.relay;

/**
 * Adapter framework for play events and
 * making them happen within the server.
 * 
 *
 */
public interface HotSwapRuntime
{
	/**
	 * Initialize the game runtime.
	 * Provide it a reference to the relay server.
	 */
	public void init(RelayServer mcmurdo);
	
	
	/**
	 * Execute a whole line of characters as
	 * a play command.
	 */
	public void doLine(final String cmd);
	
}
