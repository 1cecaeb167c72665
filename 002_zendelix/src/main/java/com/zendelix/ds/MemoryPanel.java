package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A display of the memory currently taken in the VM. The display update runs in a Thread. Memory
 * information is retrieved from <code>Runtime.getRuntime()</code> and put in a {@link JProgressBar}
 * in the <code>EventQueue</code> of the Event Dispatch Thread.
 * <p>
 * Example:
 * <code>
 * JFrame frame = new JFrame();
 * MemoryPanel panel = new MemoryPanel();
 * frame.getContentPane().add(panel,BorderLayout.SOUTH);
 * </code>
 * <p>
 * When in application, <code>View.asApplication</code> may be used.
 * 
 * @see Content
 * @see View
 * @see java.lang.Runtime 
 */
public class MemoryPanel extends JPanel implements Runnable {
	private boolean running;
	private JProgressBar free;
	private JProgressBar total;
	private JProgressBar max;
	private Thread updater;

	/**
	 * The updater thread starts here and runs until setRunning(false) is seen, up to two seconds
	 * later.
	 */
	public MemoryPanel() {
		this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		running = true;
		long totalMemory = Runtime.getRuntime().totalMemory();
		long maxMemory = Runtime.getRuntime().maxMemory();

		// JProgressBar takes int, so byte counts are capped at Integer.MAX_VALUE to keep the cast
		// from overflowing on heaps over 2 GB.
		add(free = new JProgressBar(0, (int) Math.min(totalMemory, Integer.MAX_VALUE)));
		// Shows allocated memory as a percentage of the maximum.
		add(total = new JProgressBar(0, 100));

		add(max = new JProgressBar(0, 100));

		/* draw the text from the setString */
		free.setStringPainted(true);
		total.setStringPainted(true);
		max.setStringPainted(true);

		updater = new Thread(this);
		updater.setName("Sample Kit - Display Memory Updater");
		updater.start();
	}

	/**
	 * Read and written only inside the EventQueue task.
	 */
	long oldTotal = 0L;

	public void run() {
		Thread me = Thread.currentThread();
		// An interrupt during the sleep ends the updater silently.
		try {

			while (running) {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						long freeMemory = Runtime.getRuntime().freeMemory();
						long totalMemory = Runtime.getRuntime().totalMemory();
						long maxMemory = Runtime.getRuntime().maxMemory();
						if (oldTotal != totalMemory) {
							free.setMaximum((int) Math.min(totalMemory, Integer.MAX_VALUE));
						}
						oldTotal = totalMemory;
						free.setString(freeMemory + " " + Content.getString("free"));
						total.setString(totalMemory + " " + Content.getString("allocated"));
						max.setString(maxMemory + " " + Content.getString("max"));

						free.setValue((int) Math.min(freeMemory, Integer.MAX_VALUE));
						// For example 256 MB allocated of a 1024 MB maximum gives 25.
						total.setValue((int) (totalMemory * 100 / maxMemory));
						max.setValue(100);
						repaint();
					}
				});

				/* refresh every two seconds */
				me.sleep(2000);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Whether the updater thread keeps refreshing the display.
	 * 
	 * @return true while the display is updated
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Setting false ends the loop after its current sleep; setting true afterwards does not
	 * restart it, because run has already returned.
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Console.finalizeEvent(this);
	}

	/**
	 * Shows this panel in an application window for testing.
	 * 
	 * @param arg
	 *            not used
	 */
	public static void main(String[] arg) {
		View.asApplication("Memory", new MemoryPanel());
	}

}
