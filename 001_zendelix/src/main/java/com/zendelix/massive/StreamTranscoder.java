/*
 * Wraps an input stream and rewrites markup byte by byte with one byte of look-ahead. XML
 * processing instructions ("<?...?>") are dropped, and every "/>" is emitted as " >". This lets
 * XHTML-style empty tags pass through an HTML parser.
 */
package com.zendelix.massive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTranscoder extends InputStream
  {
  /**
   * Shared by all instances. The constructor increments it, and its value is only printed when
   * `verbose` is set.
   */
  private static int instanceCount = 0;
  
  private boolean verbose = false;
  private boolean debug = false;
  private InputStream data;
  
  /**
   * `next` holds the byte already read ahead. When it is -1, the following call reads a fresh
   * byte, so an EOF look-ahead is simply read again.
   */
  private int current = -1;
  private int before = -1;
  private int next = -1;
  private int count = 0;
  
  public StreamTranscoder(InputStream data)
    {
    this(data, true);
    }
  
  public StreamTranscoder(InputStream data, boolean verbose)
    {
    ++instanceCount;
    this.data = data;
    if (verbose)
      System.out.println("StreamTranscoder <NEW> " + instanceCount);
    }
  
  public int read() throws IOException
    {
    if (next == -1)
      current = data.read();
    else
      current = next;
    
    next = data.read();
    
    // skip XML processing instructions such as <?xml ... ?>
    
    if (current == '<')
      {
      // Bytes are discarded until a '>' directly follows a '?'. For "<?xml?>a", the loop consumes
      // x, m, l, ?, > and the recursive read returns 'a'. At EOF the loop keeps reading -1 until
      // the 100-byte limit throws.
      if (next == '?')
        {
        int safety = 0;
        before = -1;
        while (true)
          {
          if (safety++ > 100)
            throw new IOException("Corrupt XML Processing Instruction");
          int t = data.read();
          if (t == '>')
            if (before == '?')
              {
              // consume this one and advance
              next = -1;
              current = read();
              break;
              }
          before = t;
          }
        }
      }
    else
      {
      // not a PI
      
      if (current == '/') // xhtml like syntax
        if (next == '>')
          {
          ++count;
          
          // Only the '/' is replaced. The '>' stays in `next` and is returned on the next call, so
          // "<br/>" becomes "<br >".
          current = ' '; // transform /> --> ' >'
          }
      
      }
    
    before = current;
    
    // Both values are -1 only when the stream is exhausted.
    if (current == -1 && next == -1)
      if (debug)
        System.out.println("Changed " + count + " elements");
    
    return current; // may return -1 at EOF
    }
  
  /**
   * Prints every transformed byte as a char, until EOF.
   */
  public static void testcase(String file) throws IOException
    {
    InputStream actual = new StreamTranscoder(new FileInputStream(file), false);
    int c;
    while ((c = actual.read()) != -1)
      System.out.print((char) c);
    }
  
  public static void main(String[] args) throws Exception
    {
    if (args.length == 1)
      testcase(args[0]);
    else
      {
        System.out.println("usage: mst [filename]");
        }
    
    }
  }
