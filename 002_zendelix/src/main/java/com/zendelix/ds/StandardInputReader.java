package com.zendelix.ds;

import java.io.IOException;

/**
 * Reads standard input until end of stream and reports its size
 */
public class StandardInputReader extends Thread {

  private boolean inputDone = false;

  public StandardInputReader () {
    System.out.println ("STDIN Reader <INIT>");
    setName ("StandardInputReader");
  } // StandardInputReader ()

  /**
   * Counts bytes until end of stream and blocks while stdin stays open. inputDone becomes true
   * only on a clean end, never after an IOException.
   */
  public void run () {
    int read = 0;
    int dataSize = 0;
    try {
      while ((read = System.in.read ()) != -1) {
        dataSize++;
      }
      System.out.println ("stdin data size=" + dataSize);
      inputDone = true;
    } catch (IOException exception) {
      System.out.println (exception);
    }
  } // run ()

} // StandardInputReader
