/*
 * Hosts a Darkstar view in a Swing panel and turns keyboard shortcuts and mouse wheel, drag and
 * click gestures into zoom, rotate, pan and normalize calls on it, with one SurfaceRenderer
 * serving as both its renderer and its loader. Scripts run through a ManagerRuntime: until
 * setRuntime is called, setScript keeps the source and setScriptPath only records the path, and
 * setRuntime then binds the view into the runtime context and runs whichever is pending. Script
 * files execute on a background reloader thread, one at a time. Without an Application, a polling
 * thread waits for a "runtime" client property on the root pane and passes it to setRuntime on the
 * event thread. Dropped files are routed by extension to FXFormat loading or to setScriptPath.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatePathUnavailable;
import com.zendelix.ds.StateUtility;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.script.ManagerException;
import com.zendelix.ds.script.ManagerRuntime;
import com.zendelix.ds.script.Scriptable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class serves a surface renderer. Most people are probably used to call
 * the setScript() method.<br>
 * This class is JavaBeans compliant. <i>No arg</i> constructor if you embedd it
 * in a Swing application. <br>
 */
public class SurfacePanel extends JPanel implements Scriptable, KeyListener,
    MouseMotionListener, MouseWheelListener, MouseListener {

    private JSplitPane split;
    private JScrollPane left;
    private JScrollPane right;
    private JTree filesystem;
    private DefaultTreeModel model;
    /**
     * The view that every input handler and renderer setter delegates to; setEngine swaps in a new
     * instance.
     */
    Darkstar ds;
    private ManagerRuntime runtime;
    private Application surface;
    /**
     * Created once in the constructor and kept across setEngine, so each new view is given the
     * same renderer and loader.
     */
    private SurfaceRenderer renderer;
    private Action zoom;
    private Action zoomDown;
    private FXFormat format;
    /**
     * Holds this panel for the polling thread, where a bare this would refer to the anonymous
     * Thread.
     */
    SurfacePanel self;
    /**
     * Set to true only by setRuntime; until then setScript and setScriptPathOriginal defer instead
     * of executing.
     */
    private boolean scriptSubSystemOnline;
    /**
     * When true, waitingScript holds script source that setRuntime will run in place of the
     * recorded path.
     */
    private boolean scriptWaiting;
    private boolean moveSupport = true;

    /**
     * Last path accepted by setScriptPathOriginal, or the constructor default; reloadScript and
     * Ctrl+R run it again.
     */
    private String script;
    /**
     * Starts as a copy of the constructor's default script and changes only through setHome.
     */
    private String home;
    private String waitingScript;
    /**
     * Last background script thread; setScriptPathAsync checks it so that only one runs at a time.
     */
    Thread reloader;

    /**
     * Accepts dropped .surface and .js files.
     */
    private static class DragAndDrop extends TransferHandler {
	/**
	 * Panel whose format and setScriptPath receive the dropped files.
	 */
	final SurfacePanel owner;

	DragAndDrop(final SurfacePanel panel) {
	    super();
	    this.owner = panel;
	}

	
	/**
	 * Accepts any transfer that offers a file list; the file type is not checked until importData.
	 */
	public boolean canImport(final JComponent c,
		final DataFlavor[] flavors) {

	    for (int i = 0; i < flavors.length; i++) {
		if (flavors[i].equals(DataFlavor.javaFileListFlavor))
		    return true;
	    }

	    return false;
	}

	
	/**
	 * Logs every dropped file but acts only on the first. An unknown extension still returns true,
	 * so the drop counts as accepted, while any exception (an empty list, a missing flavor, a
	 * failed cast) returns false.
	 */
	public boolean importData(final JComponent c, final Transferable t) {

	    try {
		final List list = (List) t
			.getTransferData(DataFlavor.javaFileListFlavor);

		for (int i = 0; i < list.size(); i++) {
		    Console.info(this, list.get(i) + "");
		}

		final File f = (File) list.get(0);
		Console.info(this, f);

		// The extension match is case-sensitive, so "a.SURFACE" falls through to the unknown-type
		// branch.
		if (f.getName().endsWith(".surface")) {
		    owner.format.load(f.toString());
		    return true;
		} 
		else if (f.getName().endsWith(".js")) {
		    owner.setScriptPath(f.toString());
		    return true;
		} else {
		    Console.warn(this, "Unknown filetype");
		    return true;
		}
	    } catch (Exception e) {
		return false;
	    }
	}
    }


    /**
     * No-Arg Constructor. Bean init.<br>
     * 
     */
    public SurfacePanel() {
	// With a null application the default script is empty and the runtime polling thread is
	// started.
	this(null);
    }


    /**
     * Usual constructor taking an application context.<br>
     * 
     */
    public SurfacePanel(final Application app) {

	moveSupport = true;
	surface = app;

	// With an application the default script is "./context.js"; without one it is empty, which
	// setScriptPathOriginal ignores.
	if (app != null)
	    script = "./context.js";
	else
	    script = "";

	home = script;
	waitingScript = "";

	setLayout(new BorderLayout());
	// Drop support is on by default; setDropSupport can remove it.
	setTransferHandler(new DragAndDrop(this));
	addMouseWheelListener(this);

	if (app == null) {

	    try {
		self = this;
		// wait for a scripting runtime to be published on the root pane
		new Thread() {

		    public void run() {

			// The loop polls every 500 ms and stops once a runtime is found or max drops below
			// zero, which takes 51 unsuccessful polls, about 25.5 s. An interrupt skips the
			// countdown, so it does not use up an attempt.
			int max = 50;
			int rmax = max;

			while (true) {

			    try {
				Thread.sleep(500);
			    } catch (InterruptedException e) {
				Console.warn(this, e);
				continue;
			    }

			    // getRootPane returns null until the panel sits in a hierarchy that has a root
			    // pane, so early polls find nothing.
			    if (self.getRootPane() != null) {
				final Object r = self.getRootPane()
					.getClientProperty("runtime");

				if (r != null) {
				    // setRuntime changes Swing state and fires property changes, so it is posted
				    // to the event thread rather than called from the poller.
				    EventQueue.invokeLater(new Runnable() {

					public void run() {
					    setRuntime((ManagerRuntime) r);
					}
				    });

				    break;
				}

			    }

			    if (--max < 0) {
				Console
					.warn(this,
						"No scripting runtime (timeout) waited "
							+ rmax * 100 + "ms");
				break;
			    }
			}
		    }
		}.start();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	// The renderer is also installed as the loader below, so loading and drawing share one object.
	add(ds = new Darkstar());
	ds.addKeyListener(this);
	ds.setPopup(null);
	ds.setRenderer(renderer = new SurfaceRenderer(app));
	ds.addMouseMotionListener(this);
	ds.addMouseListener(this);

	
	ds.setUsingLoader(true);
	ds.setLoader(renderer);

	// Menu-shortcut plus an arrow key zooms or rotates. WHEN_IN_FOCUSED_WINDOW makes these fire
	// while any component in the window has focus.
	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.zoomIn();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_UP, Toolkit.getDefaultToolkit()
		.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.zoomOut();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Toolkit.getDefaultToolkit()
		.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.rotateAntiClockwise();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit()
		.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		ds.rotateClockwise();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit()
		.getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

	// These bindings add Alt to the same arrow keystrokes, so they do not clash with the zoom and
	// rotate bindings above.
	registerMoveSystem();

	if (surface != null) {
	    Application.Match match = surface.sparks2();

	    if (match.alpha == Application.SPARK_OK) {
		int beta = match.beta;
	    }
	}

	registerKeyboardAction(new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		ds.zoomRotate180();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, Toolkit
		.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {
	    public void actionPerformed(final ActionEvent e) {
		ds.normalize();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Toolkit
		.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	// FXFormat is given the application frame, or null when there is no application.
	JFrame ap = null;

	if (app != null) {
	    ap = app.getApplicationFrame();
	}

	format = new FXFormat(ap, this);
    }


    /**
     * The ctrl X/C/V keystrokes go into the input map only while the static flag is set, but the
     * action map entries are always added, so bindings made elsewhere under those action names
     * still resolve to this panel's transfer handler.
     */
    private void installClipboardBindings() {
	
	if (installInputMapBindings) {
	    final InputMap imap = getInputMap();
	    imap.put(KeyStroke.getKeyStroke("ctrl X"), TransferHandler
		    .getCutAction().getValue(Action.NAME));
	    imap.put(KeyStroke.getKeyStroke("ctrl C"), TransferHandler
		    .getCopyAction().getValue(Action.NAME));
	    imap.put(KeyStroke.getKeyStroke("ctrl V"), TransferHandler
		    .getPasteAction().getValue(Action.NAME));
	}

	final ActionMap map = getActionMap();
	map.put(TransferHandler.getCutAction().getValue(Action.NAME),
		TransferHandler.getCutAction());
	map.put(TransferHandler.getCopyAction().getValue(Action.NAME),
		TransferHandler.getCopyAction());
	map.put(TransferHandler.getPasteAction().getValue(Action.NAME),
		TransferHandler.getPasteAction());
    }


    public void registerMoveSystem() {

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.up();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_DOWN_MASK
		| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.down();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
		KeyEvent.ALT_DOWN_MASK
			| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.right();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
		KeyEvent.ALT_DOWN_MASK
			| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

	registerKeyboardAction(new AbstractAction() {

	    public void actionPerformed(final ActionEvent e) {
		ds.left();
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
		KeyEvent.ALT_DOWN_MASK
			| Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

    }


    /**
     * Enabling always installs a fresh DragAndDrop; disabling clears the handler only when one is
     * present.
     */
    public void setDropSupport(final boolean enable) {

	if (enable || getTransferHandler() != null) {

	    if (enable)
		setTransferHandler(new DragAndDrop(this));
	    else
		setTransferHandler(null);
	}
    }


    /**
     * Set the surface rendering engine. You can set the values:<br>
     * extended or (void engine)<br>
     */
    public void setEngine(final String engine) {

	// A null engine leaves the view unchanged; any string other than "extended" gives a plain
	// Darkstar.
	if (engine != null) {
	    remove(ds);

	    if (engine.equals("extended"))
		ds = new DarkstarExtended();
	    else
		ds = new Darkstar();

	    // shown and wired as the constructor does
	    add(ds);
	    ds.addKeyListener(this);
	    ds.setPopup(null);
	    ds.setRenderer(renderer);
	    ds.addMouseMotionListener(this);
	    ds.addMouseListener(this);
	    ds.setUsingLoader(true);
	    ds.setLoader(renderer);

	    // Runs only when a runtime exists; otherwise setRuntime binds whichever view is current
	    // when it is later called.
	    if (runtime != null)
		runtime.getManager().getContext().setDarkstar(ds);

	    // Lays the panel out again so the newly added view is sized and shown.
	    revalidate();
	}
    }


    /**
     * Set the scripting runtime to use.
     */
    public void setRuntime(final ManagerRuntime runtime) {

	// The runtime must not be null, since it is dereferenced at once to bind the view into its
	// context.
	this.runtime = runtime;

	// set references
	runtime.getManager().getContext().setDarkstar(ds);

	this.scriptSubSystemOnline = true;

	// Pending source takes precedence over the path. For example, setScript("x") before any
	// runtime is run here synchronously, while an earlier setScriptPath only left its path in
	// script, which is now run asynchronously (an empty path is ignored).
	if (scriptWaiting)
	    setScript(waitingScript);
	else
	    setScriptPath(script);

	scriptWaiting = false;
	waitingScript = "";
    }


    /**
     * Reload the current script.
     */
    public void reloadScript() {
	// Fires a status change from "" to " " so listeners reset their status before the asynchronous
	// run.
	firePropertyChange("status", "", " ");
	setScriptPathAsync(script);
    }


    /**
     * Set the path to a script file.
     */
    public void setScriptPath(final String s) {
	firePropertyChange("status", "", " ");
	setScriptPathAsync(s);
    }


    /**
     * Runs setScriptPathOriginal(s) on a separate thread, unless the previous
     * one is still running.
     */
    private void setScriptPathAsync(final String script) {

	// While the previous run is alive, a new request is dropped, not queued, so a script that
	// never returns blocks every later reload.
	if (reloader != null && reloader.isAlive()) {
	    Console.info(this,
		    "Reloader thread is still alive. Infinite loop ?");
	    return;
	}

	reloader = new Thread() {

	    public void run() {

		try {
		    // Runs off the event thread; any Throwable is reported as a status event and in a
		    // message dialog.
		    setScriptPathOriginal(script);
		} catch (Throwable e) {
		    firePropertyChange("status", "", e.getMessage());
		    JOptionPane.showMessageDialog(null, e.getMessage());
		}
	    }
	};

	reloader.start();
    }


    /**
     * A null or blank path returns early and leaves script unchanged. The path is recorded before
     * the online check so setRuntime can run it later.
     */
    final void setScriptPathOriginal(final String s) {

	if (s == null || s.trim().length() == 0)
	    return;

	final String old = script;

	script = s;

	if (!scriptSubSystemOnline) {
	    Console.info(this, "Scripting system not online (yet)");
	    return;
	}

	try {

	    // The previous renderer is destroyed before the new script runs; a failure there is only
	    // logged and does not stop execution.
	    if (ds.getRenderer() != null) {
		ds.getRenderer().destroy();
	    }
	} catch (Throwable e) {
	    Console.warn(this, e);
	}

	try {
	    // The "script" property fires only on success. A ManagerException shows its message on the
	    // renderer and in a status event, repaints and goes to runtime.error; other exceptions
	    // reach the async wrapper.
	    runtime.executeFile(s);
	    firePropertyChange("script", old, script);
	} catch (ManagerException e) {
	    renderer.setStatus(e.getMessage());
	    firePropertyChange("status", "", e.getMessage());
	    repaint();
	    runtime.error(e);
	}
    }


    /**
     * Set the script source to interpret.
     */
    public void setScript(final String s) {

	// Runs synchronously on the caller's thread. Before a runtime exists, only the most recent
	// source is kept.
	if (!scriptSubSystemOnline) {
	    scriptWaiting = true;
	    waitingScript = s;
	    return;
	}

	try {

	    if (ds.getRenderer() != null) {
	        ds.getRenderer().destroy();
	    }
	} catch (Throwable e) {
	    Console.warn(this, e);
	}

	try {
	    runtime.execute("SCRIPT", s);
	} catch (ManagerException e) {
	    renderer.setStatus(e.getMessage());

	    // The repaint is posted to the event thread because the caller may be on any thread.
	    EventQueue.invokeLater(new Runnable() {

		public void run() {
		    repaint();
		}
	    });

	    // report as script error
	    runtime.error(e);
	}
    }


    /**
     * Write the rendering to a JPEG image file.
     */
    public void writeGraphics() {
	// Uses the "jpeg" ImageIO format name with a "jpg" file suffix.
	writeGraphics("jpeg", "jpg");
    }

    public void writeGraphics(final String format, final String suffix) {

	Console.info(this, "Write graphics");

	// The image matches the view's current size; a view with zero width or height makes the
	// BufferedImage constructor throw IllegalArgumentException, which none of the catches below
	// handle.
	final BufferedImage buffer = new BufferedImage(ds.getWidth(), ds
		.getHeight(), BufferedImage.TYPE_INT_RGB);

	final Graphics g = buffer.getGraphics();
	// printAll paints the view and its children into the off-screen buffer.
	ds.printAll(g);

	try {

	    // The name comes from Date.toString with spaces turned into underscores and colons into
	    // hyphens. It changes only once per second, so two writes within the same second target
	    // the same file.
	    final String dateString = new Date().toString().replace(' ', '_')
		    .replace(':', '-');
	    Console.info(this, dateString);
	    final File homefile = new File(StateUtility.getZendelixPath("surface-" + dateString
		    + "." + suffix));
	    // ImageIO.write returns false, and it is only logged, when no writer exists for the
	    // format.
	    final boolean success = ImageIO.write(buffer, format, new FileOutputStream(
		    homefile));
	    Console.info(this, format + "=" + success);

	} catch (IOException e) {
	    Console.warn(this, e);
	} catch (AccessControlException e) {
	    Console.warn(this, e);
	} catch (StatePathUnavailable e) {
	    Console.warn(this, e);
	}
    }


    /**
     * Takes the first registered writer for the format and does nothing if there is none. It asks
     * for explicit compression at quality 1.0 and logs the quality values the writer reports.
     */
    private void writeImage(final String format, final IIOImage image)
	    throws IOException {

	final Iterator iter = ImageIO.getImageWritersByFormatName(format);

	if (iter.hasNext()) {
	    final ImageWriter writer = (ImageWriter) iter.next();
	    Console.info(this, writer);
	    final ImageWriteParam parameters = writer.getDefaultWriteParam();
	    parameters.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
	    parameters.setCompressionQuality(1.0f);
	    final float[] values = parameters.getCompressionQualityValues();

	    for (int i = 0; i < values.length; i++) {
		Console.info(this, "Quality" + i + "=" + values[i]);
	    }

	    writer.write(null, image, parameters);
	}
    }


    /**
     * Requires Ctrl alone (Ctrl+Shift is ignored). Ctrl+R arrives as char 82-64=18 and reruns the
     * current script; Ctrl+D arrives as 68-64=4 and saves a JPEG.
     */
    public void keyTyped(final KeyEvent e) {

	// Ctrl+letter types the control character letter-'@'
	if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && e.getKeyChar() == 'R' - '@') {
	    setScriptPath(script);
	} else if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK
		&& e.getKeyChar() == 'D' - '@') {
	    writeGraphics();
	}
    }


    public void keyPressed(final KeyEvent e) {
    }


    public void keyReleased(final KeyEvent e) {
    }


    /**
     * Only the sign of the rotation is tested, so zero notches, as a fine-grained wheel may
     * report, count as zoom out or anticlockwise.
     */
    public void mouseWheelMoved(final MouseWheelEvent e) {

	if (!moveSupport) {
	    return;
	}

	final int notches = e.getWheelRotation();

	// Without exactly Ctrl the wheel zooms, up (negative) zooming in; with Ctrl alone it rotates.
	if (e.getModifiersEx() != KeyEvent.CTRL_DOWN_MASK) {

	    if (notches < 0)
		ds.zoomIn();
	    else
		ds.zoomOut();

	} else {
	    if (notches < 0)
		ds.rotateClockwise();
	    else
		ds.rotateAntiClockwise();
	}
    }

    /**
     * The press that began the current drag; cleared once a drag export starts or the button is
     * released.
     */
    private MouseEvent firstMouseEvent = null;
    private Image image = null;


    public void mousePressed(final MouseEvent e) {

	if (!moveSupport) {
	    return;
	}

	firstMouseEvent = e;
	e.consume();

	ds.setCursor(Darkstar.MOVE_CURSOR);
    }


    public void mouseDragged(final MouseEvent e) {

	if (!moveSupport) {
	    return;
	}

	if (firstMouseEvent != null) {

	    e.consume();

	    int ctrlMask = KeyEvent.CTRL_DOWN_MASK;
	    // Holding Ctrl requests a COPY transfer; otherwise the transfer is a MOVE.
	    final int action = (e.getModifiersEx() & ctrlMask) == ctrlMask ? TransferHandler.COPY
		    : TransferHandler.MOVE;

	    final int dx = Math.abs(e.getX() - firstMouseEvent.getX());
	    final int dy = Math.abs(e.getY() - firstMouseEvent.getY());

	    // A move of more than 5 px on either axis starts the export; for example, from (100,100)
	    // to (104,106) gives dy=6. Clearing firstMouseEvent means a press exports at most once.
	    if (dx > 5 || dy > 5) {

		// The source is the component the listener is attached to; if it has no transfer handler,
		// nothing is exported.
		final JComponent c = (JComponent) e.getSource();
		final TransferHandler handler = c.getTransferHandler();

		if (handler != null) {
		    handler.exportAsDrag(c, firstMouseEvent, action);
		}

		firstMouseEvent = null;
	    }

	}

	// Panning runs on every drag event whatever the threshold and keeps the view centred on the
	// pointer; for example, a width of 800 and x=500 give an X offset of 100.
	ds.setXOffset(e.getX() - ds.getSize().width / 2);
	ds.setYOffset(e.getY() - ds.getSize().height / 2);

	ds.repaint();
    }


    public void mouseReleased(final MouseEvent e) {

	if (!moveSupport) {
	    return;
	}

	firstMouseEvent = null;
	ds.setCursor(Darkstar.NORMAL_CURSOR);
    }


    public void mouseMoved(final MouseEvent e) {
    }


    public void mouseExited(final MouseEvent arg0) {
    }


    /**
     * A double click normalizes the view. Every click requests focus for the view so its key
     * events reach keyTyped.
     */
    public void mouseClicked(final MouseEvent e) {

	if (!moveSupport) {
	    return;
	}

	if (e.getClickCount() == 2) {
	    ds.normalize();
	}

	ds.requestFocus();
    }


    public void mouseEntered(final MouseEvent arg0) {
    }

    /**
     * Static, so it is shared by every panel; installClipboardBindings reads it.
     */
    private static boolean installInputMapBindings = true;


    public static void setInstallInputMapBindings(final boolean flag) {
	installInputMapBindings = flag;
    }


    public static boolean getInstallInputMapBindings() {
	return installInputMapBindings;
    }


    public String getScript() {
	return script;
    }


    public ManagerRuntime getRuntime() {
	return runtime;
    }


    /**
     * When false, wheel, press, drag, release and click handling return at once; keyboard
     * shortcuts still work.
     */
    public void setMoveSupport(final boolean moveSupport) {
	this.moveSupport = moveSupport;
    }


    public boolean isMoveSupport() {
	return moveSupport;
    }


    /**
     * Builds a file tree in a split pane and adds it at CENTER, the same BorderLayout position the
     * view was added to.
     */
    private void boringMode() {

	filesystem = populate();
	filesystem.setRootVisible(false);
	filesystem.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

	prepareTree(filesystem);

	left = new JScrollPane(filesystem);

	split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JPanel());
	split.setDividerLocation(140);
	split.setContinuousLayout(true);
	split.setOneTouchExpandable(false);
	split.setResizeWeight(0.0);

	add(split, BorderLayout.CENTER);
    }


    public DefaultMutableTreeNode node(final String s) {
	return new DefaultMutableTreeNode(s);
    }

    
    /**
     * Each call replaces the shared model field with a new model around a fixed set of four child
     * nodes.
     */
    public JTree populate() {

	final DefaultMutableTreeNode top = new DefaultMutableTreeNode("Actions");
	top.add(new DefaultMutableTreeNode("Music"));
	top.add(new DefaultMutableTreeNode("My playlists"));
	top.add(new DefaultMutableTreeNode("My bookmarks"));
	top.add(new DefaultMutableTreeNode("CD browser"));

	model = new DefaultTreeModel(top);
	return new JTree(model);
    }


    /**
     * Null icons remove the leaf, closed and open icons, leaving only labels with a 6 px gap.
     */
    public void prepareTree(final JTree tree) {

	final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

	ImageIcon icon = null;

	renderer.setLeafIcon(icon);
	renderer.setClosedIcon(icon);
	renderer.setOpenIcon(icon);

	renderer.setIconTextGap(6);

	tree.setCellRenderer(renderer);
    }

    
    public Darkstar getDarkstar() {
	return ds;
    }


    public void setRenderer(final String renderer) {
	ds.setRenderer(renderer);
    }


    public void setRenderer(final D2DRenderer renderer) {
	ds.setRenderer(renderer);
    }


    public void setRenderer(final D2DRenderer renderer, final Color bg,
	    final Color fg) {
	ds.setRenderer(renderer, bg, fg);
    }


    /**
     * Does nothing while no view exists.
     */
    public void setViewportBackground(final Color color) {

	if (ds != null) {
	    ds.setViewportBackground(color);
	}
    }


    public String getHome() {
	return home;
    }

    
    public void setHome(final String home) {
	this.home = home;
    }


    public FXFormat getFormat() {
	return format;
    }


    /**
     * Data is stored on the current view, so it travels with whichever view setEngine installed.
     */
    public void setData(final Hashtable data) {
	ds.setData(data);
    }


    public Hashtable getData() {
	return ds.getData();
    }
}
