/*
 * Base class for Swing desktop applications: the constructor reads options from system properties,
 * the static property map and a saved state file, builds the main JFrame on the event dispatch
 * thread, applies window, look-and-feel and language settings, registers the instance, checks a
 * stored serial and finally calls the create() hook on the EDT. Static launch methods build a
 * subclass through its public String[] constructor, and launch2 moves that work off the EDT
 * because construction blocks on invokeAndWait. showApplication then restores saved size,
 * location, bars and language and shows the frame, while exit stops the shutdown thread, frame
 * listeners and background monitors. Language switches flow through changeLanguage, which loads a
 * resource bundle, relabels named components via traverse, notifies LanguageListeners and saves
 * the choice. A static property map and a static instance list are shared by every instance.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.content.LanguageEvent;
import com.zendelix.ds.content.LanguageListener;
import com.zendelix.ds.look.NativeEditorKit;
import com.zendelix.ds.look.ShapedBorder;
import com.zendelix.ds.look.ShapedRootPane;
import com.zendelix.ds.memory.MemoryManager;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.osx.NativeMenu;
import com.zendelix.ds.osx.OSXIntegration;
import com.zendelix.ds.osx.OSXListener;
import com.zendelix.ds.table.TableSorter;
import com.zendelix.ds.util.View;
import com.zendelix.sparks.Sparks;
import com.zendelix.system.io.StringOutputStream;
import com.zendelix.system.io.StringPrintStream;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyEventPostProcessor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.geom.RoundRectangle2D;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * Subclasses supply the interface in create() and override hooks such as getStatusbar, getMenuView
 * and getApplicationData; the base versions return null or defaults, and every shown caller of
 * getStatusbar checks for null first. As a KeyEventPostProcessor it asks before exiting on Escape,
 * and as an OSXListener it answers the Mac About and Quit callbacks.
 */
public class Application implements ApplicationConstants, OSXListener, KeyEventPostProcessor, Cloneable {

    /**
     * Static registry filled by addInstance, which each constructor calls near its end; it stays
     * null until the first registration, which is why getInstanceCount and clearInstances test for
     * null.
     */
    private static Vector<Application> instances = null;
    /**
     * Process-wide map shared by all instances, seeded by the static initializer with a start time
     * and copies of selected system properties; the constructor and initializeAppearance read it
     * through getProperty. setProperties may replace it, even with null, which setProperty and
     * getProperty both tolerate.
     */
    private static Properties properties = new Properties();

	static {
        // Runs once when the class loads, before any constructor, so the copied options are
        // visible to the first instance; an AccessControlException is swallowed so the class still
        // loads under a restrictive security manager, skipping the rest of this block.
        properties.put("zendelix.init",new Date().toString());

        try {
		    if(System.getProperty("zendelix.override")!=null) {
                setProperty("zendelix.override",System.getProperty("zendelix.override"));
            }

            if(System.getProperty("zendelix.chrome")!=null) {
                setProperty("zendelix.chrome",System.getProperty("zendelix.chrome"));
            }

            // Boolean.getBoolean is true only when the system property equals "true" ignoring
            // case. Heavyweight popups and tooltips get their own native windows, so they are not
            // hidden behind heavyweight components inside the frame.
            if(Boolean.getBoolean("zendelix.heavy-menus")) {
                Console.info(Application.class, "Heavyweight menu mode");
                JPopupMenu.setDefaultLightWeightPopupEnabled(false);
                ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
            }

           NativeMenu.apply();
		} catch(AccessControlException ace) {};
	}

    private SecurityManager securityManager;
	private ResourceBundle bundle;
	private Properties state;
    private Dimension frameSize;

    /**
     * version and build start as "0.0"; sparksValue keeps the most recently decoded serial text so
     * the online activation thread can read the part after its last colon.
     */
    private String applicationName, company, website, version, build, sparksValue, sparksActivationError;
    private String arguments[];

	private MemoryManager memoryManager;
	private JFrame applicationFrame;
    private long started, launchTime;
    /**
     * sparksBomBom becomes true once a serial passes validation and then silences the sparks9
     * reminder; isUP blocks a second Escape exit dialog while one is open; verbose gates the
     * diagnostic output and is set false in the constructor.
     */
    private boolean runningAutoUpdate, debuggingSparks, sparksBomBom, useLooksLAF, useLooksLAFTheme, useNativeDecorations, verbose, stdinReadComplete, isUP, stateInvalid;
    /**
     * Alias for this, used where anonymous classes and the static exit path need the owning
     * instance.
     */
    private Application self;
	private Shutdown shutdown;
	private ActivityListener activityListener;
	private SizeListener sizeListener;
	private Sparks sparks;
	private Thread sparksNetworking;
    private ImageIcon icon, overrideIcon;
    private Color menuForeground;
    private CursorMonitor cursorMonitor;
    /**
     * overrideLocation and overrideIcon are read only while the constructor builds the frame, so
     * they take effect only when set before that, for example from an overridden processArguments,
     * which runs earlier in the constructor.
     */
    private Point overrideLocation;

	public Application(String name, String[] args, Dimension size) {
        // Delegates with a fixed default company and website, which feed the icon fallback,
        // getCompanyNameAsPath and online activation.
        this(name, "Zendelix", "http://static.vendor.example", args, size);
	}

