/*
 * Unchecked exception created only without arguments, so it carries no message or cause.
 */
package com.zendelix;

class IotaException extends RuntimeException {
	public IotaException() {
	}
}
