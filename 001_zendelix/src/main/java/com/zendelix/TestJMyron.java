/*
 * Declares an entry point whose main method is empty and does nothing.
 */
package com.zendelix;

public class TestJMyron {
	public static void main(String[] args) {
	}
}
