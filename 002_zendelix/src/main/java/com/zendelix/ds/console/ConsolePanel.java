/*
 * Swing panel that captures program output. Its constructor replaces System.out, System.err and
 * the Console out and err streams with print streams feeding four pipes, and starts one daemon
 * reader thread per pipe. All four threads run the same run method, which picks its pipe by
 * comparing the current thread with the reader fields and polls every updateInterval milliseconds.
 * Text read from a pipe goes to append, which updates the text area on the event dispatch thread.
 * shutdown sets quit so the readers stop, and puts the saved streams back. Keyboard shortcuts
 * change the text size, and a check box toggles Console's global stack-trace flag.
 */
package com.zendelix.ds.console;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.security.AccessControlException;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * The zendelix console panel.
 *  
 */
public class ConsolePanel extends JPanel implements Runnable
{
    private JPanel topPanel;
    private JPanel bottom;
    private JTextArea log;
    private JProgressBar progress;
    private JLabel status;
    private String statusStr, logStr;
    private Thread reader;
    private Thread reader2;
    private Thread reader3;
    private Thread reader4;
    private boolean quit;
    private boolean transparent;

    /**
     * Each pipe is connected to a PipedOutputStream made in the constructor: pin and pin2 carry
     * System out and err, pin3 and pin4 carry Console out and err.
     */
    private final PipedInputStream pin = new PipedInputStream();
    private final PipedInputStream pin2 = new PipedInputStream();
    private final PipedInputStream pin3 = new PipedInputStream();
    private final PipedInputStream pin4 = new PipedInputStream();
    private boolean shutdown;
    /**
     * Streams that were in place before construction, restored by shutdown: p1 and p2 are System
     * out and err, p3 and p4 are Console out and err.
     */
    private PrintStream p1;
    private PrintStream p2;
    private PrintStream p3;
    private PrintStream p4;
    /**
     * Milliseconds each reader waits between polls of its pipe.
     */
    private int updateInterval = 10;
    private Font defaultFont;
    private JCheckBox check;

    /**
     * Delegates with no Application; the constructor never reads that argument.
     */
    public ConsolePanel()
    {
        this(null);
    }

