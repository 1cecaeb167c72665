package com.zendelix.ds.relay.protocol;

import com.zendelix.ds.console.Console;

import java.io.IOException;
import java.util.Date;

public class PingPong implements Runnable {
    private ForecastingClient client;
    private long lastTime;
    private boolean running = true;
    private String message;

    /**
     * Constructor: Takes an ForecastingClient argument which indicates
     * which socket connection we want to ping/pong
     * @param c the socket client
     */
    public PingPong(ForecastingClient c) {
        this(c, "/ping\n");
    }

    /**
     * Constructor: Takes an ForecastingClient argument which indicates
     * which socket connection we want to ping/pong
     * @param c the socket client
     * @param m specify the ping/pong message
     */
    public PingPong(ForecastingClient c, String m) {
        this.client        = c;
        this.message       = m;
    }

    /**
     * The argument and lastTime must come from the same millisecond clock; the result is the time
     * elapsed since the last ping was sent.
     */
    public void pong(long delay) {
        long total = delay - lastTime;
        Console.info(this, "ping pong " + (total));
    }

    public void shutdown() {
        Console.info(this, "ping pong shutdown "+new Date());
        // Takes effect only after the current one-second sleep, so the loop may run up to a second
        // longer.
        running = false;
        Thread.interrupted();
    }

    int tic = 0;

    /**
     * Sends the ping message every 600 ticks of one second until stopped
     */
    public void run() {
        while(running) {
            try {
                Thread.sleep(1000);

                // The comparison uses tic before the increment, so a ping goes out on the 601st
                // sleep: about every 601 seconds, with the first one after about ten minutes.
                if(tic++==600) {
                    tic = 0;
                    lastTime = new Date().getTime();
                    client.send(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Console.warn(this, e);
                break;
            }
        }
    }
}
