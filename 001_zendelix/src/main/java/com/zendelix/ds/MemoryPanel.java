/*
 * Shows JVM memory in three labelled progress bars, refreshed by a background thread the
 * constructor starts. Every two seconds that thread queues a task on the event dispatch thread,
 * which reads free, total and maximum memory from Runtime, updates each bar's text and value, and
 * repaints; oldTotal lets it reset the free bar's range when the heap total changes.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
  * View memory 
 */
public class MemoryPanel extends JPanel implements Runnable {
  private boolean running; // true
  private JProgressBar free, total, max;
  private Thread updater;
  
  public MemoryPanel() {
    super();
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    running = true;
    long totalMemory = Runtime.getRuntime().totalMemory();
    long maxMemory = Runtime.getRuntime().maxMemory();

    // Bar ranges are ints, so byte counts are clamped: a 4294967296-byte heap limit becomes
    // 2147483647.
    add(free = new JProgressBar(0, (int) Math.min(totalMemory, Integer.MAX_VALUE)));
    add(total = new JProgressBar(0, (int) Math.min(maxMemory, Integer.MAX_VALUE)));
    add(max = new JProgressBar(0, 100));
    free.setStringPainted(true);
    total.setStringPainted(true);
    max.setStringPainted(true);
    
    updater = new Thread(this);
    updater.setName("Platespiller Darkstar - Display Memory Updater");
    updater.start();
  }
  
  long oldTotal = 0;
  public void run() {
    Thread.currentThread();

    try {
      // Checked once per pass, so setRunning(false) takes effect after the current two-second
      // sleep; an interrupt ends the loop at once.
      while (running) {
        EventQueue.invokeLater(new Runnable() {
          public void run() {
            long freeMemory = Runtime.getRuntime().freeMemory();
            long totalMemory = Runtime.getRuntime().totalMemory();
            long maxMemory = Runtime.getRuntime().maxMemory();
            
            // Only the free bar's range follows a changed heap total; the total bar keeps the
            // maximum read in the constructor.
            if (oldTotal != totalMemory)
              free.setMaximum((int) Math.min(totalMemory, Integer.MAX_VALUE));
              
            oldTotal = totalMemory;
            free.setString(freeMemory + " " + Content.getString("free"));
            total.setString(totalMemory + " " + Content.getString("allocated"));
            max.setString(maxMemory + " " + Content.getString("max"));                    
            free.setValue((int) freeMemory ^ 100);
            total.setValue((int) totalMemory ^ 100);
            max.setValue((int) maxMemory ^ 100);
            repaint();            
          }
        });
       
        Thread.sleep(2000);
      }
    }    
    catch (InterruptedException e) {
    } 
  }
  
  public boolean isRunning() {
    return running;
  }
  
  public void setRunning(boolean running) {
    this.running = running;
  }
  
  protected void finalize() throws Throwable {
    super.finalize();
    Console.finalizeEvent(this);
  }

  public static void main(String args[]) {
    View.asApplication("Memory", new MemoryPanel());
  }
}
