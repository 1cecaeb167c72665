/*
 * Captures text written to System.out, System.err and Console's own out and err streams, and shows
 * it in a read-only text area. Each stream is pointed at a PipedOutputStream, and what arrives on
 * the paired input stream is read back. The constructor saves the four previous streams, installs
 * the pipes and starts four daemon reader threads. All four run the same run method and find their
 * pipe by comparing the current thread. Text reaches the Swing component only through append, and
 * shutdown sets quit and reinstalls the saved streams.
 */
package com.zendelix.ds.console;

import com.zendelix.ds.Application;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.security.AccessControlException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
* ConsolePanel redirects the standard and Console output and error streams
* through pipes and shows their text in a text area.
*/
public class ConsolePanel extends JPanel implements Runnable {

	private JPanel topPanel;
	private JPanel bottom;
	private JTextArea log;
	private JProgressBar progress;
	private JLabel status;
	private String statusStr;
	private String logStr;
	private Thread reader;
	private Thread reader2;
	private Thread reader3;
	private Thread reader4;
	private boolean quit;
	private boolean transparent;
 
	/**
	 * There is one pipe per captured stream: pin for System.out, pin2 for System.err, pin3 for
	 * Console out and pin4 for Console err.
	 */
	private final PipedInputStream pin = new PipedInputStream();
	private final PipedInputStream pin2 = new PipedInputStream();
	private final PipedInputStream pin3 = new PipedInputStream();
	private final PipedInputStream pin4 = new PipedInputStream();

	private boolean shutdown;

	/**
	 * These are the streams in place before redirection, kept so shutdown can reinstall them in
	 * the same pairing as the pipes.
	 */
	private PrintStream p1;
	private PrintStream p2;
	private PrintStream p3;
	private PrintStream p4;

	/**
	 * Milliseconds each reader waits between polls of its pipe.
	 */
	private int updateInterval = 10;

	public ConsolePanel() {
		this(null);
	}

