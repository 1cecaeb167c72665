/*
 * Filters a byte stream as it is read. An XML processing instruction running from "<?" through
 * "?>" is dropped, and the "/" of each "/>" becomes a space. One byte of lookahead sits in next,
 * and before holds the byte last seen, which the instruction scan checks to spot "?>".
 */
package com.zendelix.massive;

public class StreamTranscoder extends java.io.InputStream {

  /**
   * Counts constructions across all instances and is only used to number the verbose message.
   */
  private static int instanceCount = 0;

  private java.io.InputStream data;

  private boolean verbose = false;
  private boolean debug = false;

  private int current = -1;
  private int before = -1;
  private int next = -1;

  private int count = 0;

  public StreamTranscoder(java.io.InputStream data) {
    this(data, true);
  }

  public StreamTranscoder(java.io.InputStream data, boolean verbose) {
    instanceCount++;
    this.data = data;
    if(verbose) System.out.println("StreamTranscoder <NEW> "+instanceCount);
  }

  public int read() throws java.io.IOException {

    // A -1 in next means either no lookahead yet or end of input, so the wrapped stream is read
    // again.
    if(next==-1) current = data.read();
    else         current = next;

    next = data.read();

    if(current=='<'&&next=='?') {
      // skip the XML processing instruction up to its closing "?>"
      int safety=0;
      while(true) {
        // Gives up after about 100 bytes without a closing "?>".
        if(safety++>100) throw new java.io.IOException("Corrupt XML Processing Instruction");
        int t=data.read(); 
        if(t=='>'&&before=='?') { 
          // InputStream's default skip reads through this read(), so this step consumes the '?'
          // still held in next before the byte after '>' is fetched.
          skip(1); 
          current = this.read(); 
          break;
        } 
        before = t;
      }
    } else if(current=='/'&&next=='>') {
      count++;
      // For example "<br/>" comes out as "<br >".
      current=' '; // replace with space
    }

    before=current;

    if(current==-1&&next==-1&&debug) System.out.println("Changed "+count+" elements");

    return current;

  }

  public static void testcase(String file) throws java.io.IOException {
    StreamTranscoder st = new StreamTranscoder(new java.io.FileInputStream(file), false);
    int c;
    while( (c=st.read())!=-1)  System.out.print((char)c);
  }

  public static void main(String args[]) throws Exception {
    if(args.length==1) testcase(args[0]); 
    else System.out.println("usage: mst [filename]");
  }
}
