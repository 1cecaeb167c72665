/*
 * Decodes the packaged assembly named by the view parameter on a background thread while a
 * progress panel fills the applet. It then passes one shared CommonContext to each registered
 * AssemblyComponent and swaps the progress panel for the assembly panel on the event thread. A
 * decode failure leaves a status message on the progress panel, while a failure during component
 * initialization is only logged.
 */
package com.zendelix.ds.layout;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.core.CommonContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.util.Enumeration;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * Cached Layout Applet Container
 * <p>A variation of the LayoutApplet that decodes a packaged assembly named by the
 * <code>view</code> applet parameter, initializes its registered components and then
 * replaces the progress panel with the assembly panel.
 */
public class CachedLayoutApplet extends JApplet implements Runnable {
  Assembly assembly;
  LayoutProgress progress;
  String view;

  public CachedLayoutApplet() {
    super();

    // The progress panel exists from construction, so init and run can write status text to it
    // before any assembly is loaded.
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(
        progress = new LayoutProgress(new Color(238, 238, 238), Color.BLACK),
        BorderLayout.CENTER);
  }

  @Override
  public void init() {
    super.init();

    view = this.getParameter("view");
    Console.info(this, "view=" + view);

    // A missing or blank view stops here with a status message, and no loader thread is started.
    if (view == null || view.trim().length() == 0) {
      progress.getLogoStatus().setText("No view parameter defined");
    } else {
      // Decoding runs outside the applet's init call; run sets the assembly field that the
      // event-thread swap later reads.
      Thread t = new Thread(this);
      t.start();
    }

  }

  public void run() {
    long start, loaded, lapsed;

    start = System.currentTimeMillis();
    assembly = Importer.decode(getClass(), view);
    // A null result is reported as not found or corrupt, and the progress panel stays in place.
    if (assembly == null) {
      progress.getLogoStatus().setText("Assembly not found or corrupt");
      return;
    }

    loaded = System.currentTimeMillis();
    lapsed = (loaded - start);
    Console.info(this, "Assembly loading time " + lapsed + "ms");

    try {
      // test registered components
      if (assembly.getRegisteredComponents().size() != 0) {
        CommonContext context = new CommonContext();
        context.setApplet(this);
        context.setRunningAsApplet(true);
        context.setAssembly(assembly);

        Enumeration<JComponent> components = assembly.getRegisteredComponents().elements();
        while (components.hasMoreElements()) {
          JComponent component = components.nextElement();
          // Registered components that are not AssemblyComponent instances are skipped. A
          // Throwable from any one ends the loop and leaves the later ones uninitialized, but the
          // assembly panel is still shown.
          if (component instanceof AssemblyComponent) {
            AssemblyComponent c = (AssemblyComponent) component;
            Console.info(this, "Initializing " + c.getClass().getName());
            c.initialize(context);
          }
        } // end-while
      }
    } catch (Throwable e1) {
      Console.warn(this, e1);
    }

    // The content pane is changed on the event dispatch thread because run executes on the loader
    // thread.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        getContentPane().remove(progress);
        getContentPane().add(assembly.getPanel(), BorderLayout.CENTER);
        getContentPane().validate();
        getContentPane().repaint();
      }
    });

  }

  @Override
  public void start() {
    super.start();

  }

  @Override
  public void stop() {
    super.stop();

  }

  @Override
  public void destroy() {
    super.destroy();

  }

}
