/*
 * A horizontal status line: a text label, then a progress bar and a cancel button that are shown
 * or hidden together. Public setters may be called from any thread. Each records what it needs and
 * posts a small Runnable to EventQueue.invokeLater: an inner state object, or the bar itself for
 * status text. Label and bar changes therefore happen later, on the event dispatch thread, in the
 * order the calls were made. The cancel button hides the progress controls, resets the text to the
 * idle string and then calls the Cancelable given to the constructor, if there is one.
 */
package com.zendelix.ds;

import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Status line with a text label, a progress bar and a cancel button.
 */
@SuppressWarnings( { "boxing", "serial" })
public class StatusBar extends JPanel implements Runnable {
   // Callback run when the user presses the cancel button; it comes from the constructor and is
   // returned by getShutdown.
   public interface Cancelable {
      void cancel();
   }

   // Action of the cancel button; it reaches the bar through the button's parent component rather
   // than its own field, which works because the button is added directly to the StatusBar.
   static class CancelEventAction extends AbstractAction {
      final StatusBar statusBar;

      public CancelEventAction(StatusBar bar, String text) {
         super(text);
         statusBar = bar;
      }

      public void actionPerformed(ActionEvent e) {
         if (e.getSource() instanceof JButton) {
            JButton s = (JButton)e.getSource();
            if (s.getParent() instanceof StatusBar) {
               StatusBar sb = (StatusBar)s.getParent();
               // The bar is hidden and reset to idle before cancel is called, so it is already
               // back to idle while the callback runs.
               sb.setProgressBarVisible(false);
               sb.setStatus(Content.getString("idle"));

               if (sb.getShutdown() != null) {
                  sb.getShutdown().cancel();
               } else {
                  // Without a Cancelable only a console message is printed; the bar has still
                  // returned to idle.
                  System.out.println("getShutdown() == null");
               }
            }
         } else {
            System.out.println("StatusBar Error: " + e.toString());
         }
      }
   }

   // psize and bsize are built from this value at field initialization, so changing height later
   // would not resize them.
   private int height = 22;
   private Border border = UIManager.getBorder("");
   // 140x22 is the label's size while progress is shown; the button gets 80x22.
   private Dimension psize = new Dimension(140, height);
   private Dimension bsize = new Dimension(80, height);

   private Font macFont;

   private boolean useBorder = false;
   private boolean showProgressBar = false;
   private boolean statusVisible = true;
   private boolean osXFixedHeight = false;

   private JProgressBar progress;
   private JButton cancel;
   private JLabel status;
   private JLabel ssl;
   private Cancelable shutdown;
   // lastStatus holds the label text from before the latest setStatus; currentStatus holds the
   // text waiting to be copied into the label by run.
   private String lastStatus;
   private String currentStatus;

   public StatusBar() {
      this(Content.getString("idle"), null);
   }

   public StatusBar(Cancelable c) {
      this(Content.getString("idle"), c);
   }

   public StatusBar(final String initialStatus) {
      this(initialStatus, null);
   }

   // Every other constructor delegates here; a null Cancelable is allowed and makes the cancel
   // button only reset the bar.
   public StatusBar(final String initialStatus, Cancelable c) {
      shutdown = c;
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
      setName("statusbar");

      if (View.isUsingAppleLAF()) {
         osXFixedHeight = true;
      }

      status = new JLabel(initialStatus);
      currentStatus = initialStatus;
      status.setName("status");
      status.setPreferredSize(psize);


      // Starts as the idle string whatever initialStatus is, so getLastStatus returns idle until
      // the first setStatus.
      lastStatus = Content.getString("idle");

      progress = new JProgressBar();
      progress.setName("progress");
      progress.setString("");
      // The bar runs 0..95 until initializeProgress replaces the maximum.
      progress.setMaximum(95);
      progress.setMinimum(0);
      progress.setBorder(border);

      cancel = new JButton(new CancelEventAction(this, Content
            .getString("cancel")));
      cancel.setName("cancel");
      cancel.setBorder(border);
      cancel.setPreferredSize(bsize);

      // Progress controls start hidden; the change is queued, so it is applied on the event thread
      // after construction and also widens the label.
      setProgressBarVisible(false);

      add(status);
      add(progress);
      add(cancel);     


      // The label's font is shrunk by two points, for example 13 to 11, and the result is applied
      // to all three children and the panel itself.
      if (View.isRunningOnApple()) {
         macFont = status.getFont().deriveFont(
               (float)status.getFont().getSize() - 2f);
         status.setFont(macFont);
         progress.setFont(macFont);
         cancel.setFont(macFont);
         setFont(macFont);

      }
   }

   private JLabel createIconElement(String icon, String description,
         String alt) {
      JLabel element;
      try {
         element = new JLabel(new ImageIcon(StatusBar.class
               .getResource(icon)));
         element.setBorder(border);
         View.isRunningOnApple();
         element.setToolTipText(description);
      } catch (NullPointerException e) {
         element = new JLabel(alt);
         element.setToolTipText(description);
      }
      return element;
   }

   private static String ACTION_VISIBLE = "visible";
   private static String ACTION_INDETERMINATE = "indeterminate";
   private static String ACTION_SSL = "ssl";
   private static String ACTION_PROGRESS = "progress";
   private static String ACTION_PROGRESSVALUE = "value";
   private static String ACTION_INITPROGRESS = "init";
   private static String ACTION_STATUSHIDE = "statushide";

   // Queued change carrying one boolean, int or String plus an action key from the ACTION
   // constants; run picks its branch by comparing the key, and only the value set by the
   // constructor used is meaningful.
   private class state implements Runnable {

