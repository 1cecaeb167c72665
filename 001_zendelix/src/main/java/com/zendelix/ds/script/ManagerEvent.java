/*
 * Holder of three instance int fields, each defaulting to zero.
 */
package com.zendelix.ds.script;

public class ManagerEvent {

	int STARTED;
	int STOPPED;
	int ERROR;
}
