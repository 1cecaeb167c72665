/*
 * PrintStream that sends String and Object print and println calls to a binder callback instead of
 * the wrapped OutputStream. Other overloads, such as print(int) or write, still reach that stream.
 * setBinder can replace the callback at any time.
 */
package com.zendelix.ds.console;

import java.io.OutputStream;
import java.io.PrintStream;

public class EchoStream extends PrintStream
{
    private binder textarea;

    public EchoStream(OutputStream x, binder textarea)
    {
        super(x);
        this.textarea = textarea;
    }

    public void print(String s)
    {
        textarea.append(s);
    }

    /**
     * The line text and the newline reach the binder as two separate append calls.
     */
    public void println(String s)
    {
        textarea.append(s);
        textarea.append("\n");
    }

    /**
     * String.valueOf turns null into "null" rather than throwing.
     */
    public void print(Object o)
    {
        textarea.append(String.valueOf(o));
    }

    public void println(Object o)
    {
        textarea.append(String.valueOf(o));
        textarea.append("\n");
    }

    public void setBinder(binder textarea)
    {
        this.textarea = textarea;
    }

    public binder getBinder()
    {
        return textarea;
    }

    public interface binder
    {
        public void append(String msg);
    }
}
