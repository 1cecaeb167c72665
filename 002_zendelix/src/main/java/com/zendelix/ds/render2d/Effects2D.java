/*
 * Embeds a Darkstar view in a Swing panel, maps keyboard, mouse and wheel input onto its zoom,
 * rotation, panning and snapshot operations, and runs scripts against it through a ManagerRuntime.
 * The runtime comes from a setRuntime call; when there is no Application, a background thread
 * looks for it in the root pane's "runtime" client property. Script requests made before the
 * runtime is set are held: setScript keeps the text in waitingScript, setScriptPath keeps the path
 * in script, and setRuntime then runs whichever was queued. Path-based loads run on a separate
 * reloader thread, and only one such load runs at a time. Dropped .surface files go to the
 * Effects2DFormat and dropped .js files go to setScriptPath.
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

public class Effects2D extends JPanel implements Scriptable, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

    private JSplitPane split;
    private JScrollPane left;
    private JScrollPane right;
    
    private JTree filesystem;        
	private DefaultTreeModel model;

    private Darkstar ds;
    private ManagerRuntime runtime;
    private Application surface;    
    private Effects2DRenderer renderer;
    private Action zoom;
    private Action zoomDown;
    
    private Effects2DFormat format;
    
    /**
     * Reference to this panel that the runtime-polling thread uses to reach the root pane.
     */
    private Effects2D self;
    
    /**
     * Becomes true in setRuntime; until then script requests are stored instead of executed.
     */
    private boolean scriptSubSystemOnline = false;
    private boolean scriptWaiting = false;
    private boolean moveSupport = true;
    
    /**
     * Latest script path requested, recorded even while the scripting system is offline, so
     * setRuntime and reloadScript can run it later.
     */
    private String script;
    private String home;
    /**
     * Script text stored by setScript while offline; only the most recent text is kept.
     */
    private String waitingScript = "";
    
    /**
     * Thread running the current path-based load; setScriptPathAsync checks it to allow only one
     * load at a time.
     */
    Thread reloader;
    
    private class DragAndDrop extends TransferHandler {
        
        /**
         * Accepts a drop only when one of the offered flavors is a Java file list.
         */
        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            for(int i=0;i<flavors.length;i++) {
                if(flavors[i].equals(DataFlavor.javaFileListFlavor)) {
                    return true;
                }
            }
        	return false;
        }
    	
    	/**
    	 * Logs every dropped file but acts only on the first one. Unknown file types still return
    	 * true, so the drop counts as accepted. Any exception returns false, and that includes an
    	 * empty list, where get(0) throws.
    	 */
    	public boolean importData(JComponent c, Transferable t) {
            try {
	    	    List list = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
	    	    for (int i=0;i<list.size();i++) {
	    	        Console.info(this,""+list.get(i));
	    	    }
	    	    File f = (File)list.get(0);
                Console.info(this,f);
	    	    if (f.getName().endsWith(".surface")) {
	    	        format.load(f.toString());
	    	        return true;
	    	    } else if (f.getName().endsWith(".js")) {
	    	        setScriptPath(f.toString());
	    	        return true;
	    	    } else {
	    	        Console.warn(this,"Unknown filetype");
	    	        return true;
	    	    }
	    	} catch (Exception e) {
	    	    return false;
	    	}
        }
    
    }
    
    /**
     * With no Application, the script path starts empty and the runtime is found by polling.
     */
    public Effects2D() {
        this((Application)null);
    }
    
    public Effects2D(Application app) {
    
        this.surface = app;
        
        if (surface!=null) {
            // A relative path, resolved against the process working directory when the script is
            // executed.
            script = "./context.js";
        } else {
            script = "";
        }
        // home starts equal to the initial script path, and later script loads do not change it.
        home = script;
        waitingScript = "";
        
        setLayout(new BorderLayout());
       
        // if we drop something in here we want to execute it
        setTransferHandler(new DragAndDrop());
        
        addMouseWheelListener(this);
        
        // without an application, poll the root pane for a published runtime
        if (app==null) {
            try {
                self = this;
                // Checks every 500 ms for a "runtime" client property. The counter goes from 50 to
                // -1, so it stops after 51 checks (about 25.5 seconds) if nothing is published. An
                // interrupted sleep skips both the check and the count.
                Thread t = new Thread() {
                    public void run() {

                        int max = 50;
                        int rmax = max;
                        
                        while (true) {
                            try {
                                Thread.sleep(500);
                                if (self.getRootPane()!=null) {
                                    final Object r = self.getRootPane().getClientProperty("runtime");
                                    if (r!=null) {
                                        // setRuntime is handed to the event dispatch thread
                                        // because it changes Swing state and may start script
                                        // execution.
                                        EventQueue.invokeLater(new Runnable() {
                                            public void run() {
                                                setRuntime((ManagerRuntime)r);
                                            } 
                                        });
                                        break;
                                    }
                                }
                                if (--max<0) {
                                   break;
                                }
                            } catch (InterruptedException ie) {
                            }
                        }
                    }
                };
                t.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        add(ds = new Darkstar());
        ds.addKeyListener(this);
        ds.setPopup(null);
        // The same renderer object also serves as the view's loader, and setEngine reuses it when
        // the view is replaced.
        ds.setRenderer(renderer = new Effects2DRenderer(app));
        ds.addMouseMotionListener(this);
        ds.addMouseListener(this);
        ds.setUsingLoader(true);
        ds.setLoader(renderer);
        
        // Menu-shortcut plus Up/Down zooms and plus Left/Right rotates. These keystrokes differ
        // from the Alt-combined move bindings in registerMoveSystem, so the two sets do not
        // collide.
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.zoomIn();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.zoomOut();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.rotateAntiClockwise();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.rotateClockwise();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        registerMoveSystem();
        
        if (app!=null) {
            Application.Match match = surface.sparks2();
            if (match.alpha==Application.SPARK_OK) {
                int beta = match.beta;
            }
        }
        
           
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.zoomRotate180();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.normalize();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    ), JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        // The frame stays null when there is no Application; the format object still receives this
        // panel so it can load surfaces into it.
        JFrame frame = null;
        if (app!=null) {
            frame = app.getApplicationFrame();
        } 
        format = new Effects2DFormat(frame,this);
    }
    
    /**
     * The action map always receives the cut, copy and paste actions, which act through this
     * panel's transfer handler. The Ctrl+X/C/V keystrokes are bound only when the static
     * installInputMapBindings flag is set.
     */
    private void installClipboardBindings() {
        if (installInputMapBindings) {
            InputMap inputMap = getInputMap();
            inputMap.put(KeyStroke.getKeyStroke("ctrl X"),
                TransferHandler.getCutAction().getValue(Action.NAME));
            inputMap.put(KeyStroke.getKeyStroke("ctrl C"),
                TransferHandler.getCopyAction().getValue(Action.NAME));
            inputMap.put(KeyStroke.getKeyStroke("ctrl V"),
                TransferHandler.getPasteAction().getValue(Action.NAME));
        }
        ActionMap actionMap = getActionMap();
        actionMap.put(TransferHandler.getCutAction().getValue(Action.NAME),
            TransferHandler.getCutAction());
        actionMap.put(TransferHandler.getCopyAction().getValue(Action.NAME),
            TransferHandler.getCopyAction());
        actionMap.put(TransferHandler.getPasteAction().getValue(Action.NAME),
            TransferHandler.getPasteAction());
            
    }
    
    /**
     * Binds menu-shortcut plus Alt plus an arrow key to moving the view one step in that
     * direction, for as long as the window has focus.
     */
    public void registerMoveSystem() { 
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.up();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | java.awt.event.InputEvent.ALT_DOWN_MASK),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.down();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | java.awt.event.InputEvent.ALT_DOWN_MASK),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.right();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | java.awt.event.InputEvent.ALT_DOWN_MASK),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                Effects2D.this.ds.left();
            }
        },
            KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
                java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | java.awt.event.InputEvent.ALT_DOWN_MASK),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);                      
    }
    
    /**
     * Only enable=true installs a new DragAndDrop handler. enable=false removes the handler, and
     * when none is installed the call does nothing.
     */
    public void setDropSupport(boolean enable) {
    
        if (enable || getTransferHandler()!=null) {
            if (enable) {
                setTransferHandler(new DragAndDrop());
            } else {
                setTransferHandler(null);
            }
        }
    }
    
    /**
     * "extended" selects DarkstarExtended and any other non-null name selects the plain view; null
     * leaves the view untouched. The new view gets the same listeners, renderer and loader as in
     * the constructor.
     */
    public void setEngine(String engine) {
        if (engine!=null) {
            remove(ds);
            if (engine.equals("extended")) {
                ds = new DarkstarExtended();
            } else {
                ds = new Darkstar();
            }
            // shown and wired as the constructor does
            add(ds);
            ds.addKeyListener(this);
            ds.setPopup(null);
            ds.setRenderer(renderer);
            ds.addMouseMotionListener(this);
            ds.addMouseListener(this);
            ds.setUsingLoader(true);
            ds.setLoader(renderer);
            if (runtime!=null) {
                // Points the script context at the new view so scripts no longer address the
                // removed one.
                runtime.getManager().getContext().setDarkstar(ds);
            }
            revalidate();
        }
    }
    
    /**
     * The runtime must be non-null, since its manager is used right away. The online flag is set
     * before the queued script runs, so that setScript or setScriptPath execute it instead of
     * queuing it again.
     */
    public void setRuntime(ManagerRuntime runtime) {
        this.runtime = runtime;
        runtime.getManager().getContext().setDarkstar(ds);
        scriptSubSystemOnline = true;
        if (scriptWaiting) {
            setScript(waitingScript);
        } else {
            setScriptPath(script);
        }
        // The queue is cleared after the run, so a later setRuntime call falls back to the current
        // script path.
        scriptWaiting = false;
        waitingScript = "";
    }
    
    public void reloadScript() {
        // Sets status to a single space; because it differs from the old value "", listeners are
        // notified, which clears any error shown earlier.
        firePropertyChange("status",""," ");
        setScriptPathAsync(script);
    }
    
    public void setScriptPath(String s) {
        firePropertyChange("status",""," ");
        setScriptPathAsync(s);
    }

	/* async loader method */
	
	private void setScriptPathAsync(final String script) {
		// A request that arrives while a load is still running is logged and discarded, not
		// queued.
		if (reloader!=null && reloader.isAlive()) {
			Console.info(this,"Reloader thread is still alive. Infinite loop ?");
			return;
		}
		reloader = new Thread() {
			public void run() {
				try {
					Effects2D.this.setScriptPathOriginal(script);
				} catch (Throwable t) {
					// ManagerException is handled inside setScriptPathOriginal, so only other
					// throwables reach this block; they are shown both as a status property and in
					// a dialog.
					Effects2D.this.firePropertyChange("status","",t.getMessage());
					JOptionPane.showMessageDialog(null,t.getMessage());
				}
			}
		};
		reloader.start();
	}
	
	/* original method */
        
    private void setScriptPathOriginal(String script) {
    
        if (script==null||script.trim().length()==0) {
            return;
        }
        
        String script1 = this.script;
        // The path is stored before the online check, so a request made while offline is the one
        // setRuntime later executes.
        this.script = script;
        
        if (!scriptSubSystemOnline) {
            Console.info(this,"Scripting system not online (yet)");
            return;
        }
        
        // The current renderer is destroyed before the new script runs. A failure here is only
        // logged, so execution still proceeds.
        try {
            if (ds.getRenderer() != null) {
                ds.getRenderer().destroy();
            }
        } catch (Throwable t) {
            Console.warn(this,t);
        }
        
        try {
            runtime.executeFile(script);
            // Fired only on success, with the previous path as the old value.
            firePropertyChange("script",script1,this.script);
        } catch (ManagerException e) {
            
            // display error somehow
            renderer.setStatus(e.getMessage());
            firePropertyChange("status","",e.getMessage());
            repaint();
            
            // After the error is shown in the view and in the status property, it is also passed
            // back to the runtime.
            runtime.error(e);
        }

        
    }
    
    /**
     * Same destroy-then-execute order as the path loader, but it runs synchronously on the calling
     * thread under the name "SCRIPT". It does not fire a "script" property change, and it does not
     * change the stored path.
     */
    public void setScript(String script) {
        if (!scriptSubSystemOnline) {
            this.scriptWaiting = true;
            this.waitingScript = script;
            return;
        }
        
        try {
            if (ds.getRenderer() != null) {
                ds.getRenderer().destroy();
            }
        } catch (Throwable t) {
            Console.warn(this,t);
        }
        
        try {
            runtime.execute("SCRIPT",script);
        } catch (ManagerException e) {
            
            // display error somehow
            renderer.setStatus(e.getMessage());
            // The repaint is posted to the event dispatch thread, since this method may be called
            // from elsewhere.
            EventQueue.invokeLater(new Runnable() {
               public void run() {
                   Effects2D.this.repaint();
               }
            });
            
            runtime.error(e);
        }
    }
    
    public void writeGraphics() {
    	writeGraphics("jpeg","jpg");
    }
    
    /**
     * Renders the view at its current size into an RGB image and saves it with the given ImageIO
     * format name and file ending. The view must have a nonzero width and height, because
     * BufferedImage rejects zero dimensions.
     */
    public void writeGraphics(String format, String ending) {
    	
        Console.info(this,"Write graphics");

        BufferedImage image = new BufferedImage(ds.getWidth(), ds.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        ds.printAll(graphics);
        
        try {
        	// Date.toString has spaces and colons; with those replaced, a time such as 10:15:30
        	// becomes 10-15-30 in the file name.
        	String timestamp = new java.util.Date().toString().replace(' ','_').replace(':','-');
        	Console.info(this,timestamp);
            File file = new File(StateUtility.getZendelixPath("surface-"+timestamp+"."+ending));
            // ImageIO.write returns false when no writer exists for the format name; that result
            // is only logged.
            boolean result = ImageIO.write(image,format, new FileOutputStream(file));
            Console.info(this,format+"="+result); 
            
        } catch (IOException e) {
            Console.warn(this,e);
        } catch (AccessControlException e) {
            Console.warn(this,e);
        } catch (StatePathUnavailable e) {
            Console.warn(this,e);            
        }
    }
    
    /**
     * Uses the first writer registered for the format name and asks for explicit compression at
     * quality 1, the highest. If no writer exists, nothing is written.
     */
    private void writeImage(String format, IIOImage image) throws IOException {
        Iterator i = ImageIO.getImageWritersByFormatName(format);
        if (i.hasNext()) {
            ImageWriter writer = (ImageWriter)i.next();
            Console.info(this,writer);
            
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(1f);
            
            float[] quality = param.getCompressionQualityValues();
            for (int x=0;x<quality.length;x++) {
                Console.info(this,"Quality" + x + "="+quality[x]);
            }
            
            writer.write(null, image, param);
        }    
    }   

/************** Util ************************************************/
    
    public void keyTyped(KeyEvent evt) {
        // Ctrl+letter types the control character letter-'@'
        if (evt.getModifiersEx()==java.awt.event.InputEvent.CTRL_DOWN_MASK&&evt.getKeyChar()=='R'-'@') {
            setScriptPath(script);
        } else if (evt.getModifiersEx()==java.awt.event.InputEvent.CTRL_DOWN_MASK&&evt.getKeyChar()=='D'-'@') {
            writeGraphics();
        }
    }
    
    public void keyPressed(KeyEvent evt) {
    }
    
    public void keyReleased(KeyEvent evt) {
    }
    
    /**
     * This listener sits on the panel itself, while the mouse listeners sit on the view.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        
        if (!moveSupport) return;
    
      	int notches = e.getWheelRotation();
        
        // Without Ctrl alone, wheel rotation zooms; with Ctrl alone, it rotates. A rotation of 0,
        // which some high-resolution wheels report, falls into the else branches: zoom out or
        // rotate anticlockwise.
        if (e.getModifiersEx()!=java.awt.event.InputEvent.CTRL_DOWN_MASK) {
            if (notches<0) {
               ds.zoomIn();
            } else  {
               ds.zoomOut();
            }
        } else {
            if (notches<0) {
                    ds.rotateClockwise();
            } else {
                    ds.rotateAntiClockwise();
            }
        }
    }
    
    /**
     * Press event that starts a possible drag; it is cleared once a drag export begins or when the
     * button is released.
     */
    private MouseEvent firstMouseEvent = null;
    private Image image = null;
    
    public void mousePressed(MouseEvent e) {
        if (!moveSupport) return;        
        // Stored so mouseDragged can measure the distance from the press point.
        firstMouseEvent = e;
        e.consume();

        ds.setCursor(Darkstar.MOVE_CURSOR);
    }

    public void mouseDragged(MouseEvent e) {
    
        if (!moveSupport) return;
    
      	if (firstMouseEvent != null) {
	    	e.consume();
    
	    	// Holding Ctrl while dragging exports a copy, otherwise a move.
	    	int action = TransferHandler.MOVE;
	    	
	    	final int ctrlMask = java.awt.event.InputEvent.CTRL_DOWN_MASK;
	    	if ((e.getModifiersEx() & ctrlMask) == ctrlMask) {
	    	   action = TransferHandler.COPY;
	    	}
    
	    	int dx = Math.abs(e.getX() - firstMouseEvent.getX());
	    	int dy = Math.abs(e.getY() - firstMouseEvent.getY());

	    	int diff = 5;
    
	    	// Export starts only after the pointer moves more than 5 pixels on either axis.
	    	// Clearing the press event afterwards makes this happen at most once per press.
	    	if (dx > diff || dy > diff) {
        		// The source is the component this listener was added to, which is the view, so
        		// its transfer handler is the one used.
        		JComponent c = (JComponent)e.getSource();
        		TransferHandler handler = c.getTransferHandler();
        		if (handler != null) {
        		    handler.exportAsDrag(c, firstMouseEvent, action);
        		}
        		firstMouseEvent = null;
            }
	    
        }
        
        // Panning runs on every drag event, including after export. The offset is measured from
        // the view's centre: in an 800x600 view, a pointer at (500,200) gives offsets (100,-100).
        ds.setXOffset(e.getX()-ds.getSize().width/2);
        ds.setYOffset(e.getY()-ds.getSize().height/2);
        ds.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        if (!moveSupport) return;
        
	firstMouseEvent = null;
	ds.setCursor(Darkstar.NORMAL_CURSOR);
        
        
    }

    public void mouseMoved(MouseEvent e) {

    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    /**
     * A double click resets the view. Every click gives the view focus, so its key listener (this
     * panel) receives the Ctrl+R and Ctrl+D shortcuts.
     */
    public void mouseClicked(MouseEvent e) {
        if (!moveSupport) return;
      	if (e.getClickCount()==2) { 
            ds.normalize();
        }
        ds.requestFocus();
    }
    
    public void mouseEntered(MouseEvent e) {
    
    }

    /**
     * Static, so it applies to every instance; it is read only when installClipboardBindings runs.
     */
    private static boolean installInputMapBindings = true;
    
    public static void setInstallInputMapBindings(boolean b) {
        installInputMapBindings = b;
    }
    
    public static boolean getInstallInputMapBindings() {
        return installInputMapBindings;
    }
    
/************** Getter & Setter **************************************************************/    
    
    public String getScript() {
        return script;
    }
    
    public ManagerRuntime getRuntime() {
        return this.runtime;
    }
    
    public void setMoveSupport(boolean support) {
        moveSupport = support;
    }
    
    public boolean isMoveSupport() {
        return moveSupport;
    }

    /**
     * Builds a split pane with a fixed action tree on the left and an empty panel on the right.
     * The divider starts at 140 pixels, and a resize weight of 0 gives all extra width to the
     * right side.
     */
    private void boringMode() {
    
        /* tree */
        
        filesystem = populate();
        filesystem.setRootVisible(false);
        filesystem.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
        prepareTree(filesystem);
        
        left = new JScrollPane(filesystem);
            
	    split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JPanel());
        split.setDividerLocation(140);
        split.setContinuousLayout(true);
        split.setOneTouchExpandable(false);
        split.setResizeWeight(0.0);
        
        add(split, BorderLayout.CENTER);

    }
    
    public DefaultMutableTreeNode node(String name) {
        return new DefaultMutableTreeNode(name);
    }

	//populate the tree
	public JTree populate() {
	    
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Actions");
		top.add(new DefaultMutableTreeNode("Music"));
		top.add(new DefaultMutableTreeNode("My playlists"));
		top.add(new DefaultMutableTreeNode("My bookmarks"));
		top.add(new DefaultMutableTreeNode("CD browser"));

		//build a tree by adding DefaultMutableTreeNode indexes
		model = new DefaultTreeModel(top);
		//construct the tree by passing it the data model
		return new JTree(model);
	}
	
	/**
	 * Null leaf, open and closed icons remove the node icons, so the cells show text only, with a
	 * 6-pixel icon-text gap.
	 */
	public void prepareTree(JTree tree) {
	    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

	    ImageIcon icon = null;

	    //if using icons, you are not forced to uninstall the closed and open icons
	    renderer.setLeafIcon(icon);
	    renderer.setClosedIcon(icon);
	    renderer.setOpenIcon(icon);
	    
	    //set a utility constaint on the tree
	    renderer.setIconTextGap(6);
	    
	    tree.setCellRenderer(renderer);
	}
    
/************** Interface stuff **************************************************************/        
    
    /* IMPORTANT PUBLIC API */
    
    public Darkstar getDarkstar() {
        return ds;
    }
    
    public void setRenderer(String renderer) {
        ds.setRenderer(renderer);
    }
    
    public void setRenderer(D2DRenderer r) {
        ds.setRenderer(r);
    }
    
    public void setRenderer(D2DRenderer r, Color topLeft, Color bottomRight) {
        ds.setRenderer(r,topLeft,bottomRight);
    }

    /**
     * Skips the call when no view exists.
     */
    public void setViewportBackground(Color c) { 
        if (ds!=null) ds.setViewportBackground(c); 
    }
    
    
    /**
     * Starts as the initial script path from the constructor; only setHome changes it.
     */
    public String getHome() {
        return home;
    }
    
    public void setHome(String home) {
        this.home = home;
    }

    public Effects2DFormat getFormat() {
        return format;
    }

    /**
     * Delegates straight to the view; the table is not copied here.
     */
    public void setData(Hashtable obj) {
        ds.setData(obj);
    }
    
    public Hashtable getData() {
        return ds.getData();
    }
    
}
