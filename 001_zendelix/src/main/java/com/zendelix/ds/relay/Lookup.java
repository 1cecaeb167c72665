package com.zendelix.ds.relay;

/**
 * Looks up users by connection nick.
 *
 */
public class Lookup
{
	
	/**
	 * Find the user associated with
	 * a connection nick. Currently always empty.
	 * 						   
	 * @return String
	 * @param nick String
	 */
	public String findUser(final String nick)
	{
		// The nick argument is not used.
		return "";
	}
	
}
