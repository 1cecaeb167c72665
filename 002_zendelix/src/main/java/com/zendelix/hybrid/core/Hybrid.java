/*
 * Panel component that logs each lifecycle call, plus static helpers for handing work to the Swing
 * event dispatch thread. invokeAndWait and invokeLater warn when already called on that thread
 * before passing the runnable to EventQueue. The text helper sets a text component directly when
 * on the event thread and queues a TextSetter otherwise.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Actually more just a utility class for now..
 *
 */
public class Hybrid extends JPanel implements AssemblyComponent {
  
	public Hybrid() {
		
	}
	
	@Override
	public void initialize(AssemblyContext context) {
		Console.info(this, "INITIALIZE");
		Console.info(this, context);
    if(context.isRunningAsApplet()) {
    } else {
    }
	}

	@Override
	public void start() {
		Console.info(this, "START");
	}

	@Override
	public void stop() {
		Console.info(this, "STOP");
	}

	@Override
	public void destroy() {
		Console.info(this, "DESTROY");
	}
  
  /**
   * Only logs a warning; the caller still goes on to EventQueue.
   */
  private static void edtCheck() {
    if(EventQueue.isDispatchThread())
      Console.warn(Hybrid.class, "Already on EDT");
  }

  public static void invokeAndWait(Runnable runnable) throws InvocationTargetException, InterruptedException {
    // EventQueue.invokeAndWait throws an Error when called on the dispatch thread, so the warning
    // is logged just before that happens.
    edtCheck();
    EventQueue.invokeAndWait(runnable); 
  }

  public static void invokeLater(Runnable runnable) {
    edtCheck();
    EventQueue.invokeLater(runnable);
  }
  
	/**
	 * On the event thread the text changes before this returns. Off it, the change is queued and
	 * happens later. A null component throws NullPointerException on the direct path, but the
	 * queued TextSetter only logs it.
	 */
	public static void text(JTextComponent component, String value) {
    if(EventQueue.isDispatchThread()) {
      component.setText(value);
    } else {
      EventQueue.invokeLater(new TextSetter(Hybrid.class, component, value));
    }
	}
  
  private static void property(String cssId, Object value) {
    Console.warn(Hybrid.class, "Not implemented");
		if(EventQueue.isDispatchThread()) {
    } else {
    }
  }
  
  private static void attatch(String cssId, String methodName) {
    Console.warn(Hybrid.class, "Not implemented");
  }
  
  /**
   * Sets three client properties on the component: the two watermark keys and a colorization
   * factor of 1.
   */
  private static void removeWatermark(JComponent component) {
    component.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
    component.putClientProperty("substancelaf.watermark.visible", Boolean.FALSE);
    component.putClientProperty("substancelaf.colorizationFactor", new Double(1));
  }  
	
}
