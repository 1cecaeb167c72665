/*
 * Callback for each incoming server line and for loss of the connection.
 */
package com.zendelix.ds.relay.protocol;

public interface Receiver {
	
	public void event(String message);
	public void disconnect();
}