	public Application(String applicationName, String company, String website, String[] arguments, Dimension frameSize) {
        // Construction runs in a fixed order: arguments, memory manager, Mac properties, frame on
        // the EDT, appearance and resources, tooltip, chrome, fullscreen and language options,
        // registration, stored state and serial check, then create() on the EDT. Later steps rely
        // on earlier ones; changeLanguage, for instance, needs the frame.
        started = new Date().getTime();

        this.applicationName = applicationName;
		this.company = company;
        this.website = website;
		this.arguments = arguments;
        this.frameSize = frameSize;

		// "0.0" marks an unset version and build until a subclass calls setVersion or setBuild.
		version = "0.0";
		build = "0.0";
        useLooksLAF = true;
        useLooksLAFTheme = true;
        verbose = false;
        stdinReadComplete = false;
        isUP = false;
        stateInvalid = false;
        self = this;
        sparksActivationError = "Sparks unable to activate user profile, but serial is OK";
        debuggingSparks = false;
        sparksBomBom = false;
        runningAutoUpdate = false;
        overrideLocation = null;
        overrideIcon = null;

        try {
            // Catching NoClassDefFoundError lets the application start when the licensing library
            // is absent; sparks then stays null, so sparks1 returns the offline result and
            // checkStoredSerial only warns.
            sparks = new Sparks();
        } catch(NoClassDefFoundError ncde) {
            Console.warn(this, ncde);
        }

		// Called from the superclass constructor, so an override in a subclass runs before that
		// subclass's field initializers and constructor body and must not rely on subclass fields
		// being set yet.
		processArguments(arguments);

		memoryManager = new MemoryManager();
        memoryManager.setCriticalSection(true);

        // These Mac properties are set before the JFrame below is created so the screen menu bar,
        // live resize and About name can take effect, and the cross-platform look-and-feel path is
        // switched off. Writing "false" into the disable flag leaves it defined for later readers.
        if(View.isRunningOnApple()) {
            try {
                if(System.getProperty("zendelix.disable-appleextras")!=null) {
                    Console.info(this, "Apple extras disabled");
                }
                else {
                    System.setProperty("zendelix.disable-appleextras", "false");

                    System.setProperty("apple.laf.useScreenMenuBar", "true");
                    System.setProperty("com.apple.mrj.application.live-resize", "true");
                    System.setProperty("com.apple.mrj.application.apple.menu.about.name", this.applicationName);

                    useLooksLAF = false;
                }
            }
            catch(AccessControlException ace) {
                Console.warn(this, ace);
            }
        }

        try {
            // invokeAndWait builds the frame on the event dispatch thread and blocks until it
            // finishes, so applicationFrame is set for the rest of the constructor. invokeAndWait
            // throws an Error when called on the dispatch thread itself, so construction must
            // start elsewhere, which launch2 and launchNewApplication arrange.
            EventQueue.invokeAndWait(
                new Runnable() {
                    public void run() {
                        applicationFrame = new JFrame(Application.this.applicationName);
                        applicationFrame.setName("application");
                        // HIDE_ON_CLOSE keeps Swing from disposing the frame; a close request is
                        // handled instead by the listener below and by ActivityListener, which
                        // both receive it.
                        applicationFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

                        if(Application.this.frameSize!=null) {
                            applicationFrame.setSize(Application.this.frameSize);
                        }

                        applicationFrame.addWindowListener(new WindowAdapter() {
                            public void windowClosing(WindowEvent e) {
                                Shutdown.now(applicationFrame);
                            }
                        });

                        // Kept in a field so exit can remove it; it switches the memory manager
                        // between active and idle as the window is activated, deactivated,
                        // iconified or restored.
                        applicationFrame.addWindowListener(activityListener = new ActivityListener());

                        applicationFrame.addComponentListener(sizeListener = new SizeListener());

                        // Menu dimming on focus loss is installed only for one specific look and
                        // feel, matched by its exact name; the Linux check below only logs.
                        if(UIManager.getLookAndFeel().getName()!=null && UIManager.getLookAndFeel().getName().equals("Zendelix Titanium")) {
                            addWindowFocusAwareness(getApplicationFrame());

                            try {
                                String osName = System.getProperty("os.name");

                                if((osName!=null) && osName.equals("Linux")) {
                                    Console.info(this,"Linux");
                                }
                            }
                            catch(AccessControlException ace) {
                                Console.info(this,ace);
                            }
                        }

                        // useJava5WindowLocationLogic returns false on every path, so this branch
                        // always centres the frame. Example: a 1280x800 screen and an 800x600
                        // frame give x=(1280-800)/2=240 and y=(800-600)/2-40=60, 40 pixels above
                        // centre; an override location then replaces that position.
                        if(!useJava5WindowLocationLogic()) {
                            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                            Dimension us = applicationFrame.getSize();

                            int x = (screen.width-us.width)/2;
                            int y = (screen.height-us.height)/2 - 40;

                            applicationFrame.setLocation(x,y);

                            if(overrideLocation!=null) {
                                applicationFrame.setLocation(overrideLocation);
                            }
                        }

                        try {
                            // The icon path uses the application name with spaces turned into
                            // hyphens, so "My App" looks for /images/My-App.png; if that is absent
                            // the lower-cased company name is tried. A null company makes
                            // toLowerCase throw, which the NullPointerException handler logs.
                            String iconname = "/images/" + Application.this.applicationName.replace(' ','-') + ".png";
                            URL iconURL = Application.class.getResource(iconname);

                            if(iconURL==null) {
                                iconURL = Application.class.getResource("/images/" + getCompany().toLowerCase() + ".png");
                            }

                            if(iconURL!=null) {
                                icon = new ImageIcon(iconURL);
                                applicationFrame.setIconImage(icon.getImage());
                            }
                            else {
                                if(overrideIcon==null) {
                                    Console.info(this, "Application icon should be \"" + iconname + "\"");
                                }
                            }
                        }
                        catch(NullPointerException npe) {
                            Console.warn(this, "No application icon found", npe);
                        }

                        // An override icon wins over any resource icon found above and also
                        // becomes the value returned by getIcon.
                        if(overrideIcon!=null) {
                            icon = overrideIcon;
                            applicationFrame.setIconImage(overrideIcon.getImage());
                        }
                    }
                }
            );
        }
        catch(InvocationTargetException ite) {
            Console.warn(this, ite);
        }
        catch(InterruptedException ie) {
            Console.warn(this, ie);
        }

        // initializeAppearance also registers the Shutdown hook that exit later starts and
        // deregisters, so it must run before any exit call; initializeResources only probes for a
        // resource file and does not load the language bundle.
        initializeSecurity();
        initializeAppearance();
        initializeVMInfo();
        initializeResources();
        

        View.isRunningOnApple();
        
        
        try {
            // Tooltips stay enabled unless the system property is exactly "false"; any other
            // value, or none, keeps them on.
            ToolTipManager.sharedInstance().setEnabled(true);
            
            String tt = System.getProperty("zendelix.tooltips");
            if((tt!=null) && tt.equals("false")) {
                ToolTipManager.sharedInstance().setEnabled(false);
            }
        }
        catch(AccessControlException ace) {
            Console.warn(this, ace);
        }

        try {
            // The chrome option is checked twice: in the static map, seeded from the same system
            // property when the class loaded, and in the system property itself. Removing
            // decorations is queued to the EDT because setUndecorated is only allowed while the
            // frame is not displayable; these tasks are queued before showApplication queues
            // setVisible, so they run first.
            Object o = getProperty("zendelix.chrome");

            if(o!=null && (o instanceof String)) {
                if(o.equals("false")) {
                    EventQueue.invokeLater(
                        new Runnable() {
                            public void run() {
                                applicationFrame.setUndecorated(true);
                                // FRAME decoration style has the look and feel draw its own title
                                // bar and border in place of the native ones just removed.
                                applicationFrame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
                            }
                        }
                    );
                }
            }

            if(verbose) {
                Console.info(this, "zendelix.chrome");
            }

            if(verbose) {
                Console.info(this, System.getProperty("zendelix.chrome"));
            }

            String chrome = System.getProperty("zendelix.chrome");

            if((chrome!=null) && chrome.equals("false")) {
                EventQueue.invokeLater(
                    new Runnable() {
                        public void run() {
                            applicationFrame.setUndecorated(true);
                            applicationFrame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
                        }
                    }
                );
            }
            else {
                // Writing "true" leaves the property defined, so later readers get an explicit
                // value rather than null.
                System.setProperty("zendelix.chrome", "true");
            }            
        }
        catch(AccessControlException ace) {
            Console.warn(this, "unable to turn off crome", ace);
        }

        try {
            String fullscreen = System.getProperty("zendelix.fullscreen");

            if((fullscreen!=null) && fullscreen.equals("true")) {
                EventQueue.invokeLater(
                    new Runnable() {
                        public void run() {
                            applicationFrame.setUndecorated(true);
                        }
                    }
                );

                // View.fullscreen is called directly on the constructing thread while the
                // undecorate step still waits in the event queue.
                View.fullscreen(applicationFrame);
            }
            else {
                // As with chrome, "false" is written back so the fullscreen property is always
                // defined after construction.
                System.setProperty("zendelix.fullscreen", "false");
            }            
        }
        catch(AccessControlException ace) {
            Console.warn(this, "Unable to set fullscreen mode", ace);
        }


        try {
            // An explicit language property wins and is applied at once. Otherwise the default is
            // "us", or the user's language if it is "no" or "us", and a language saved in the
            // state takes precedence. Example: user.language "no" with nothing saved sets the
            // property to "no" and applies it; with "us" saved the property becomes "us" and
            // changeLanguage is not called here, leaving showApplication to apply it when a menu
            // view exists.
            String language = null;

            try {
                language = System.getProperty("zendelix.language");
            }
            catch(AccessControlException e) {
            }

            if(language==null) {
                String def = "us";

                try {
                    String o = System.getProperty("user.language");

                    if(o!=null) {
                        if(o.equals("no") || o.equals("us")) {
                            if(verbose) {
                                Console.info(this, "Supports user.language");
                            }

                            def = o;
                        }
                    }
                }
                catch(AccessControlException e) {
                    Console.warn(this, e);
                }

                Properties state = com.zendelix.ds.State.load(this);
                String appLang = (String) state.get("application-language");

                if(appLang!=null) {
                    System.setProperty("zendelix.language", appLang);
                }
                else {
                    System.setProperty("zendelix.language", def);

                    if(!def.equals("us")) {
                        // The "us" default skips changeLanguage here, so no bundle is loaded and
                        // getString returns keys unchanged until a language is applied.
                        changeLanguage(System.getProperty("zendelix.language"));
                    }
                }
            }
            else {
                changeLanguage(System.getProperty("zendelix.language"));
            }
        }
        catch(AccessControlException e) {
            Console.warn(this, e);
        }
        
        // Registers this instance in the static list; addInstance accepts a group name but keeps
        // no record of it.
        addInstance(this);
         
        if(UIManager.getLookAndFeel()!=null) {
            Console.info(this, "Look and feel is \"" + UIManager.getLookAndFeel().getName() + "\"");
        }

        if(View.isRunningOnApple()) {
            // Only on Mac: this instance, as an OSXListener, is handed to the Mac integration, and
            // the native editor kit is applied.
            OSXIntegration.registerMacOSXApplication(this);
            NativeEditorKit.apply();
        }

        // The state field is loaded here, after language handling, which reads its own copy;
        // checkStoredSerial right below depends on this field.
        state = State.load(this);
        
        checkStoredSerial();
        
        // create() runs last and on the EDT, so subclass UI code sees a finished frame; it still
        // runs inside the superclass constructor, before subclass field initializers, so it must
        // not depend on them.
        createOnEDT();
	}

	private void createOnEDT() {
		// A call from the dispatch thread gets a warning because invokeAndWait below then throws
		// an Error instead of running create().
		if(EventQueue.isDispatchThread()) {
			Console.warn(this, "Probably crashing real soon");
		}

		try {
			EventQueue.invokeAndWait(
				new Runnable() {
					public void run() {
						create();
					}
				}
			);
		}
		catch(InvocationTargetException ite) {
			Console.warn(this, ite);
		}
		catch(InterruptedException ie) {
			Console.warn(this, ie);
		}
	}

	/**
	 * Hook for subclasses to build their user interface; called once on the EDT at the end of
	 * construction.
	 */
	public void create() {
	}

    public void createFrameMover(JComponent component) {
        new FrameMover(component, getApplicationFrame());
    }

    /**
     * Applies a ShapedBorder and ShapedRootPane UI to the main frame's root pane; the overload
     * below does the same for any JWindow.
     */
    public void setShapedBorder(Color newMix, int roundness, int content) {
        getApplicationFrame().getRootPane().setBorder(new ShapedBorder(newMix, roundness, content));
        getApplicationFrame().getRootPane().setUI(new ShapedRootPane());
    }

    public void setShapedBorder(JWindow w, Color newMix, int roundness, int content) {
        w.getRootPane().setBorder(new ShapedBorder(newMix, roundness, content));
        w.getRootPane().setUI(new ShapedRootPane());
    }
    
    public void setDefaultRoundShapedBorder(Color newMix) {
        // Default rounded look: roundness 30 and content 10, passed unchanged to ShapedBorder.
        setShapedBorder(newMix, 30, 10);
    }

    public void setDefaultRoundShapedBorder() {
        // The border colour copies the look and feel's internal frame border colour with alpha 50
        // of 255, about 20% opaque; the UIManager key must exist or getRed throws.
        Color color = UIManager.getColor("InternalFrame.borderColor");
        setShapedBorder(new Color(color.getRed(),color.getGreen(),color.getBlue(),50), 30, 10);
    }

    public void setOpacity(float alpha) {
        setOpacity(getApplicationFrame(), alpha);
    }

    public void setOpacity(Window w, float alpha) {
        // com.sun.awt.AWTUtilities is reached through reflection so this class loads and runs on
        // JVMs without it; any failure falls back to the Window.alpha root pane client property,
        // which only some look and feels read, and only for JFrame windows.
        try {
            Class c = Class.forName("com.sun.awt.AWTUtilities");
            Method m = c.getMethod("setWindowOpacity", new Class[] {Window.class, float.class});
            m.invoke(null, w, new Float(alpha));
        }
        catch(Exception e) {
            Console.warn(this, e);

            if(w instanceof JFrame) {
                JFrame f = (JFrame) w;
                f.getRootPane().putClientProperty("Window.alpha", new Float(alpha));
            }
        }
    }

