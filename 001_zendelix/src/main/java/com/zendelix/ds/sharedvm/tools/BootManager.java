/*
 * Logs a marker when constructed; its main only logs a greeting.
 */
package com.zendelix.ds.sharedvm.tools;

import com.zendelix.ds.console.Console;

public class BootManager {
	
	public BootManager() {
		Console.info(this, "<INIT>");
	}
	
	public static void main(String[] args) {
		Console.info(BootManager.class, "Hello World !");
	}
}
