/*
 * Declares an empty class with no fields or methods.
 */
package com.zendelix.ds.relay;

public class Ping
{
	
}
