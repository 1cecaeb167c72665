/*
 * Declares an empty public class with no fields or methods.
 */
package com.zendelix;

public class Subtle {
}
