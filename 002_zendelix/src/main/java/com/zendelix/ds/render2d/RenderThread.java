package com.zendelix.ds.render2d;

/**
 * A numbered render thread that reports its id when run.
 */
public class RenderThread
extends Thread {

    static int count = 0;
    int id;

    public RenderThread() {
        super("RenderThread");
        // Ids start at 0 and count up across all instances.
        id = count++;
    }

    @Override
    public void run() {
        System.out.println("run " + getClass().getName() + " - " + id);

    }
}
