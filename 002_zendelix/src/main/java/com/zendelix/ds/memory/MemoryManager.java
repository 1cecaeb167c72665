package com.zendelix.ds.memory;

import com.zendelix.ds.console.Console;

/**
 * Watches the heap of this VM. While the application window is inactive or iconified and
 * no critical section runs, the watch thread asks for a collection; with debug on it logs the heap.
 */
public class MemoryManager implements Runnable {
	private static final long INTERVAL = 10000L;

	private Thread listener;
	private volatile boolean running, active, criticalSection, debug;

	public MemoryManager() {
		this(false);
	}

	public MemoryManager(boolean debug) {
		this.debug = debug;
		running = true;
		active = true;

		listener = new Thread(this);
		listener.setName("Zendelix DS - Memory Manager");
		listener.setDaemon(true);
		listener.start();
	}

	public void run() {
		try {
			while(running) {
				Thread.sleep(INTERVAL);

				if(!active && !criticalSection) {
					System.gc();
				}

				if(debug) {
					Runtime runtime = Runtime.getRuntime();
					Console.info(this, "Memory heap total: " + runtime.totalMemory() + ", free: " + runtime.freeMemory() + ", max: " + runtime.maxMemory());
				}
			}
		}
		catch(InterruptedException ie) {
		}
	}

	public Thread getListener() {
		return listener;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCriticalSection(boolean criticalSection) {
		this.criticalSection = criticalSection;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
