/*
 * A mutable pair of ints shown by toString; show just prints three arguments.
 */
package com.zendelix.sparks;

class Coordinates {
  int first, second;
  public void show(int a, int b, int c) {
    System.out.println("a="+a+", b="+b+", c="+c);
  }
  public String toString() {
    return Coordinates.class.toString()+"["+first+", "+second+"]";
  }
}
