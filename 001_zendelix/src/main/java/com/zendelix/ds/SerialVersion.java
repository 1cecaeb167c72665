/*
 * create ignores its argument and returns 1 for every caller.
 */
package com.zendelix.ds;

public class SerialVersion {
  public static long create(Object parent) {
    return 1l;
  }
}