	public ConsolePanel(Application parent) {
		setLayout(new BorderLayout());
		setOpaque(false);
		transparent = false;

		topPanel = new JPanel();
		bottom = new JPanel();

		status = new JLabel();
		progress = new JProgressBar();
		log = new JTextArea();
		log.setWrapStyleWord(true);
		log.setLineWrap(true);

		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));

		status.setText("Standard output");

		JButton clear = new JButton(Content.getString("clear"));
		clear.setName("clear");
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				log.setText("");
			}
		});
		topPanel.add(clear, BorderLayout.WEST);

		progress.setBackground(new Color(153, 153, 153));
		progress.setForeground(new Color(51, 153, 255));
		progress.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));
		progress.setBorderPainted(false);

		progress.setMaximumSize(new Dimension(100, 30));
		progress.setMinimumSize(new Dimension(10, 30));
		progress.setPreferredSize(new Dimension(158, 10));

		add(topPanel, BorderLayout.NORTH);

		bottom.setLayout(new BorderLayout());
		log.setEditable(false);
		log.setMargin(new Insets(6, 6, 6, 6));
		bottom.add(new JScrollPane(log, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);

		add(bottom, BorderLayout.CENTER);

		try {
			// Console is redirected before System.out and keeps its own stream references, so the
			// later System.setOut does not change where Console writes; its text travels through
			// pin3 and pin4. Autoflush sends each println into the pipe at once.
			p3 = Console.getOut();
			PipedOutputStream pout3 = new PipedOutputStream(this.pin3);
			Console.setOut(new PrintStream(pout3, true));
		} catch (java.io.IOException io) {
			displayException(io);
		} catch (SecurityException se) {
			displayException(se);
		}

		try {
			p4 = Console.getErr();// Get the printstream where the Console error output goes
			PipedOutputStream pout4 = new PipedOutputStream(this.pin4);// set Console error stream to redirected printstream
			Console.setErr(new PrintStream(pout4, true));
		} catch (java.io.IOException io) {
			displayException(io);
		} catch (SecurityException se) {
			displayException(se);
		}

		// Redirect STDOUT

		try {
			p1 = System.out;
			PipedOutputStream pout = new PipedOutputStream(this.pin);
			System.setOut(new PrintStream(pout, true));
		} catch (java.io.IOException io) {
			displayException(io);
		} catch (SecurityException se) {
			displayException(se);
		}

		// Redirect STDERR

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

		// Starting four separate threads to read from the PipedInputStreams
		reader = new Thread(this);
		reader.setName("Zendelix Darkstar - Standard output pipe");
		reader.setDaemon(true);
		reader.start(); //Incoming output...

		reader2 = new Thread(this);
		reader2.setName("Zendelix Darkstar - Standard error pipe");
		reader2.setDaemon(true);
		reader2.start(); // Incoming error...

		reader3 = new Thread(this);
		reader3.setName("Zendelix Darkstar - Console output pipe");
		reader3.setDaemon(true);
		reader3.start();//Incoming output...

		reader4 = new Thread(this);
		reader4.setName("Zendelix Darkstar - Console error pipe");
		reader4.setDaemon(true);
		reader4.start();//Incoming error...
	}

	private void displayException(Throwable t) {
		String message = "";
		if (t.getMessage() == null) {
			message = (t + "");
		} else {
			message = t.getMessage();
		}
		append(message + "\n");
	}

	private void append(final String text) {
		// just make sure we are thread-safe
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				log.append(text);
				log.setCaretPosition(log.getText().length()); // only needed for JTextArea (keep scrolling)
			}
		});
	}

	// Each reader thread polls its own pipe and appends what it reads to the log.

	public synchronized void run() {
		// run is synchronized and wait releases the monitor, so the four readers take turns. Each
		// waits up to updateInterval ms, reads whatever its pipe holds, then checks quit. After
		// shutdown, each reader makes at most one more pass before returning.
		try {
			while (true) {
				if (Thread.currentThread() == reader) {
					// read one line and append it to the text area
					try {
						this.wait(updateInterval);
					} catch (InterruptedException ie) {
					}
					if (pin.available() != 0) {
						String input = this.readLine(pin);
						append(input);
					}
					if (quit) {
						return;
					}
				} else if (Thread.currentThread() == reader2) {
					try {
						this.wait(updateInterval);
					} catch (InterruptedException ie) {
					}
					if (pin2.available() != 0) {
						String input = this.readLine(pin2);
						append(input);
					}
					if (quit)
						return;
				} else if (Thread.currentThread() == reader3) {
					try {
						this.wait(updateInterval);
					} catch (InterruptedException ie) {
					}
					if (pin3.available() != 0) {
						String input = this.readLine(pin3);
						append(input);
					}
					if (quit)
						return;
				} else if (Thread.currentThread() == reader4) {
					try {
						this.wait(updateInterval);
					} catch (InterruptedException ie) {
					}
					if (pin4.available() != 0) {
						String input = this.readLine(pin4);
						append(input);
					}
					if (quit)
						return;
				} else {
					// Any thread other than the four readers returns at once.
					return;
				}
			}
		} catch (Exception e) {
			// An IOException from a pipe ends only that reader, and its message is shown in the
			// log.
			displayException(e);
		}
	}

	/**
	 * Reads the pipe in chunks of whatever is available until the text ends with a newline,
	 * nothing is left, or quit is set. For example, if "abc" is buffered and the rest of the line
	 * has not arrived, "abc" is returned and the rest comes on a later pass. Callers already hold
	 * the monitor, so the lock is simply re-entered.
	 */
	public synchronized String readLine(PipedInputStream in) throws IOException {
		String input = "";
		do {
			int available = in.available();
			if (available == 0) {
				break;
			}
			byte b[] = new byte[available];
			in.read(b);
			input = input + new String(b, 0, b.length);
		} while (!input.endsWith("\n") && !input.endsWith("\r\n") && !quit);
		return input;
	}

	public void shutdown() {
		shutdown = true;
		quit = true;
		// Console.out still points at pin3 here, so this notice goes into the pipe rather than the
		// original stream.
		Console.info(this, "Shutting down stdout/stderr echo");
		try {
			// If a redirect failed in the constructor, the saved field can equal the current
			// stream, and restoring it changes nothing.
			System.setOut(p1);
			System.setErr(p2);
		} catch (AccessControlException ace) {
			Console.warn(this, ace);
		}
		try {
			Console.setOut(p3);
			Console.setErr(p4);
		} catch (AccessControlException ace) {
			Console.warn(this, ace);
		}
	}

	public void setTransparent(boolean b) {
		this.transparent = b;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}

	public static void main(String args[]) {
		View.asApplication("state", new ConsolePanel());
	} 

}
