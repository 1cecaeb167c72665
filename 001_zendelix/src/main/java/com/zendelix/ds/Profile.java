/*
 * Declares a device support check and one profile name constant, DS_3D.
 */
package com.zendelix.ds;

public interface Profile {
  String DS_3D = "Darkstar 3D";

  boolean checkSupport(String device);
}