    public static void setOpacity2(Window w, float alpha) {
        // Static twin of setOpacity for callers without an instance; the reflective call and
        // fallback are the same.
        try {
            Class c = Class.forName("com.sun.awt.AWTUtilities");
            Method m = c.getMethod("setWindowOpacity", new Class[] {Window.class, float.class});
            m.invoke(null, w, new Float(alpha));
        }
        catch(Exception e) {
            Console.warn(Application.class, e);

            if(w instanceof JFrame) {
                JFrame f = (JFrame) w;
                f.getRootPane().putClientProperty("Window.alpha", new Float(alpha));
            }
        }
    }

    public static void setOpaque(Window w, boolean opaque) {
        // Makes a window's background opaque or transparent through the same reflective utility;
        // when it is unavailable the error is only logged.
        try {
            Class c = Class.forName("com.sun.awt.AWTUtilities");
            Method m = c.getMethod("setWindowOpaque", new Class[] {Window.class, boolean.class});
            m.invoke(null, w, new Boolean(opaque));
        }
        catch(Exception e) {
            Console.warn(Application.class, e);
        }
    }

    public void setDefaultShape() {
        // Arc sizes of zero give a plain rectangle of the frame's current size; the resizer that
        // setShape attaches rebuilds the shape with arc 30 on each later resize.
        setShape(new RoundRectangle2D.Float(0,0,getApplicationFrame().getWidth(), getApplicationFrame().getHeight(),0,0));
    }
    
    public void setDefaultRoundShape() {
        setShape(new RoundRectangle2D.Float(0,0,getApplicationFrame().getWidth(), getApplicationFrame().getHeight(),30,30));
    }
    
    public void setShape(Shape shape) {
        // Each call attaches a new ShapeResizer and applies the shape once immediately; repeated
        // calls add more listeners, each reapplying a shape on resize.
        createShapeResizer(shape, getApplicationFrame(), 30);
        setShapeReflected(shape, getApplicationFrame());
    }

    public void setShape(Shape shape, Window frame) {
        createShapeResizer(shape, frame, 30);
        setShapeReflected(shape, frame);
    }

    public void setShape(Window frame, int r) {
        // Example: a 400x300 window with r=20 gets a 400x300 rectangle with 20-pixel corner arcs,
        // and the resizer keeps r=20 for later sizes.
        RoundRectangle2D.Float shape = new RoundRectangle2D.Float(0,0,frame.getWidth(), frame.getHeight(), r, r);
        createShapeResizer(shape, frame, r);
        setShapeReflected(shape, frame);
    }

    /**
     * Keeps a window's outline matching its size: on each resize it builds a new rounded rectangle
     * from the window's current width, height and roundness and applies it; the stored shape field
     * plays no part in that.
     */
    class ShapeResizer extends ComponentAdapter {
        Window frame;
        Shape shape;
        int roundness;

        public void componentResized(ComponentEvent e) {
            RoundRectangle2D.Float shape = new RoundRectangle2D.Float(0,0,frame.getWidth(), frame.getHeight(),roundness,roundness);
            setShapeReflected(shape, frame);
        }
    }

    public ShapeResizer createShapeResizer(Shape shape, Window frame, int r) {
        // The listener is returned so a caller can detach it with removeComponentListener.
        ShapeResizer sr = new ShapeResizer();
        sr.shape = shape;
        sr.frame = frame;
        sr.roundness = r;

        frame.addComponentListener(sr);

        return sr;
    }
    
    private void setShapeReflected(Shape shape, Window f) {
        // Reflective call to AWTUtilities.setWindowShape; when unavailable or rejected, the error
        // is logged and the window keeps its previous outline.
        try {
            Class c = Class.forName("com.sun.awt.AWTUtilities");
            Method m = c.getMethod("setWindowShape", new Class[] {Window.class, Shape.class});
            m.invoke(null, f, shape);
        }
        catch(Exception e) {
            Console.warn(this, e);
        }
    }

    /**
     * Counts calls to sparks9 over the instance's lifetime and drives the periodic reminder.
     */
    private int checkCount = 0;

	protected void sparks9() {
		// Default reminder interval of 10 calls.
		sparks9(10);
	}

	/**
	 * Shows a modal reminder on every interval-th call until a serial has validated. Example: with
	 * interval 10 the dialog appears on calls 10, 20, 30 and so on. interval must be positive,
	 * since zero makes the remainder throw ArithmeticException; the dialog belongs on the EDT,
	 * which the first check only warns about.
	 */
	protected void sparks9(int interval) {
        if(!EventQueue.isDispatchThread()) {
			Console.warn(this, "EDT violation Application/648");
		}

		checkCount++;

		if((checkCount % interval == 0) && !sparksBomBom) {
			String prefix = "";

			// A fixed product prefix is prepended unless the application name already starts with
			// it.
			if(!getApplicationName().startsWith("Zendelix")) {
				prefix = "Zendelix ";
			}

			JOptionPane.showMessageDialog(getApplicationFrame(), prefix + getApplicationName() + "\n" + Content.getString("nolicense"), getApplicationName(), JOptionPane.INFORMATION_MESSAGE);
		}
	}

    /**
     * On focus loss each top-level menu is darkened twice; on focus gain every menu gets back the
     * menu bar foreground recorded at the first event. Both handlers return early while the frame
     * has no menu bar.
     */
    public void addWindowFocusAwareness(final JFrame frame) {
       frame.addWindowFocusListener(
           new WindowFocusListener() {
               public void windowGainedFocus(WindowEvent e) {
                   if(frame.getJMenuBar()==null) return;

                   if(menuForeground==null) {
                       // Captured once and reused afterwards, so later changes to the menu bar
                       // foreground are not picked up.
                       menuForeground = frame.getJMenuBar().getForeground();
                   }

                   for(int i=0; i<frame.getJMenuBar().getMenuCount(); i++) {
                       JMenu m = frame.getJMenuBar().getMenu(i);

                       if(m!=null) {
                           m.setForeground(menuForeground);
                       }
                   }

                   frame.getJMenuBar().repaint();
               }
               public void windowLostFocus(WindowEvent e) {
                   if(frame.getJMenuBar()==null) return;

                   if(menuForeground==null) {
                       menuForeground = frame.getJMenuBar().getForeground();
                   }

                   for(int i=0; i<frame.getJMenuBar().getMenuCount(); i++) {
                       JMenu m = frame.getJMenuBar().getMenu(i);

                       if(m!=null) {
                           m.setForeground(m.getForeground().darker().darker());
                       }
                   }

                   frame.getJMenuBar().repaint();
               }
           }
       );
    }

    protected void setTitle(final String title) {
        // The title change is posted to the EDT, so this may be called from any thread.
        EventQueue.invokeLater(
            new Runnable() {
                public void run() {
                    getApplicationFrame().setTitle(title);
                }
            }
        );
    }

    private void checkForUpdates() {
        if(website!=null && (website.startsWith("http://") || website.startsWith("https://"))) {
            Console.info(this, website);
            Console.info(this, website + "/update/");

            if(version!=null && !version.equals("0.0")) {
                version.split(".");
            }
        }
        else {
           Console.warn(this, "website parameter \"" + website + "\" invalid ");
        }
    }

    public MetaGlassPane doMetaGlassPane(boolean thread) {
        // Replacing the glass pane is logged only in verbose mode; a root pane normally already
        // has one.
        if(getApplicationFrame().getRootPane().getGlassPane()!=null && verbose) {
           Console.warn(this, "Glasspane replaced");
        }

        MetaGlassPane mgp = new MetaGlassPane(this);
        getApplicationFrame().getRootPane().setGlassPane(mgp);
        mgp.setVisible(true);

        // With thread set, the glass pane, which is a Runnable, also runs on a new unnamed thread;
        // the caller gets the pane either way.
        if(thread) {
            (new Thread(mgp)).start();
        }

        return mgp;
    }

    /**
     * Status codes that sparks1 stores in Match.alpha, numbered 0 to 3. They are public and not
     * final, so comparisons should go through these fields rather than literal numbers.
     */
    public static int SPARK_OFFLINE = 0;
    public static int SPARK_NETWORK_PROBLEM = 1;
    public static int SPARK_VALIDATION_FAILED = 2;
    public static int SPARK_OK = 3;

    private void sparksSetup() throws java.lang.ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class c = Class.forName("com.zendelix.sparks.Sparks");
        Method[] ms = c.getMethods();

        for(int i=0; i<ms.length; i++) {
            Console.info(this, ms[i].toString());
        }

