/*
 * Sends a fixed message, by default /ping, through the client at a slow interval from its own
 * thread until stopped or a send fails. The pong method logs the time elapsed since the last send.
 */
package com.zendelix.ds.relay.protocol;

import com.zendelix.ds.console.Console;

import java.io.IOException;
import java.util.Date;

public class PingPong implements Runnable {

	private ForecastingClient client;
	private long lastTime;
	private boolean running = true;
	private String message;
	int tic = 0;

	public PingPong(ForecastingClient c) { this(c, "/ping\n"); }
	
	public PingPong(ForecastingClient c, String m) {
		client = c;
		message = m;
	}

	public void pong(long delay) {
    long total = delay - lastTime;
    Console.info(this, "ping pong "  + total);
	}

	public void shutdown() {
		Console.info(this, "ping pong shutdown " + new Date());
		running = false;
		java.lang.Thread.interrupted();
	}

	public void run() {
		while (running) {
			try {
				java.lang.Thread.sleep(1000);
				// tic is checked before it is incremented, so the first send comes after 601
				// one-second sleeps, and each later send follows 601 more.
				if (tic++ == 600) {
					tic = 0;
					lastTime = new Date().getTime();
					client.send(message);
				}
			}
			catch (IOException e) { e.printStackTrace();
				break;
			} catch (InterruptedException e) {
				e.printStackTrace();
				Console.warn(this, e);
				break;
			}
		}		
	}
}
