/*
 * Shows a horizontal bar with a status label, a progress bar and a cancel button, where the
 * progress bar and cancel button are hidden at construction. The public setters record state on
 * the calling thread and queue the actual component changes on the AWT event queue. Most changes
 * are queued as a `state` runnable tagged with an action key. Status text is queued as the bar
 * itself, whose `run` copies `currentStatus` into the label. The cancel button hides the progress
 * widgets, resets the text to the `idle` string from `Content`, and then calls the registered
 * `Cancelable`.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A multi-use and thread-safe bottom bar capable of managing state.
 *
 */
@SuppressWarnings("serial")
public class StatusBar extends JPanel implements Runnable {
    /**
     * Callback run by the cancel button. It is supplied only through the constructor and read back
     * through `getShutdown`.
     */
    public static interface Cancelable {
        public void cancel();
    }

    /** Cancel the task registered with the parent StatusBar. */
    class CancelEventAction extends AbstractAction {
        public CancelEventAction(String text) {
            super(text);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The action relies on the constructor adding the cancel button directly to this
            // panel, so the button's parent is the `StatusBar`; from any other source it only
            // logs.
            if (e.getSource() instanceof JButton) {
                JButton button = (JButton) e.getSource();
                if (button.getParent() instanceof StatusBar) {
                    StatusBar sb = (StatusBar) button.getParent();
                    // The progress widgets are hidden and the status reset before the callback
                    // runs, so the bar already looks idle even if `cancel()` blocks or throws.
                    sb.setProgressBarVisible(false);
                    sb.setStatus(Content.getString("idle"));
                    if (sb.getShutdown() != null) {
                        sb.getShutdown().cancel();
                    } else {
                        System.out.println("getShutdown() == null");
                    }
                }
            } else {
                System.out.println("StatusBar Error: " + e.toString());
            }
        }
    };

    /**
     * Feeds `psize`, `bsize` and the wide label size used while progress is hidden. The dimensions
     * copy the value when the field initializers run, so changing it later does not resize them.
     */
    private int height = 22;
    private Border border = UIManager.getBorder("");

    private Dimension psize = new Dimension(140, height);
    private Dimension bsize = new Dimension(80, height);

    private Font macFont;

    @SuppressWarnings("unused")
    private boolean useBorder = false;
    private boolean showProgressBar = false;
    private boolean statusVisible = true;

    private boolean osXFixedHeight = false;

    private JProgressBar progress;
    private JButton cancel;
    private JLabel status;
    private JLabel ssl;

    private Cancelable shutdown;

    /**
     * `lastStatus` holds the label text seen when the latest `setStatus` call was made.
     * `currentStatus` holds the text that the next queued `run` will show.
     */
    private String lastStatus;
    private String currentStatus;

    /**
     * Constructor with default state set ("Idle")
     */
    public StatusBar() {
        this(Content.getString("idle"), null);
    }

    public StatusBar(Cancelable cancelable) {
        this(Content.getString("idle"), cancelable);
    }

    public StatusBar(String initialStatus) {
        this(initialStatus, null);
    }

    /**
     * Every other constructor delegates here, so a bar built without a `Cancelable` has a null
     * `shutdown` and the cancel button only logs.
     */
    public StatusBar(String initialStatus, Cancelable cancelable) {
        super();

        this.shutdown = cancelable;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        setName("statusbar");

        if (View.isUsingAppleLAF()) {
            this.osXFixedHeight = true;
        }

        status = new JLabel(initialStatus);
        status.setName("status");
        status.setPreferredSize(psize);
        // Starts as the `idle` string rather than `initialStatus`, so before any `setStatus` call
        // `getLastStatus` does not echo the constructor argument.
        lastStatus = Content.getString("idle");
        progress = new JProgressBar();
        progress.setName("progress");
        progress.setString("");
        // A maximum of 95 applies only until `initializeProgress` replaces it.
        progress.setMaximum(95);
        progress.setMinimum(0);
        progress.setBorder(border);
        cancel = new JButton(new CancelEventAction(Content.getString("cancel")));
        cancel.setName("cancel");

        cancel.setBorder(border);

        cancel.setPreferredSize(bsize);

        // This is queued rather than applied at once, so the widgets are hidden once the event
        // runs, after the `add` calls below have placed them.
        setProgressBarVisible(false);

        add(status);
        add(progress);
        add(cancel);

        if (View.isRunningOnApple()) {
            // On Apple, each of the three children and the panel use a font 2 points smaller than
            // the label's default.
            this.macFont = status.getFont().deriveFont(status.getFont().getSize() - 2.0f);
            status.setFont(macFont);
            progress.setFont(macFont);
            cancel.setFont(macFont);
            setFont(macFont);
        }
    }

    private JLabel createIconElement(String icon, String description, String alt) {
        JLabel element;
        try {
            element = new JLabel(new ImageIcon(StatusBar.class.getResource(icon)));
            element.setBorder(border);

            View.isRunningOnApple();

            element.setToolTipText(description);
        } catch (NullPointerException e) {
            element = new JLabel(alt);
            element.setToolTipText(description);
        }

        return element;
    }

    /**
     * Action keys that `state.run` matches with `equals`; each setter passes exactly one of them.
     */
    private static String ACTION_VISIBLE = "visible";
    private static String ACTION_INDETERMINATE = "indeterminate";
    private static String ACTION_SSL = "ssl";
    private static String ACTION_PROGRESS = "progress";
    private static String ACTION_PROGRESSVALUE = "value";
    private static String ACTION_INITPROGRESS = "init";
    private static String ACTION_STATUSHIDE = "statushide";

