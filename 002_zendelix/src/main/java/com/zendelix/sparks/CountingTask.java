/*
 * Prints counts 7 down to 0, yielding after each, tagged with an id numbered in construction
 * order.
 */
package com.zendelix.sparks;

class CountingTask implements Runnable {
  protected int remaining = 8;
  private static int nextId = 0;
  private final int id = nextId++;
  public CountingTask() {
  }
  @Override public void run() {
    while(remaining --> 0) {
      System.out.printf("Task %d, count = %d\n", id, remaining);
      Thread.yield();
    }
  }
}