      boolean bvalue;
      int ivalue;
      String svalue;
      String action;

      state(boolean v, String a) {
         bvalue = v;
         action = a;
      }

      state(String v, String a) {
         svalue = v;
         action = a;
      }

      state(int v, String a) {
         ivalue = v;
         action = a;
      }

      public void run() {
         if (action.equals(ACTION_VISIBLE)) {
            if (!bvalue) {
               // With the bar and button hidden, the label asks for a width of 10000 so it claims
               // the row; when they are shown, it returns to psize so all three fit.
               status.setPreferredSize(new Dimension(10000, height));
            } else {
               status.setPreferredSize(psize);
            }
            progress.setVisible(bvalue);
            cancel.setVisible(bvalue);
            // Re-applies the pending status text, so a hide or show leaves the newest setStatus
            // text in the label.
            status.setText(currentStatus);
         } else if (action.equals(ACTION_INDETERMINATE)) {
            progress.setIndeterminate(bvalue);
         } else if (action.equals(ACTION_SSL)) {
            // no SSL icon is shown
         } else if (action.equals(ACTION_PROGRESS)) {
            progress.setString(svalue);
         } else if (action.equals(ACTION_PROGRESSVALUE)) {
            progress.setValue(ivalue);
         } else if (action.equals(ACTION_INITPROGRESS)) {
            // Restarts from 0 with the given maximum; for example, with a maximum of 200, a later
            // value of 50 fills a quarter of the bar.
            progress.setStringPainted(true);
            progress.setMaximum(ivalue);
            progress.setValue(0);
         } else if (action.equals(ACTION_STATUSHIDE)) {
            status.setText("");
            // state is not a component, so this resolves to the outer StatusBar's overridden
            // setVisible, which also clears the text when hiding.
            setVisible(bvalue);

         }
      }

   }

   /**
    * Toggles visibility of progress bar
    * 
    */
   public void setProgressBarVisible(boolean value) {
      // The flag is set at once on the calling thread, while the component change waits on the
      // event queue.
      showProgressBar = value;
      EventQueue.invokeLater(new state(value, ACTION_VISIBLE));
   }

   /**
    * Requests the SSL icon visibility; no icon is shown at present
    * 
    */
   public void setSSLIconVisible(boolean value) {
      // Queues a state whose branch makes no change to the components.
      EventQueue.invokeLater(new state(value, ACTION_SSL));
   }

   // Runs on the event thread after setStatus and copies whichever text is newest at that moment;
   // two quick setStatus calls can both end up showing the second text.
   public void run() {
      status.setText(currentStatus);
   }

   /**
    * Changes the status text
    * 
    * @param s
    */
   public void setStatus(String s) {
      // Saves the label's current text, which may lag behind an earlier setStatus whose update is
      // still queued.
      setLastStatus(status.getText());
      currentStatus = s;
      EventQueue.invokeLater(this);
   }

   /**
    * Gets the current status text
    * 
    * @return String
    */
   public String getStatus() {
      // Reads the label, so right after setStatus this can still return the previous text until
      // the queued run executes.
      return status.getText();
   }
   /**
    * Gets the last status that was set
    */
   public String getLastStatus() {
      return lastStatus;
   }

   /**
    * Sets the last status so it can be toggled
    * 
    * @param lastStatus
    */
   public void setLastStatus(String lastStatus) {
      this.lastStatus = lastStatus;
   }

   /**
    * Sets whether the progress bar in indeterminte mode. Will display some nice animations that
    * will loop when there's no known end tie.
    * 
    * @param v
    */
   public void setProgressIndeterminate(boolean v) {
      EventQueue.invokeLater(new state(v, ACTION_INDETERMINATE));
   }

   /**
    * Sets the string value for the progress bar
    * 
    * @param s
    */
   public void setProgressString(String s) {
      EventQueue.invokeLater(new state(s, ACTION_PROGRESS));
   }

   /**
    * Sets an integer value of the progress bar
    * 
    * @param s
    */
   public void setProgressValue(int s) {
      // The value is measured against the maximum set by initializeProgress, or 95 before that.
      EventQueue.invokeLater(new state(s, ACTION_PROGRESSVALUE));
   }

   /**
    * Initialized the progress dimensions so the bar becomes a % complete.
    */
   public void initializeProgress(int max) {
      // Call before setProgressValue; both are queued in call order, so the new maximum is in
      // place before the value arrives.
      EventQueue.invokeLater(new state(max, ACTION_INITPROGRESS));
   }

   public void setStatusVisible(boolean v) {
      statusVisible = v;
      // statusVisible reflects the request immediately; the panel itself is hidden or shown later,
      // on the event thread.
      EventQueue.invokeLater(new state(v, ACTION_STATUSHIDE));
   }

   public boolean isStatusVisible() {
      return statusVisible;
   }

   public Cancelable getShutdown() {
      return shutdown;
   }

   public Dimension getPreferredSize() {
      return View.getPreferredHeightOnApple(super.getPreferredSize(), 15);
   }

   public void setVisible(boolean aFlag) {
      // Showing the panel again does not restore the cleared text until the next setStatus or
      // progress-bar toggle re-applies currentStatus.
      if (!aFlag) {
         status.setText("");
      }
      super.setVisible(aFlag);
   }

   public static void main(String[] args) {
      StatusBar status;

      // Demo: a 300x60 window with a status text and visible progress controls.
      View.asApplication("", status = new StatusBar(), 300, 60, true);

      status.setStatus("Loading stuff and blah");
      status.setProgressBarVisible(true);

   }
}