    /**
     * Provides safe state update for the StatusBar element using the Swing Event Queue.
     */
    private class state implements Runnable {
        boolean bvalue;
        int ivalue; // Integer
        String svalue; // String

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
                    // While progress is hidden, a 10000-pixel preferred width lets the label claim
                    // the row under `BoxLayout`. When progress is shown, the label goes back to
                    // `psize` to leave room for the bar and button.
                    status.setPreferredSize(new Dimension(10000, height));
                } else {
                    status.setPreferredSize(psize);
                }
                progress.setVisible(bvalue);
                cancel.setVisible(bvalue);

            } else if (action.equals(ACTION_INDETERMINATE)) {
                progress.setIndeterminate(bvalue);

            } else if (action.equals(ACTION_SSL)) {
                // the SSL icon is not shown, nothing to update

            } else if (action.equals(ACTION_PROGRESS)) {
                progress.setString(svalue);

            } else if (action.equals(ACTION_PROGRESSVALUE)) {
                progress.setValue(ivalue);

            } else if (action.equals(ACTION_INITPROGRESS)) {
                // Turns on the painted string, sets the new maximum and resets the value to 0. For
                // example, `initializeProgress(200)` followed by `setProgressValue(50)` shows a
                // quarter-filled bar.
                progress.setStringPainted(true);
                progress.setMaximum(ivalue);
                progress.setValue(0);

            } else if (action.equals(ACTION_STATUSHIDE)) {
                status.setText("");
                // This calls the overridden `setVisible` below, which also clears the label when
                // hiding.
                setVisible(bvalue);
            }
        }
    }

    /**
     * Toggle the visibility of the progress bar and cancel button.
     */
    public void setProgressBarVisible(boolean value) {
        // The flag changes immediately on the caller's thread, while the components change later
        // on the event thread.
        showProgressBar = value;
        EventQueue.invokeLater(new state(value, ACTION_VISIBLE));
    }

    /**
     * Toggle the SSL icon visibility.
     */
    public void setSSLIconVisible(boolean value) {
        EventQueue.invokeLater(new state(value, ACTION_SSL));
    }

    /**
     * Runs on the event thread and shows whatever `currentStatus` holds at that moment. If two
     * `setStatus` calls come before it runs, both queued runs show the second text.
     */
    public void run() {
        status.setText(currentStatus);
    }

    /**
     * @param error, any throwable
     */
    private void setError(Throwable error) {
    }

    /**
     * @param s - the new status
     */
    public void setStatus(String s) {
        // Reads the label as it is now. If an earlier `setStatus` is still queued, the recorded
        // last status is the text shown before that earlier call.
        setLastStatus(status.getText());
        currentStatus = s;
        EventQueue.invokeLater(this);
    }

    /**
     * @return the current status of the StatusBar.
     */
    public String getStatus() {
        // Reads the label directly, so it keeps returning the old text until the run queued by
        // `setStatus` has executed.
        return status.getText();
    }

    public String getLastStatus() {
        return this.lastStatus;
    }

    public void setLastStatus(String s) {
        this.lastStatus = s;
    }

    /**
     * @param v, set the ProgressBar indeterminability.
     */
    public void setProgressIndeterminate(boolean v) {
        EventQueue.invokeLater(new state(v, ACTION_INDETERMINATE));
    }

    /**
     * @param s, set the ProgressBar text.
     */
    public void setProgressString(String s) {
        EventQueue.invokeLater(new state(s, ACTION_PROGRESS));
    }

    /**
     * @param s, the value to set.
     */
    public void setProgressValue(int s) {
        EventQueue.invokeLater(new state(s, ACTION_PROGRESSVALUE));
    }

    JFrame parentFrame;

    /**
     * Attach the StatusBar to a parent frame. Attaching the window makes the window draggable by the status bar.
     * 
     * @param f the parent frame.
     */
    public void setParentFrame(JFrame f) {
        // A `FrameMover` is given this bar and the frame; the instance is not kept here.
        parentFrame = f;
        new FrameMover(this, f);
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void initializeProgress(int max) {
        EventQueue.invokeLater(new state(max, ACTION_INITPROGRESS));
    }

    /**
     * The flag is recorded at once; the queued action clears the text and sets the panel's
     * visibility on the event thread.
     */
    public void setStatusVisible(boolean v) {
        statusVisible = v;
        EventQueue.invokeLater(new state(v, ACTION_STATUSHIDE));
    }

    public boolean isStatusVisible() {
        return this.statusVisible;
    }

    public Cancelable getShutdown() {
        return shutdown;
    }

    @Override
    public Dimension getPreferredSize() {
        // Delegates to `View.getPreferredHeightOnApple`, passing the Swing-computed size and 15.
        return View.getPreferredHeightOnApple(super.getPreferredSize(), 15);
    }

    /**
     * Reset the text control if set to hide.
     */
    @Override
    public void setVisible(boolean aFlag) {
        // Clearing the text first means that when the bar is shown again, it stays blank until the
        // next `setStatus`.
        if (!aFlag) {
            status.setText("");
        }
        super.setVisible(aFlag);
    }

    /**
     * Main method implementing a StatusBar as an application. This method is the executable, but it is not used by internal
     * programs or applets utilizing the StatusBar.
     * 
     * Method must not be used as public API.
     * 
     * @param args argument list
     */
    public static void main(String[] args) {
        StatusBar bar;
        // Builds a 300 by 60 window around a new bar, then queues a status text and shows the
        // progress widgets.
        View.asApplication("", bar = new StatusBar(), 300, 60, true);
        bar.setStatus("Loading stuff and blah");
        bar.setProgressBarVisible(true);
    }
}
