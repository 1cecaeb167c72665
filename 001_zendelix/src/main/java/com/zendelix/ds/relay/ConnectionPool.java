package com.zendelix.ds.relay;

import java.util.Vector;

/**
 * Container for holding and managing connections.
 *
 */
public class ConnectionPool
{
	private int initialSize;
	private int maxSize;
	private int currentSize;
	private int next;
	private RelayServer server;
	private Vector pool;
	
	/**
	 * Initalize a new pool of connection and objects
	 * @param server
	 */
	ConnectionPool(RelayServer server)
	{
		this.server = server;
		this.initialSize = 5;
		this.maxSize = 10;
		this.next = 0;
	}
	
	
	/**
	 * Get the next Connection object
	 * held by this pool.
	 */
	public Connection next() 
	{
		// Returns the element at index next without advancing it, so repeated calls return the
		// same Connection.
		return (Connection)this.pool.elementAt(next);
	}
	
}
