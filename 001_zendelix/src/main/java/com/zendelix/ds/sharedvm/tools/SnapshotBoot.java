/*
 * Declares an empty interface with no methods or constants.
 */
package com.zendelix.ds.sharedvm.tools;

public interface SnapshotBoot {
}