        Method method = c.getMethod("decode", new Class[]{String.class});
        method.invoke(null, new String[]{""});
    }

    /**
     * Timer task scheduled once a day by showApplication when auto update is on; its run only logs
     * the application name.
     */
    private final class UpdateDeamon extends TimerTask {
        public void run() {
            Console.info(this, "No tasks [" + getApplicationName() + "]");
        }

        protected void finalize() throws Throwable {
            Console.finalizeEvent(this);
            super.finalize();
        }

         public String toString() {
            return "Zendelix Darkstar Updater";
        }
    }

    // Licensing

    public class Match {
        /**
         * alpha carries one of the SPARK_ status codes and beta tells which branch of sparks1
         * produced it: 1 no serial or library, 2 serial of four characters or fewer, 4 valid, 5
         * decode failure or name mismatch; every result built here has gamma 0.
         */
        public int alpha;
        public int beta;
        public int gamma;

        public Match(int type, int beta, int gamma) {
            this.alpha = type;
            this.beta = beta;
            this.gamma = gamma;
        }
    }

    /**
     * Returns the serial from a system property, or null when it is unset or a security manager
     * denies the read.
     */
    private String readSystemSerial() {
        String o = null;

        try {
            String key = "zendelix.darkstar-license";

            if(verbose) {
                Console.info(this, key);
            }

            o = System.getProperty(key);
        }
        catch(AccessControlException ace) {
            Console.warn(this, ace);
        }

        return o;
    }

	private void asynchrousValidate() {
	}

    public Match sparks2() {
        // Offline check: takes the serial saved in the state file, falls back to the system
        // property, and validates without starting online activation.
        Properties p = State.load(this);
        String file = (String) p.getProperty("darkstar-license");

        if(file==null) {
            if(verbose) {
                Console.info(this, "No serial found in property file, trying system property..");
            }

            file = readSystemSerial();
        }

        return sparks1(file, false);
    }

    public Match sparks1(String file) {
        return sparks1(file, true);
    }

    /**
     * A serial is split after four characters: the prefix selects data from getApplicationData and
     * the expected name from trimmedApplicationName, and the rest is decoded. It is valid when the
     * decoded text contains a colon and everything before the last colon equals the expected name;
     * the part after it is what activation hashes. Any exception from decoding is dropped and ends
     * in status 2 with beta 5.
     */
    public Match sparks1(final String file, boolean online) {
        if(!EventQueue.isDispatchThread()) {
            Console.warn(this, "EDT violation Application/830");
        }

        if(file!=null && sparks!=null) {
            try {
                try {
                    if(file.length()<=4) {
                        return new Match(SPARK_VALIDATION_FAILED, 2, 0);
                    }

                    sparksValue = sparks.decode(file.substring(4, file.length()), (String) getApplicationData(file.substring(0, 4)));

                    if((sparksValue.indexOf(":")!=-1) &&
                        sparksValue.substring(0, sparksValue.lastIndexOf(":")).equals(trimmedApplicationName(file.substring(0, 4)))) {
                        // Online mode keeps at most one activation thread running; while an
                        // earlier one is still alive, the activation message is shown and OK is
                        // returned without setting sparksBomBom.
                        if(online) {
                            // Serial is valid: hash it and activate the user profile online

                            if(sparksNetworking==null || !sparksNetworking.isAlive()) {
                                // Activation runs on its own thread so the network call cannot
                                // freeze the EDT; it hashes the whole serial and the part of the
                                // decoded text after its last colon.
                                sparksNetworking = new Thread() {
                                    {
                                        setName("Zendelix DS - Online Activation");
                                        setPriority(MAX_PRIORITY);
                                    }

                                    public void run() {
                                        String fileHash;
                                        String nameHash;

                                        try {
                                            fileHash = sparks.hash(file);
                                            nameHash = sparks.hash(sparksValue.substring(sparksValue.lastIndexOf(":")+1, sparksValue.length()));
                                        }
                                        catch(Exception e) {
                                            // If hashing fails, the exception message and the OS
                                            // name are sent in place of the two hashes, so
                                            // activation is still attempted.
                                            fileHash = e.getMessage();

                                            try {
                                                nameHash = System.getProperty("os.name");
                                            }
                                            catch(Throwable e2) {
                                                nameHash = e2.getMessage();
                                            }
                                        }

                                        // A false result goes to the status bar when a subclass
                                        // provides one; otherwise the dialog is posted to the EDT,
                                        // because this code runs on the activation thread.
                                        boolean result = sparks.activateUserProfile(self.getWebsite(), nameHash, fileHash);

                                        if(!result) {
                                            if(getStatusbar()!=null) {
                                                getStatusbar().setStatus(sparksActivationError);
                                            }
                                            else {
                                                EventQueue.invokeLater(new Runnable() {
                                                    public void run() {
                                                        JOptionPane.showMessageDialog(getApplicationFrame(), sparksActivationError);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                };

                                sparksNetworking.start();
                            }
                            else {
                                Console.warn(this, "Network problem - sparks");

                                if(getStatusbar()!=null) {
                                    getStatusbar().setStatus(sparksActivationError);
                                }
                                else {
                                    JOptionPane.showMessageDialog(getApplicationFrame(), sparksActivationError);
                                }

                                return new Match(SPARK_OK, 4, 0);
                            }
                        }

                        // Marks the serial as validated, silencing the sparks9 reminder for the
                        // rest of the session.
                        sparksBomBom = true;
                        return new Match(SPARK_OK, 4, 0);
                    }
                }
                catch(Exception e) {
				}
            }
            catch(NoClassDefFoundError ncde) {
				Console.warn(this, ncde);
            }

            return new Match(SPARK_VALIDATION_FAILED, 5, 0);
        }

        return new Match(SPARK_OFFLINE, 1, 0);
    }

    private void checkStoredSerial() {
        // Construction-time check of the stored or system serial that only updates sparksBomBom
        // and the logs. A serial shorter than four characters, or decoded text without a colon,
        // makes substring throw; the Exception handler logs it and the reminder stays active.
        if(state!=null && sparks!=null) {
            String file = (String) state.get("darkstar-license");

            if(file==null) {
                file = readSystemSerial();
            }

            if(file!=null) {
                if(verbose) {
                    Console.info(this, "Checking serial for " + getApplicationName());
                }

                try {
                    try {
                        String clearText = sparks.decode(file.substring(4, file.length()), (String) getApplicationData(file.substring(0, 4)));

                        if(clearText.substring(0, clearText.lastIndexOf(":")).equals(trimmedApplicationName(file.substring(0, 4)))) {
							if(verbose) {
	                            Console.info(this, "Serial valid");
							}

                            sparksBomBom = true;
                        }
                        else {
							if(verbose) {
	                            Console.info(this, "Invalid serial");
							}
                        }
                    }
                    catch(Exception e) {
                        Console.warn(this, e);
                    }
                }
                catch(NoClassDefFoundError ncde) {
                    Console.warn(this, ncde);
                }
            }
            else {
				if(verbose) {
                    Console.info(this, "No serial found");
				}
            }
        }
        else {
            Console.warn(this, "No serial check possible. Sparks or State unavailable");
        }
    }

	private String trimmedApplicationName(String prefix) {
		// For prefixes starting with "tdl2", the name is shortened before comparison: if it begins
		// with either checked eight-letter word, substring(9) cuts that word and its space, then
		// only the first two characters are kept. Example: one of those words followed by "
		// Editor" becomes "Editor" and then "Ed". Other prefixes compare the full name; a
		// shortened name under two characters makes substring throw.
		String name = getApplicationName();

		// tdl2: name trimming

		if(prefix.startsWith("tdl2")) {
			if(name.startsWith("Darkstar")) {
				name = name.substring(9);
			}
			else if (name.startsWith("Zendelix")) {
				name = name.substring(9);
			}

			if(name.length()!=2) {
				return name.substring(0, 2);
			}
		}

		return name;
	}

    protected Object getApplicationData(String key) {
        // Hook returning the data that sparks1 and checkStoredSerial pass to the decoder for a
        // given four-character serial prefix.
        return "";
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        // Escape opens a Yes/No exit dialog; isUP keeps Escape events delivered while that modal
        // dialog is open from opening a second one. Returning true tells the focus manager the
        // event is handled, so later post-processors do not see it.
        if(isUP) {
            return true;
        }

        if(e.getKeyCode()==KeyEvent.VK_ESCAPE) {
            isUP = true;

            switch(JOptionPane.showConfirmDialog(applicationFrame,"Exit ?", getApplicationName(), JOptionPane.YES_NO_OPTION)) {
                case JOptionPane.YES_OPTION:
                    exit(this);
                    break;
            }

            isUP = false;
        }

        return true;
    }

    private boolean useJava5WindowLocationLogic() {
        // Returns false on every path; in verbose mode it also logs the frame's setter methods.
        try {
            if(verbose) {
                Method methods[] = getApplicationFrame().getClass().getMethods();

                for(int i=0; i<methods.length; i++) {
                    if(methods[i].toString().indexOf("set")!=-1) {
                        Console.info(this, methods[i].toString());
                    }
                }
            }

            return false;
        }
        catch(SecurityException se) {
            Console.warn(this, se);
        }
        catch(ExceptionInInitializerError eiie) {
            Console.warn(this, eiie);
        }
        catch(Exception e) {
            Console.warn(this, e);
        }

        return false;
    }

    protected void processArguments(String[] args) {
		// The base version only echoes the arguments in verbose mode and returns at once for a
		// null or empty array; subclasses override it to read their options.
		if(verbose) {
	        System.out.print("Arguments: ");
		}

		if(args==null || args.length==0) {
			if(verbose) {
				System.out.println("none");
			}

			return;
		}

		if(verbose) {
	        System.out.print(args.length);
		}

		int option;
		int endPoint = 0;

		if(verbose) {
        	System.out.println("Checking arguments, length=" + args.length);
		}

		for(int i=0; i<args.length; i++) {
			if(verbose) {
				System.out.println("Argument " + i + ": " + args[i]);
			}

			option = ((args.length!=0) && (args[i].trim().length()!=0) && (args[i].trim().substring(0, 1).equals("-")) ? 1 : 0);
		}

		if(verbose) {
			System.out.println();
		}
	}

	private void initializeAppearance() {
        final String legacyLAF = "com.zendelix.ds.look.LegacyLAF",
                        lafClass = "com.jgoodies.looks.plastic.PlasticLookAndFeel",
                        lafThemeClass = "com.jgoodies.looks.plastic.PlasticTheme",
                        setMyCurrentTheme = "setMyCurrentTheme";

        // Dynamic layout relays out the frame continuously while its edge is dragged instead of
        // only when the drag ends.
        Toolkit.getDefaultToolkit().setDynamicLayout(true);

        try {
            // The Shutdown hook is also kept in a field: exit later starts it and tries to
            // deregister it. If registration is denied, the field stays null.
            Runtime.getRuntime().addShutdownHook(shutdown = new Shutdown(this));
        }
        catch(AccessControlException ace) {
            Console.warn(this, ace);
        }
        catch(SecurityException se) {
            Console.warn(this, se);
        }

        try {
            // An override of "true" turns off both the cross-platform look and feel and its theme;
            // otherwise "false" is written back so the property is defined.
            String override = System.getProperty("zendelix.override");

            if((override!=null) && override.equals("true")) {
                useLooksLAF = false;
                useLooksLAFTheme = false;
            }
            else {
                System.setProperty("zendelix.override","false");
            }
        }
        catch(AccessControlException ace) {
            Console.warn(this, ace);
        }

        // The static map is consulted as well, so an override placed there with setProperty before
        // construction has the same effect.
        Object o = getProperty("zendelix.override");
        
        if((o!=null) && (o instanceof String)) {
            if(((String)o).equals("true")) {
                useLooksLAF= false;
                useLooksLAFTheme = false;
            }
        }

		try {
            useLooksLAFTheme = false;

            if(useLooksLAFTheme) {
                try {
                    Class c = Class.forName(lafClass);

                    if(verbose) {
                        Method[] methods = c.getMethods();

                        for(int i=0; i<methods.length; i++) {
                            if(methods[i].toString().indexOf("set")!=-1) {
                                Console.info(this, methods[i].toString());
                            }
                        }
                    }

                    Method m = c.getMethod(setMyCurrentTheme, new Class[] {Class.forName(lafThemeClass)});

                    if(m!=null) {
                        m.invoke(null, new Object[]{Class.forName(legacyLAF).newInstance()});
                    }
                }
                catch(NoSuchMethodException nsme) {
                    Console.warn(this, nsme);
                }
                catch(SecurityException se) {
                    Console.warn(this, se);
                }
                catch(ClassNotFoundException nsme) {
                    Console.warn(this, nsme);
                }
            }

            if(verbose) {
                Console.info(this, "Look and feel information:");
                UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();

                for(int i=0; i<info.length; i++) {
                    Console.info(this, info[i].toString());
                }
            }

            useLooksLAF = false;

            if(useLooksLAF) {
                View.windowsAndGenericUnixLAF();
            }
		}
		catch(ExceptionInInitializerError e) {
			Console.warn(this, e);
		}
		catch(Exception e) {
			Console.warn(this, e);
        }
	}

	private void initializeVMInfo() {
		// Prints a startup banner to standard output with OS, user, heap, processor and Java
		// version details; a denied property read skips the rest.
		try {
			PrintStream p = System.out;

			System.out.println("----------" + "\n" + applicationName + " running on " +
				System.getProperty("os.arch", "undefined") + " " +
				System.getProperty("os.name", "undefined") + "/" +
				System.getProperty("os.version", "undefined") +
				" in userspace <" + System.getProperty("user.name", "undefined")  + ">");

			p.println(new Date().toString() + "\n" +
					"Memory heap total: " + Runtime.getRuntime().totalMemory() + ", free: " + Runtime.getRuntime().freeMemory() + " - Processors: " + Runtime.getRuntime().availableProcessors());

			p.println("Java " + System.getProperty("java.version") + " / " +
					   "Virtual machine version " + System.getProperty("java.vm.version") + "\n" +
					   "----------"
					  );
		}
		catch(AccessControlException ace) {
			Console.warn(this, ace);
		}
	}

	private void initializeSecurity() {
        // Caches the installed security manager, which is null when none is installed.
        securityManager = System.getSecurityManager();
	}

	private void initializeResources() {
		// Derives a resource path from the runtime class name, so com.example.MyApp gives
		// /com/example/MyApp.xml, and only reports whether it exists; nothing is loaded from it.
		String name = getClass().getName(),
				bundlePathName,
				fileName;

		URL resource;

		if(verbose) {
			Console.info(this, "Application is " + name);
		}

		bundlePathName = name.replace('.', '/');
		fileName = '/' + bundlePathName + ".xml";

		if(verbose) {
			Console.info(this, "Looking for " + fileName);
		}

		resource = getClass().getResource(fileName);

		if(resource==null) {
			if(verbose) {
				Console.info(this, "No resource bundle");
			}

			return;
		}

		if(verbose) {
			Console.info(this, "Located " + resource.toString());
		}
	}

    private void initUpdates() {

    }

    private void initSemantics() {

    }

	/**
	 * Switches the memory manager between active and idle with window focus and iconification, and
	 * routes a close request to exit.
	 */
	private class ActivityListener implements WindowListener {
		public void windowActivated(WindowEvent we) {
			memoryManager.setActive(true);
		}

		public void windowDeactivated(WindowEvent we) {
			memoryManager.setActive(false);
		}

		public void windowDeiconified(WindowEvent we) {
			memoryManager.setActive(true);
		}

		public void windowIconified(WindowEvent we) {
			memoryManager.setActive(false);
		}

		public void windowOpened(WindowEvent we) {
		}

		public void windowClosed(WindowEvent we) {
            Console.warn(this, "close");
		}

		public void windowClosing(WindowEvent we) {
			// Runs alongside the Shutdown.now listener added in the constructor; both receive the
			// same closing event.
			exit(self);
		}
	}

	/**
	 * Registered on the frame and removed again by exit; its resize handler is empty.
	 */
	private class SizeListener extends ComponentAdapter {
        public void componentResized(ComponentEvent e) {

        }
	}

	/**
	 * Runnable that reapplies the language named by the system property when its action is
	 * "language"; any other action does nothing.
	 */
	class LanguageAction implements Runnable {
		String action;

		LanguageAction(String action) {
			this.action = action;
		}

		public void run() {
			if(action.equals("language")) {
					try {

						String value = System.getProperty("zendelix.language");

						if(value!=null) {
							changeLanguage(value);
						}
					}
					catch(AccessControlException e) {
						Console.warn(this,e);
					}
			}
		}
	}

	protected void updateLanguage() {
		// Queues that reapplication on the EDT, so a caller on any thread can trigger a relabel.
		EventQueue.invokeLater(new LanguageAction("language"));
	}

	/**
	 * Order matters: the old language is read before the system property is overwritten, the
	 * bundle is loaded before traverse relabels components, listeners get both codes, and the
	 * choice is saved last so the next start restores it. It walks the frame's components, so the
	 * frame must already exist.
	 */
	public void changeLanguage(String newLanguage) {

		if(verbose) {
			Console.info(this,"change language");
		}

		String oldLanguage = null;

		try {
			oldLanguage = System.getProperty("zendelix.language");
		}
		catch(AccessControlException ace) {
			Console.warn(this, ace);
		}

		// Without a system property, the old language is the saved one, or "us" when nothing was
		// saved.
		if(oldLanguage==null) {

            oldLanguage = "us";

            Properties state = com.zendelix.ds.State.load(this);

            String appLang = (String) state.get("application-language");

            if(appLang!=null) {
                oldLanguage = appLang;
            }
        }

        if(verbose) {
            Console.info(this, "New language is \"" + newLanguage + "\"");
        }

        try {
            System.setProperty("zendelix.language",newLanguage);
        }
        catch(AccessControlException ace) {
            Console.warn(this, ace);
        }

		// The bundle name is this package plus the lower-cased code, so "US" and "us" load the
		// same bundle. An unknown code makes getBundle throw MissingResourceException, which
		// propagates after the system property has already changed but before any component or
		// listener is touched.
		bundle = ResourceBundle.getBundle("com.zendelix.ds." + newLanguage.toLowerCase());

		if(verbose) {
			Console.info(this, "-- Traverse @ " + newLanguage + " --");
		}

		if(applicationFrame.getRootPane()!=null) {
			traverse(applicationFrame.getRootPane(), 0);
		}

		if(verbose) {
			Console.info(this, "-- Traverse complete --");
		}

		Content.setLanguage(newLanguage);

		// Listeners run synchronously on the calling thread, after components are relabelled and
		// Content is switched.
		triggerEvent(new LanguageEvent(newLanguage, oldLanguage));

        // Translate statusbar

		if(getStatusbar()!=null) {
            getStatusbar().setStatus(Content.getString("idle"));
        }

       	// Saving under application-language lets both the constructor and showApplication restore
       	// this choice on the next start.
       	HashMap<String, String> map = new HashMap<String, String>();
       	map.put("application-language", newLanguage);

        State.store(this, map);
	}

	/**
	 * Created on the first add; Vector synchronizes each single add or remove.
	 */
	Vector<LanguageListener> languageEventListeners;

	public void addLanguageEventListener(LanguageListener listener) {
		if(languageEventListeners==null) {
			languageEventListeners = new Vector<LanguageListener>();
		}

		languageEventListeners.add(listener);
	}

	/**
	 * Removes a language listener; addLanguageEventListener must have run at least once, or the
	 * list is still null.
	 */
	public void removeVideoEventListener(LanguageListener listener) {
		languageEventListeners.remove(listener);
	}

	/**
	 * Notifies listeners in registration order; nothing happens when none were ever added.
	 */
	protected void triggerEvent(LanguageEvent e) {
		if(languageEventListeners==null) {
			return;
		}

		LanguageListener vel;
		Enumeration elements = languageEventListeners.elements();

		while(elements.hasMoreElements()) {
			vel = (LanguageListener) elements.nextElement();
			vel.languageChanged(e);
		}
	}

	/**
	 * Returns the key itself while no bundle is loaded; once one is, a missing key throws
	 * MissingResourceException.
	 */
	public String getString(String key) {
		if(bundle!=null) {
			return bundle.getString(key);
		}

		return key;
	}

	/**
	 * A component's name is its bundle key, so a JButton named "open" takes the text stored under
	 * "open". Tables use keys name-0, name-1 for columns and tabbed panes the same pattern for
	 * tabs; menu items are reached through getMenuComponent because they live in each menu's popup
	 * rather than its child list. Every container is visited recursively, named or not.
	 */
	private void traverse(Container c, int level) {
        // Applies the current bundle's texts to named components, recursively

		Component[] components = c.getComponents();

		for(int i=0; i<components.length; i++) {
			if(components[i] instanceof Container) {
				Container container = (Container) components[i];

				if(container.getName()!=null) {
					try {
						// Named buttons, labels, menus, check boxes and text components take their
						// text straight from the bundle; a missing key is logged and the component
						// keeps its old text. Text components have their whole content replaced.
						if(components[i] instanceof JButton) {
							((JButton) components[i]).setText(bundle.getString(((Container) components[i]).getName()));
						}
						else if(components[i] instanceof JLabel) {
							((JLabel) components[i]).setText(bundle.getString(((Container) components[i]).getName()));
						}
						else if(components[i] instanceof JMenu) {
							((JMenu) components[i]).setText(bundle.getString(((Container) components[i]).getName()));
						}
						else if(components[i] instanceof JCheckBox) {
							((JCheckBox) components[i]).setText(bundle.getString(((Container) components[i]).getName()));
						}
                        else if(components[i] instanceof JTextComponent) {
							((JTextComponent) components[i]).setText(bundle.getString(((Container) components[i]).getName()));
                        }
					}
					catch(MissingResourceException e) {
						Console.warn(this, e);
					}

					// Managment for JTable
					// ====================

					if(components[i] instanceof JTable) {
						// Column headers: a missing key becomes "Unknown name-j", for example
						// "Unknown files-2". The model must be a DefaultTableModel, directly or
						// behind one or two TableSorter layers; the casts are unchecked, so any
						// other model throws ClassCastException.
						JTable jt = ((JTable) components[i]);

						if(verbose) {
							Console.info(this, "jtable=" + jt.getName());
						}

                        if(jt.getModel() instanceof TableSorter) {
                            TableSorter ts = (TableSorter) jt.getModel();

							String keys[] = new String[ts.getColumnCount()];

							if(verbose) {
								Console.info(this, "jtable count=" + ts.getColumnCount());

								System.out.print("keys=");
							}
							for(int j=0; j<ts.getColumnCount(); j++) {
								if(verbose) {
									System.out.print(jt.getName() + j + ", ");
								}
								try {
									keys[j] = bundle.getString(jt.getName() + "-" + j);
								}
								catch(MissingResourceException e) {
									keys[j] = "Unknown " + jt.getName() + "-" + j;

									if(j!=(ts.getColumnCount())) {
										if(verbose) {
											System.out.println();
										}
									}

									if(verbose) {
										Console.warn(this, e);
									}
								}
							}

							if(verbose) {
								Console.info(this, "\nvalues=" + arrayToString(keys));
							}

                            if(ts.getTableModel() instanceof TableSorter) {
                                // A sorter that wraps another sorter is unwrapped one extra level
                                // to reach the DefaultTableModel holding the column identifiers.
                                Console.info(this, "TableSorter messed up, trying to fix..");

                                DefaultTableModel dtm = (DefaultTableModel) ((TableSorter) ts.getTableModel()).getTableModel();
								dtm.setColumnIdentifiers(keys);

								Console.info(this, "Fix success!");
                            }
                            else {
								DefaultTableModel dtm = (DefaultTableModel) ts.getTableModel();
								// setColumnIdentifiers replaces every header at once; the loop
								// above fills one entry per column.
								dtm.setColumnIdentifiers(keys);
                            }                            
                        }
						else {
							DefaultTableModel d = (DefaultTableModel) jt.getModel();

							String keys[] = new String[d.getColumnCount()];

							if(verbose) {
								Console.info(this, "jtable count=" + d.getColumnCount());

								System.out.print("keys=");
							}
							for(int j=0; j<d.getColumnCount(); j++) {
								if(verbose) {
									System.out.print(jt.getName() + j + ", ");
								}
								try {
									keys[j] = bundle.getString(jt.getName() + "-" + j);
								}
								catch(MissingResourceException e) {
									keys[j] = "Unknown " + jt.getName() + "-" + j;

									if(j!=(d.getColumnCount())) {
										if(verbose) {
											System.out.println();
										}
									}
									Console.warn(this, e);
								}
							}

							if(verbose) {
								Console.info(this, "\nvalues=" + arrayToString(keys));
							}

							d.setColumnIdentifiers(keys);
						}
					}

					// Language support for DSTabbedPane
					// =================================

					else if(components[i] instanceof JTabbedPane || components[i] instanceof DSTabbedPane) {
						// Tab titles use keys name-j; a missing one is logged and leaves that
						// tab's title unchanged while the remaining tabs are still processed.
						JTabbedPane p = ((JTabbedPane) components[i]);

						if(verbose) {
							Console.info(this, "jtabbedpane=" + p.getName());
						}

						if(verbose) {
							Console.info(this, "jtable count=" + p.getTabCount());
						}

						String key2;

						if(verbose) {
							System.out.print("keys=");
						}

						for(int j=0; j<p.getTabCount(); j++) {
							key2 = p.getName() + "-" + j;

							if(verbose) {
								System.out.print(key2);
							}

							try {
								String value;
								if((value = bundle.getString(key2))!=null) {
									p.setTitleAt(j, value);
								}

								if(j!=p.getTabCount()) {
								}
								else {
									System.out.println();
								}
							}
							catch(MissingResourceException e) {
								if(j!=p.getTabCount()) {
									System.out.println();
								}
								Console.warn(this, e);
							}
						}
					}
					else if(components[i] instanceof JMenu) {
						// Menu items are relabelled one submenu level deep; a '?' in the bundle
						// text is swapped for the application name, so "About ?" becomes "About
						// Editor" in an application named Editor. Items without a name are
						// skipped.
						JMenu m = ((JMenu) components[i]), s;
						JMenuItem item;
						String key;

						for(int j=0; j<m.getMenuComponentCount(); j++) {
							if(m.getMenuComponent(j) instanceof JMenu) {
								s = ((JMenu) m.getMenuComponent(j));

								for(int k=0; k<s.getMenuComponentCount(); k++) {
									try {
										key = s.getMenuComponent(k).getName();

										if(s.getMenuComponent(k) instanceof JMenuItem) {
											item = (JMenuItem) s.getMenuComponent(k);

											if(key==null) {
												Console.warn(this, "null key in menuitem \"" + item.getText() + "\"");
											}
											else {
												if(bundle.getString(key).indexOf("?")!=-1) {
													item.setText(replace(bundle.getString(key), "?", getApplicationName()));
												}
												else {
													item.setText(bundle.getString(key));
												}
											}
										}
									}
									catch(Exception e) {
										e.printStackTrace();
									}
								}
							}
							else {
								// The inner loop covers every direct item each time a non-submenu
								// entry is met; separators are skipped, and a missing bundle or
								// key ends the current pass with break.
								for(int k=0; k<m.getMenuComponentCount(); k++) {
									try {
								   		if(!(m.getMenuComponent(k) instanceof JSeparator)) {
										    key = m.getMenuComponent(k).getName();
								    		item = (JMenuItem) m.getMenuComponent(k);

							    		    if(key==null) {
												if(verbose) {
													Console.info(this, "key == null");
												}
						    				}
											else {
												if(bundle==null) {
													Console.info(this, "bundle == null");
													break;
												}

												try {
													// Probe lookup first, so a missing key ends the pass
													// before getString is called again below.
													bundle.getString(key);
												}
												catch(NullPointerException e) {
													Console.warn(this, "bundle.getString(" + key + ") == null", e);

													break;
												}
												catch(MissingResourceException e) {
													Console.warn(this, "bundle.getString(" + key + ") == null", e);

													break;
												}

												if(bundle.getString(key).indexOf("?")!=-1) {
													item.setText(replace(bundle.getString(key), "?", getApplicationName()));
												}
												else {
													item.setText(bundle.getString(key));
												}
											}
										}
									}
									catch(Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				if(verbose) {
					Console.warn(this,"" + container);
				}

				// Recursion continues into every container, named or not, with level passed
				// through unchanged.
				traverse(((Container) components[i]), level);
			} // end of (components[i] instanceof Container)
		} // end of recursion loop
	}

	/**
	 * Replaces the first occurrence and skips exactly one character after its start, so it suits a
	 * one-character oldText such as "?"; callers check indexOf first, because an absent oldText
	 * makes substring(0, -1) throw. Example: "About ?" with "Editor" gives "About " + "Editor" +
	 * "".
	 */
	private String replace(String src, String oldText, String newText) {
		String result = "";

        int pos = src.indexOf(oldText);
		result += src.substring(0, pos);
		result += newText;
		result += src.substring(pos + 1, src.length());

		return result;
	}

	private void publish(Container c) {
		Container container;
		Component component;
		Component[] components = c.getComponents();

		System.out.println("# auto-publish");
		System.out.println("#");

		for(int i=0; i<components.length; i++) {
			if(components[i] instanceof Container) {
				container = (Container) components[i];
				component = (Component) components[i];

				if(container.getName()!=null) {
					String info = "undefined";

					if(components[i] instanceof JButton) {
						info = ((JButton) components[i]).getText();
					}
					else if(components[i] instanceof JLabel) {
						info = ((JLabel) components[i]).getText();
					}
					else if(components[i] instanceof JMenu) {
						info = ((JMenu) components[i]).getText();
					}
					System.out.println("" + container.getName() + " = " + info);
				}
            }
		}
	}

	private void menuTextInStatusBar(final StatusBar status) {
        // Outside Mac, selecting a top-level menu shows its text in the status bar and deselecting
        // it restores the localized idle text; on Mac the menus sit in the system menu bar, so
        // nothing is attached. Runs once from showApplication, so menus added later get no
        // listener.
        if((getApplicationFrame().getJMenuBar()==null) || (status==null)) {
            return;
        }

        if(View.isRunningOnApple()) {
            Console.info(this,"Mac OSX - Menu Statusbar sync is offline");
            return;
        }

		for(int i=0; i<getApplicationFrame().getJMenuBar().getMenuCount(); i++) {
			final JMenu m = getApplicationFrame().getJMenuBar().getMenu(i);

			if(m!=null) {
				m.addMenuListener(
					new MenuListener() {
						public void menuCanceled(MenuEvent e) {
						}
						public void menuDeselected(MenuEvent e) {
							status.setStatus(Content.getString("idle"));
						}
						public void menuSelected(MenuEvent e) {
							JMenuItem item = (JMenuItem) e.getSource();

							status.setStatus(item.getText());
						}
					}
				);
			}
		}
	}

	private void stageOneComplete() {
		if(!verbose) {
			return;
		}

        launchTime = new Date().getTime();

        long diff = launchTime - started;

        Console.info(this, "stage one at " + diff);
    }

    private void stageTwoComplete() {
        if(!verbose) {
			return;
		}

        launchTime = new Date().getTime();

        long diff = launchTime - started;

        Console.info(this, "stage two at " + diff);
    }

    private String arrayToString(String[] keys) {
		// Joins with ", " and no trailing separator, e.g. {"a","b"} gives "a, b"; used for verbose
		// table logs.
		StringBuffer buffer = new StringBuffer();

		for(int i=0; i<keys.length; i++) {
			buffer.append(keys[i]);
			if(i+1!=keys.length) {
				buffer.append(", ");
			}
		}

		return buffer.toString();
	}

	// ------------------------------
	//
	//	Class members to be extended
	//
	// ------------------------------

    /**
     * Gets the Swing frame.
     *
     * @return JFrame
     */

	public JFrame getApplicationFrame() {
		// Set during construction on the EDT; null only if that step failed.
		return applicationFrame;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public Properties getConfiguration() {
		// The same object as getState, loaded near the end of construction.
		return state;
	}

	public StatusBar getStatusbar() {
		// Hook: the base has no status bar, so messages fall back to dialogs or are dropped, as in
		// error().
		return null;
	}
                                 
	public Object getApplicationComponent(String key) {
		// Hooks for subclasses; the base returns null, and showApplication skips restoring bars
		// and language when getMenuView is null.
		return null;
	}

	public MenuView getMenuView() {
		return null;
	}

	public JMenuItem[] getMenuItems() {
		return null;
	}

    public void launchNewApplication() {
        // Starts another instance of the same runtime class with no arguments. The constructor
        // blocks on invokeAndWait, so on the EDT it launches from a new thread; elsewhere it runs
        // on the calling thread and returns after construction.
        try {
            final Class c = this.getClass();

            if(!EventQueue.isDispatchThread()) {
                launch(getClass(), new String[0]);
            }
            else {
                new Thread() {
                  public void run() {
                    launch(c, new String[0]);
                  }
                }.start();
            }
        }
        catch(Exception e) {
            Console.warn(this, e);
        }
    }

    /**
     * Display application
     */

    public void showApplication() {
        // Restores saved window state: application-size and application-location hold "w,h" and
        // "x,y", e.g. "800,600" and "100,50". A malformed value throws inside the try, which logs
        // it and skips the rest of that block, while the method carries on.
        Properties properties = com.zendelix.ds.State.load(this);

        // Set dimension and location

        try {
            if(properties!=null) {
                String size = properties.getProperty("application-size");

                if(size!=null) {
                    String s[] = size.split(",");

                    getApplicationFrame().setSize(new Dimension(Integer.parseInt(s[0]), Integer.parseInt(s[1])));
                }

                String location = properties.getProperty("application-location");
                
                if(location!=null) {
                    String s[] = location.split(",");

                    getApplicationFrame().setLocation(new Point(Integer.parseInt(s[0]), Integer.parseInt(s[1])));
                }
            }
        }
        catch(Exception e) {
            Console.warn(this,e);
        }

        // Display application

		EventQueue.invokeLater(
			new Runnable() {
				// The frame is shown on the EDT and afterFrameMadeVisible runs right after, in the
				// same task.
				public void run() {
					if(getApplicationFrame()!=null) {
						getApplicationFrame().setVisible(true);
						self.afterFrameMadeVisible();
					}
				}
			}
		);

		if(getMenuView()!=null) {
            String status;

            // Statusbar

            status = (String) properties.get("application-statusbar");

            // A saved "false" toggles the status bar off; the menu bar below follows the same
            // rule.
            if(status!=null && status.equals("false")) {
                getMenuView().toggleStatusBarVisible();
            }

            // Menu

            status = (String) properties.get("application-menubar");

            if(status!=null && status.equals("false")) {
                getMenuView().toggleMenuBar(getApplicationFrame());
            }

            // Language

            status = (String) properties.get("application-language");

            // A saved language is applied here, with a set system property taking precedence; any
            // failure is logged so the window still opens.
            if(status!=null && !status.equals("")) {
                try {
                    // System properties overrides properties

                    if(System.getProperty("zendelix.language")!=null) {
                        status = System.getProperty("zendelix.language");
                    }

                    changeLanguage(status);

                    getMenuView().toggleLanguage(status);
                }
                catch(Throwable t) {
                    Console.warn(this, "unable to set language property (i18n sharing offline)", t);
                }
            }
		}
		else {
			if(verbose) {
				Console.info(this, "MenuView not hooked up");
			}
		}

        if(getStatusbar()!=null) {
            if(verbose) {
                Console.info(this, "menu setup");
            }

            menuTextInStatusBar(getStatusbar());
        }

        // The cursor monitor thread started here is stopped by exit.
        cursorMonitor = new CursorMonitor(this);
        cursorMonitor.start();

        try {
            // setRunningAutoUpdate must be called before showApplication, the only place in this
            // class that acts on the flag.
            if(isRunningAutoUpdate()) {
                (new Updater(this)).start();

                Timer timer = new Timer(true);
                // A daemon timer does not keep the JVM alive; 86400000 ms is 24 hours, and the
                // first run comes immediately.
                timer.scheduleAtFixedRate(new UpdateDeamon(), 0, 86400000L);
            }
        }
        catch(Throwable e) {
            Console.warn(this, e);
        }
    }
    
    /**
     * Hook run on the EDT right after the frame becomes visible.
     */
    public void afterFrameMadeVisible() {
    }

    public void updateNow() {
        (new Updater(this)).start();    
    }

    public void osxAbout() {
        About about = new About(this);
        about.setVisible(true);
    }

    public void osxPreferences() {
        Console.info(this, "Preferences for OS X not implemented");    
    }
    
    public void osxQuit() {
        // Mac Quit goes through the same exit path as other close requests, with the hard flag
        // set.
        exit(self, true);
    }
    
    public void osxRemodelMenuSystem() {
        throw new RuntimeException("osxRemodelMenuSystem not implemented");
    }
    
    public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
   	}

    public boolean isStateInvalid() {
        return stateInvalid;
    }

    public void setStateInvalid(boolean stateInvalid) {
        this.stateInvalid = stateInvalid;
    }

    public String getCompanyNameAsPath() {
        // Lower-cases the company and swaps spaces for underscores, e.g. "My Company" gives
        // "my_company".
        return company.toLowerCase().replace(' ','_');
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

    public void onShutdown() {
    }

    public void error(String message) {
        // Without a status bar the message is dropped.
        if(getStatusbar()!=null) {
            getStatusbar().setStatus(message);
        }
    }

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public Shutdown getShutdown() {
		return shutdown;
	}

	public MemoryManager getMemoryManager() {
		return memoryManager;
	}

	public ActivityListener getActivityListener() {
		return activityListener;
	}

	public SizeListener getSizeListener() {
		return sizeListener;
	}

	public Sparks getSparks() {
		return sparks;
	}

    public void setDebuggingSparks(boolean debuggingSparks) {
        this.debuggingSparks = debuggingSparks;
    }

    public boolean isDebuggingSparks() {
        return debuggingSparks;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setRunningAutoUpdate(boolean runningAutoUpdate) {
        // Only logs and stores the flag; showApplication acts on it.
        Console.info(this, "Auto update=" + runningAutoUpdate);

        this.runningAutoUpdate = runningAutoUpdate;
    }

    public void setFilenameInTitle(String filename) {
        // Example: "notes.txt" in an application named Editor gives "notes.txt - Editor"; the
        // title update itself is queued to the EDT.
        try {
            setTitle(filename + " - " + getApplicationName());
        }
        catch(NullPointerException ignore) {
        }
    }

    public boolean isRunningAutoUpdate() {
        return runningAutoUpdate;
    }

    public String[] getArguments() {
        return arguments;
    }

    public Properties getState() {
        return state;
    }

    public void setFrameSize(Dimension frameSize) {
        this.frameSize = frameSize;    
    }

    public void setOverrideLocation(Point overrideLocation) {
        this.overrideLocation = overrideLocation;
    }
    
    public void setOverrideIcon(ImageIcon overrideIcon) {
        this.overrideIcon = overrideIcon;
    }

    /**
     * Application message
     *
     * @param message application message
     */

    public void displayTrayInformation(String message) {
        // The base version only logs the message.
        Console.info(this, "Application message: " + message);
    }

	protected void finalize() throws Throwable {
        Console.finalizeEvent(this);
    }

    public static Constructor locateConstructor(Class c) {
        // Searches only public constructors for one whose sole parameter is String[], whose JVM
        // class name is "[Ljava.lang.String;". At most one constructor can have that exact
        // signature; null comes back when none does or the class has no public constructors.
        Constructor result, constructors[] = c.getConstructors();
        int constructorIndex = -1;

        if(constructors.length==0) {
            Console.info(Application.class,"Unable to start application through reflection.");
            return null;
        }

        // Locate approved constructor

        for(int i=0; i<constructors.length; i++) {
            Class[] classes = constructors[i].getParameterTypes();

            if(
                (classes.length==1)
                && (classes[0].isArray())
                    && (classes[0].getName().equals("[Ljava.lang.String;"))) {
                constructorIndex = i;
            }
        }

        // Route correct constructor

        if(constructorIndex!=-1) {
            result = constructors[constructorIndex];
        }
        else {
            return null;
        }

        return result;
    }

	private static void launchEDT(Class c) {
		launchEDT(c, new String[] {});
	}

	private static void launchEDT(final Class c, final String[] args) {
		try {
			EventQueue.invokeAndWait(
				new Runnable() {
					public void run() {
						launch(c, args);
					}
				}
			);
		}
		catch(InvocationTargetException ite) {
			Console.warn(Application.class,ite);
		}
		catch(InterruptedException ie) {
			Console.warn(Application.class,ie);
		}
	}

	public static void launch2(Class c) {
		launch2(c,new String[] {});
	}

	public static void launch2(Class c, String args[]) {
		launch2(c, args, false);
	}

	public static void launch2(final Class c, final String args[], boolean forceNewThread) {
		// Picks the launch thread: a new named thread when forced or when already on the EDT,
		// because the constructor blocks on invokeAndWait; otherwise the calling thread.
		if(forceNewThread || EventQueue.isDispatchThread()) {
			new Thread() {
				{
					setName("Zendelix DS - Smart Launch");
				}

				public void run() {
					launch(c, args);
				}
			}.start();
		}
		else {
			launch(c, args);
		}
	}

	public static void launch(Class c) {
		launch(c, new String[] {});
	}

	/**
	 * Builds the subclass reflectively through its public String[] constructor. Construction
	 * failures are printed, captured as stack-trace text, logged in a FATAL block and passed to
	 * exit. If no constructor matches, only a warning is logged; an OutOfMemoryError is printed
	 * without the fatal handling.
	 */
	public static void launch(Class c, String[] arguments) {
        String si = "<STATIC> ";

		Application application = null;
		Constructor constructor;
		String[] parameters = arguments;
		boolean abort = false;
		String stringPrefix = si;
		StringPrintStream nss = null;

        Console.info(Application.class, stringPrefix + c.getName());
        Console.info(Application.class, stringPrefix + c.getClassLoader());

		try {
			Console.info(Application.class, "<INIT>");

            constructor = locateConstructor(c);

            if(constructor!=null) {
                // The arguments array is wrapped in an Object[] so newInstance passes it as the
                // single String[] argument instead of spreading its elements.
                application = (Application) constructor.newInstance(new Object[]{parameters});
            }
            else {
                Console.warn(Application.class, "Unable to start application through reflection (is constuctor public?)");
            }
		}
		catch(NoSuchMethodError nsme) {
			abort = true;

			nsme.printStackTrace();

			nss = new StringPrintStream(new StringOutputStream());
			nsme.printStackTrace(nss);

            Console.warn(Application.class,nsme);
		}
		catch(InvocationTargetException ite) {
			abort = true;

			ite.printStackTrace();

			nss = new StringPrintStream(new StringOutputStream());
			ite.printStackTrace(nss);

			Console.warn(Application.class,ite);
		}
		catch(InstantiationException ie) {
			abort = true;

			ie.printStackTrace();

			nss = new StringPrintStream(new StringOutputStream());
			ie.printStackTrace(nss);

			Console.warn(Application.class,ie);
		}
		catch(IllegalAccessException iae) {
			abort = true;

			iae.printStackTrace();

			nss = new StringPrintStream(new StringOutputStream());
			iae.printStackTrace(nss);

			Console.warn(Application.class, iae);
		}
		catch(OutOfMemoryError oome) {
			oome.printStackTrace();
		}
		finally {
			// When construction itself failed, application is still null, so exit(null) throws at
			// its first line and the Throwable handler logs that.
			if(abort) {
				String errorMsg = "Application Error";

				if(nss!=null) {
					errorMsg += "\n\n" + nss.toString();
				}

				Console.info(Application.class,errorMsg);

				JFrame parent = null;
				String appName = "Application";

				if(application!=null) {
					parent = application.getApplicationFrame();

					if(application.getApplicationName()!=null) {
						appName = application.getApplicationName();
					}
				}

				// Fatal
				// ======

				if(!(EventQueue.isDispatchThread())) {
				}

				Console.warn(Application.class, "FATAL ERROR");
				Console.warn(Application.class, "--");
				Console.warn(Application.class, appName);
				Console.warn(Application.class, "--");
				Console.warn(Application.class, errorMsg);
				Console.warn(Application.class, "--");

				try {
					exit(application);
				}
				catch(AccessControlException ace) {
					Console.warn(Application.class, ace);
				}
				catch(Throwable t) {
					Console.warn(Application.class, t);
				}
			}
		}
	}

    private static String getCanonicalName(Class classValue) {
        return "";
    }

    public static void exit(Application application) {
        exit(application, false);
    }

    public static void exit(Application application, boolean hard) {
		// Tears down in a fixed order: the onShutdown hook, starting the Shutdown thread unless it
		// already runs, removing frame listeners, deregistering the shutdown hook when its thread
		// is not running, then stopping the memory manager and cursor monitor. It does not hide or
		// dispose the frame; shutdown() does that afterwards.
		int status = 0;
        String format = "[" + application.getApplicationName() + "] ";

        Console.info(Application.class,format+"exit");

		try {
            application.onShutdown();

			// Starting a thread twice throws IllegalThreadStateException, which is logged; the
			// isAlive test avoids a restart while it still runs.
			if(!application.getShutdown().isAlive()) {
				application.getShutdown().start();
			}
		}
		catch(IllegalThreadStateException itse) {
			Console.warn(Application.class, itse);
			Console.warn(Application.class, "Shutdown sequence threading bug (platform OS X?)");

			status = 1;
		}
		catch(AccessControlException ace) {
			Console.warn(Application.class, ace);
		}

		try {
			application.getApplicationFrame().removeWindowListener(application.getActivityListener());
			application.getApplicationFrame().removeComponentListener(application.getSizeListener());

			if(application.getApplicationFrame().getJMenuBar()!=null) {
				for(int i=0; i<application.getApplicationFrame().getJMenuBar().getMenuCount(); i++) {
					if(application.getApplicationFrame().getJMenuBar().getMenu(i)!=null) {
						MouseListener[] listeners = application.getApplicationFrame().getJMenuBar().getMenu(i).getMouseListeners();

						// Only menus with exactly two mouse listeners lose one, the later-added;
						// other counts are left untouched.
						if(listeners.length==2) {
							application.getApplicationFrame().getJMenuBar().getMenu(i).removeMouseListener(listeners[1]);
						}
                    }
				}
			}
		}
		catch(Throwable nnpe) {
			Console.warn(Application.class, nnpe);
		}

		View.isRunningOnApple();

		try {
			// removeShutdownHook throws IllegalStateException once the JVM is already shutting
			// down, which is logged.
			if(!application.getShutdown().isAlive()) {
				Runtime.getRuntime().removeShutdownHook(application.getShutdown());
			}
		}
		catch(AccessControlException ace) {
			Console.warn(Application.class, ace);
		}
		catch(IllegalStateException ise) {
			Console.warn(Application.class, ise);
		}

        try {
			// Interrupting the memory manager's listener thread wakes it from any sleep or wait
			// before running is set to false.
			if(application.getMemoryManager().getListener()!=null) {
				application.getMemoryManager().getListener().interrupt();
			}

            application.getMemoryManager().setRunning(false);

            if(application.cursorMonitor!=null) {
                application.cursorMonitor.setRunning(false);
            }
        }
        catch(Throwable t) {
            Console.warn(Application.class, t);
        }
	}

    public static void addInstance(Application application) {
        addInstance(application,"Default group");
    }


    public static void addInstance(Application application, String group) {
        // Every instance goes into one list in registration order, whatever group is passed;
        // adding the same instance twice lists it twice.
        if(instances==null) {
            instances = new Vector<Application>();
        }

        instances.add(application);
    }
                          
    public static Application getInstance(int i) {
        // Indexes follow registration order; the list must exist and i must be in range, or the
        // call throws.
        return instances.get(i);
    }

    public static Vector getInstances() {
        return instances;
    }
    
    public static void clearInstances() {
        if(instances!=null) {
            instances.clear();
        }
    }

    public static int getInstanceCount() {
        // Zero before the first registration.
        if(instances==null) return 0;

        return instances.size();
    }

    public static void setProperties(Properties p) {
        properties = p;
    }

    /**
     * @return Static properties
     */
    
    public static Properties getProperties() {
        return properties;
    }

    public static void setProperty(String key, String value) {
        // Recreates the map if setProperties cleared it, so a write never fails on null.
        if(properties==null) {
            properties = new Properties();
        }
        
        properties.put(key, value);
    }
    
    public static Object getProperty(String key) {
        // Returns null for a missing key or a cleared map.
        if(properties==null) {
            return null;
        }

        return properties.get(key);
    }

    public static void shutdown(Application application) {
        // Calls exit first, then hides the frame, removes its content and calls removeNotify to
        // release its native resources; the frame must still exist.
        Console.warn(Application.class, "Application UI shutdown");

        exit(application);

        if(application.getApplicationFrame().isVisible()) {
            application.getApplicationFrame().setVisible(false);
        }

        application.getApplicationFrame().removeAll();
        application.getApplicationFrame().removeNotify();
    }
}
