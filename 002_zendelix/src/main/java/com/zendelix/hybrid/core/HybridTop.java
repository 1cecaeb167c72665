/*
 * Declares an empty class with no fields or methods.
 */
package com.zendelix.hybrid.core;

public class HybridTop {
}
