/*
 * A named thread that, when run, prints its class name and an id drawn from a shared static
 * counter.
 */
package com.zendelix.ds.render2d;

public class RenderThread extends Thread {

    static int count = 0;
    int id;

    {
        id = count++;
    }

    public RenderThread() {
        super("RenderThread");
    }

    public void run() {
        System.out.println(new StringBuffer("run ").append(getClass().getName())
                .append(" - ").append(id).toString());
    }
}
