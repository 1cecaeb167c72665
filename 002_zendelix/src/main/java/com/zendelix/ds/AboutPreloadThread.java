/*
 * A low-priority thread that, once started, queues on the Swing event thread the creation of an
 * empty About dialog followed by its immediate cleanup.
 */
package com.zendelix.ds;

import java.awt.EventQueue;

class AboutPreloadThread extends Thread {

    AboutPreloadThread() {
        setName("Brightmoor DS - Preloading About dialog");
        setPriority(MIN_PRIORITY);
    }

    public void run() {

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new About().cleanup();
            }
        });
    }
}