    public ConsolePanel(Application application)
    {
        setLayout(new BorderLayout());

        setOpaque(false);

        transparent = false;

        // Instantiate components.
        topPanel = new JPanel();
        bottom = new JPanel();
        status = new JLabel();
        progress = new JProgressBar();

        // Initialize log text area.
        String headerStr = "";

        headerStr += "# Console is now redirecting System.out/err (setIO permission) and Console.out/err.\n";

        if (View.isRunningOnApple()) {
            headerStr += "# If COMMAND-C does not work, then try CTRL-C instead (LAF pre-initialization problem).\n";
        }

        headerStr += "# CTRL +/- for larger or smaller text. CTRL-0 to reset.\n";

        log = new JTextArea(headerStr);
        log.setWrapStyleWord(true);
        log.setLineWrap(true);

        // Saved so that CTRL-0 can restore the original font after resizing.
        defaultFont = log.getFont();

        // Program larger font.
        registerKeyboardAction(new AbstractAction()
        {
            // Grows the text by one point. With WHEN_IN_FOCUSED_WINDOW, these shortcuts fire while
            // any component in the window has focus, not only the text area.
            public void actionPerformed(ActionEvent e)
            {
                setRelativeFontSize(true);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

        registerKeyboardAction(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                setRelativeFontSize(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

        registerKeyboardAction(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                log.setFont(defaultFont);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

        topPanel.setLayout(new BorderLayout());
        topPanel.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));

        // Add components to top panel.
        status.setText("Standard output");

        // Clear button
        JButton clear = new JButton(Content.getString("clear"));
        clear.setName("clear");
        clear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // Clears only the displayed text; the readers keep appending new output
                // afterwards.
                log.setText("");
            }
        });

        check = new JCheckBox(Content.getString("enable-stack-trace"));
        // The box shows the flag as it stands at construction. Ticking it changes stack-trace
        // printing for every Console caller.
        check.setSelected(Console.isStacktraceEnabled());
        check.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                Console.enableStacktrace(check.isSelected());
            }
        });

        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.LINE_AXIS));
        top.add(clear);
        top.add(check);

        topPanel.add(top, BorderLayout.WEST);

        // Progress bar.
        progress.setBackground(new Color(153, 153, 153));
        progress.setForeground(new Color(51, 153, 255));

        progress.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));
        progress.setBorderPainted(false);
        progress.setMaximumSize(new Dimension(100, 30));
        progress.setMinimumSize(new Dimension(10, 30));
        progress.setPreferredSize(new Dimension(158, 10));

        add(topPanel, BorderLayout.NORTH);

        bottom.setLayout(new BorderLayout());

        // Instantiate and initialize components.
        log.setEditable(false);

        log.setMargin(new Insets(6, 6, 6, 6));
        bottom.add(new JScrollPane(log,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                BorderLayout.CENTER);
        add(bottom, BorderLayout.CENTER);

        try {
            // Console streams are swapped before the System ones, so p3 and p4 hold whatever
            // Console had, by default the original System.out and System.err.
            p3 = Console.getOut();
            PipedOutputStream pout3 = new PipedOutputStream(this.pin3);
            // Autoflush pushes each println into the pipe at once, so the reader sees it on its
            // next poll.
            Console.setOut(new PrintStream(pout3, true));
        } catch (java.io.IOException io) {
            // On failure, the previous stream stays in place and a # Restriction line is shown in
            // the log. shutdown still restores the saved stream.
            displayException(io);
        } catch (SecurityException se) {
            displayException(se);
        }

        try {
            p4 = Console.getErr();
            PipedOutputStream pout4 = new PipedOutputStream(this.pin4);
            Console.setErr(new PrintStream(pout4, true));
        } catch (java.io.IOException io) {
            displayException(io);
        } catch (SecurityException se) {
            displayException(se);
        }

        try {
            p1 = System.out;
            PipedOutputStream pout = new PipedOutputStream(this.pin);
            System.setOut(new PrintStream(pout, true));
        } catch (java.io.IOException io) {
            displayException(io);
        } catch (SecurityException se) {
            displayException(se);
        }

        try {
            p2 = System.err;
            PipedOutputStream pout2 = new PipedOutputStream(this.pin2);
            System.setErr(new PrintStream(pout2, true));
        } catch (java.io.IOException io) {
            displayException(io);
        } catch (SecurityException se) {
            displayException(se);
        }

        quit = false; // signals the Threads that they should exit

        // Starting one thread per PipedInputStream
        reader = new Thread(this);
        // Each reader field is assigned before start, so the comparison in run already sees it.
        // The daemon flag keeps these threads from blocking JVM exit.
        reader.setName("Zendelix DS - Standard output pipe");
        reader.setDaemon(true);
        reader.start();

        reader2 = new Thread(this);
        reader2.setName("Zendelix DS - Standard error pipe");
        reader2.setDaemon(true);
        reader2.start();

        reader3 = new Thread(this);
        reader3.setName("Zendelix DS - Console output pipe");
        reader3.setDaemon(true);
        reader3.start();

        reader4 = new Thread(this);
        reader4.setName("Zendelix DS - Console error pipe");
        reader4.setDaemon(true);
        reader4.start();
    }

    private void setRelativeFontSize(boolean larger)
    {
        // Below 10 points both shortcuts stop working. At size 10, CTRL-minus gives 9, and from
        // then on neither CTRL-plus nor CTRL-minus changes it; CTRL-0 restores the saved default.
        if (log.getFont().getSize() < 10) { // Min.
            return;
        }

        int value = log.getFont().getSize(); 
        if (larger) {
            value++;
        }
        else {
            value--;
        }

        // The new font is derived from the panel's own font, not the text area's, in PLAIN style,
        // at the text area's size plus or minus one.
        setTextFont(getFont().deriveFont(Font.PLAIN, value));
    }

    /**
     *
     * @param font Font of text in console.
     */
    public void setTextFont(Font font)
    {
        log.setFont(font);
    }

    /**
     * Uses the message if present, otherwise the exception's toString. The result is shown in the
     * log itself rather than on a stream that may be redirected.
     */
    private void displayException(Throwable e)
    {
        String r = "";

        if (e.getMessage() == null) {
            r = e + "";
        } else {
            r = e.getMessage();
        }

        append("# Restriction: " + r + "\n");
    }

    protected void append(final String text)
    {
        // Text area changes are posted to the event dispatch thread because reader threads call
        // this method; the call does not wait for the update.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                log.append(text);

                // Moving the caret to the end keeps the view scrolled to the newest output.
                log.setCaretPosition(log.getText().length()); // always point to the last char
            }
        });
    }

    /**
     * Synchronized, so the four readers share this panel's monitor; wait releases it and lets them
     * take turns. Each thread skips the loops whose reader field is not itself and stays in its
     * own, so the four loop bodies differ only in their pipe. Any exception ends that thread's
     * reading and is shown in the log.
     */
    public synchronized void run()
    {
        try {
            while (Thread.currentThread() == reader) {
                try {
                    // Waiting with a timeout acts as a pause of updateInterval milliseconds; no
                    // notify is called in this class.
                    this.wait(updateInterval);
                } catch (InterruptedException ie) {
                }

                if (pin.available() != 0) {
                    String input = this.readLine(pin);
                    append(input);
                }

                // Checked after each poll, so a reader stops within about one interval after
                // shutdown.
                if (quit) {
                    return;
                }
            }

            while (Thread.currentThread() == reader2) {
                try {
                    this.wait(updateInterval);
                } catch (InterruptedException ie) {
                }

                if (pin2.available() != 0) {
                    String input = this.readLine(pin2);
                    append(input);
                }

                if (quit) {
                    return;
                }
            }

            while (Thread.currentThread() == reader3) {
                try {
                    this.wait(updateInterval);
                } catch (InterruptedException ie) {
                }

                if (pin3.available() != 0) {
                    String input = this.readLine(pin3);
                    append(input);
                }

                if (quit) {
                    return;
                }
            }

            while (Thread.currentThread() == reader4) {
                try {
                    this.wait(updateInterval);
                } catch (InterruptedException ie) {
                }

                if (pin4.available() != 0) {
                    String input = this.readLine(pin4);
                    append(input);
                }

                if (quit) {
                    return;
                }
            }
        } catch (Exception e) {
            displayException(e);
        }
    }

    /**
     * Reads whatever is available, repeating until the text ends with a line break, the pipe is
     * empty, or quit is set. If "abc" has been written but "def\n" has not, it returns "abc", so
     * one line can reach the log in several pieces. It returns an empty string when nothing is
     * available.
     */
    public synchronized String readLine(PipedInputStream in) throws IOException
    {
        String input = "";

        do {
            int available = in.available();

            if (available == 0) {
                break;
            }

            // The buffer is sized to the byte count available at this moment, and the bytes are
            // decoded with the platform default charset.
            byte b[] = new byte[available];
            in.read(b);

            input += new String(b, 0, b.length);
        } while (!input.endsWith("\n") && !input.endsWith("\r\n") && !quit);

        return input;
    }

    /**
     * Stops the readers and puts the saved streams back, System first and then Console. Each pair
     * has its own try, so a refusal on one does not skip the other. The panel does not capture
     * again afterwards, because the reader threads have returned.
     */
    public void shutdown()
    {
        shutdown = true;

        quit = true;

        Console.info(this, "Shutting down stdout/stderr echo");

        try {
            System.setOut(p1);
            System.setErr(p2);
        } catch (java.security.AccessControlException e) {
            Console.warn(this, e);
        }

        try {
            Console.setOut(p3);
            Console.setErr(p4);
        } catch (java.security.AccessControlException e) {
            Console.warn(this, e);
        }
    }

    /**
     * Logs every visibility change through Console, which goes into the panel's own pipe while
     * capture is active.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        Console.info(this, "visible=" + visible);
    }

    public void setTransparent(boolean transparent)
    {
        this.transparent = transparent;
    }

    public boolean isTransparent()
    {
        return transparent;
    }

    public JPanel getTopPanel()
    {
        return topPanel;
    }

    /**
     * Shows the panel standalone through View.asApplication, with no Application behind it.
     */
    public static void main(String args[])
    {
        View.asApplication("state", new ConsolePanel());
    }
}
