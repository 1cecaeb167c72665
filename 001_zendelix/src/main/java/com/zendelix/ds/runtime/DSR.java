/*
 * Hosts a launcher window that starts other Java classes in shared virtual machines. The static
 * initializer settles chrome and look-and-feel settings before any window exists. The constructor
 * builds a console frame with a launch button, logs the environment, reads a class name or
 * comma-separated list from the first argument, and starts each class. The button's action later
 * calls launchApplicationAgain, which reuses the className and convertedArgs fields that the
 * constructor stored.
 */
package com.zendelix.ds.runtime;

import com.zendelix.ds.Application;
import com.zendelix.ds.ApplicationConstants;
import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsoleDialog;
import com.zendelix.ds.console.ConsolePanel;
import com.zendelix.ds.sharedvm.SharedVM;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DSR extends Application implements DSRConstants, ApplicationConstants {
    //
    // The primary console
    //
    private ConsolePanel console;
    //
    // The launch button
    //
    private JButton launch;
    //
    // Arguments passed to the launched application
    //
    private String[] convertedArgs;
    //
    // The class to be run
    //
    private String className;

    static {
        // System property values for chrome and laf replace any application properties, so the
        // block below sees the command-line choice first.
        try {
            if (System.getProperty("zendelix.chrome") != null) Application.setProperty("zendelix.chrome", System.getProperty("zendelix.chrome"));
            if (System.getProperty("zendelix.laf") != null) Application.setProperty("zendelix.laf", System.getProperty("zendelix.laf"));
        }
        catch (AccessControlException e) {
            // System properties may not be readable under a security manager
        }
        try {
            // Override is always forced on. Chrome defaults to "false" when neither source set it.
            // The system property is then narrowed to "false" or "true", so any other value such
            // as "yes" becomes "true".
            Application.setProperty("zendelix.override", "true");
            if (Application.getProperty("zendelix.chrome") == null) Application.setProperty("zendelix.chrome", "false");
            System.setProperty("zendelix.override", "true");
            if ("false".equals(Application.getProperty("zendelix.chrome")))
                System.setProperty("zendelix.chrome", "false");
            else
                System.setProperty("zendelix.chrome", "true");
        }
        catch (AccessControlException e) {
             Console.warn(DSR.class, e);
        }
        try {
            Console.info(DSR.class, "QUILLMARK LABS ALPHA SOFTWARE");
            Console.info(DSR.class, "http://labs.quillmark.example");
            try {
                String aLAF = "com.zendelix.ds.look.TitaniumLAF";
                Object cLAF = Application.getProperty("zendelix.laf");
                if (cLAF != null) Console.info(DSR.class, cLAF + "");
                boolean useSubstance = true;
                String v = System.getProperty("java.version");
                if (v != null) {
                    String[] array = v.split("\\.");
                    try {
                        // Only the first two version parts are used. For example, "1.4.2" parses
                        // as 1.4, which is below 1.5, so the default look and feel is skipped.
                        // "11.0.2" parses as 11.0. A one-part value like "17" parses as 17.
                        float version = Float.parseFloat(array.length > 1 ? array[0] + "." + array[1] : array[0]);
                        if(!(version >= 1.5)) {
                            Console.info(DSR.class, "Java 1.5 required. Substance LAF not used.");
                            useSubstance = false;
                        }
                    }
                    catch (NumberFormatException e) {
                        Console.warn(DSR.class, e);
                    }
                }
                try {
                    // zendelix.nx disables any custom look and feel
                    Object nx = System.getProperty("zendelix.nx");
                    // Any non-null value disables both the default and an explicitly requested
                    // look and feel.
                    if (nx != null) {
                        useSubstance = false;
                        cLAF = null;
                    }
                }
                catch (AccessControlException e) {
                    Console.warn(DSR.class, e);
                }
                // Outcomes: an explicit laf class is installed when one is set; with no laf and a
                // new enough runtime, the class named at the top of this block is installed;
                // otherwise the current look and feel is left as it is.
                if (!useSubstance || cLAF != null) {
                    if (cLAF != null) {
                        Console.info(DSR.class, "set " + cLAF);
                        UIManager.setLookAndFeel((String)cLAF);
                    }
                }
                else {
                    UIManager.setLookAndFeel(aLAF);
                }
            }
            catch (UnsupportedLookAndFeelException e) {
                Console.warn(DSR.class, e);
            }
            catch (InstantiationException e) {
                Console.warn(DSR.class, e);
            }
            catch (ClassNotFoundException e) {
                 Console.warn(DSR.class, e);
            }
            catch (IllegalAccessException e) {
                 Console.warn(DSR.class, e);
            }
            // Without a leading slash, getResource resolves this path relative to the class's own
            // package directory; the URL is logged only when found.
            URL manifestURL = DSR.class.getResource("META-INF/MANIFEST.MF");
            if (manifestURL != null) Console.info(DSR.class, "manifest=" + manifestURL);
        }
        catch (AccessControlException e) {
            Console.warn(DSR.class, e);
        }
    }

    public DSR(String[] args) {
        // The frame's starting size is 748 by 523 pixels.
        super(NAME, COMPANY, WEBSITE, args, new Dimension(748, 523));
        String file = "None";
        Console.initEvent(this, "----");
        //
        // Create the console
        //
        getApplicationFrame().getContentPane().add(console = new ConsolePanel(this));
        ConsoleDialog.threadSafeExit(getApplicationFrame(), console);
        //
        // Create the button
        //
        console.getTopPanel().add(launch = new JButton(new LaunchAction()), BorderLayout.EAST, 1);
        launch.setName("launch");
        //
        // Enable memory debugging
        //
        getMemoryManager().setDebug(true);
        //
        // Position the frame, lower on Apple systems
        //
        if (View.isRunningOnApple()) {
            getApplicationFrame().setLocation(10, 30);
        }
        else {
            getApplicationFrame().setLocation(10, 10);
        }
        showApplication();
        Console.splash(NAME);
         Console.info(this, "Started up at " + new Date());
         Console.info(this, "Operating system is " + System.getProperty("os.name"));
        try {
             String parameter = "Parameter ";
             Console.info(this, parameter + "zendelix.override" + "=" + System.getProperty("zendelix.override"));
             Console.info(this, parameter + "zendelix.chrome" + "=" + System.getProperty("zendelix.chrome"));
             if (System.getProperty("swing.defaultlaf") != null) Console.info(this, parameter + "swing.defaultlaf" + "=" + System.getProperty("swing.defaultlaf"));
        }
        catch (AccessControlException e) {
             Console.warn(this, e);
        }
        // Only args[1] is forwarded, as a one-element array with CR and LF replaced by spaces.
        // Later arguments are logged but never passed on. With a single argument the launched
        // class gets an empty array.
        if (args.length >= 2) {
            convertedArgs = new String[]{args[1].replace('\n', ' ').replace('\r', ' ')};
        }
        else {
            convertedArgs = new String[0];
        }
        for (int i = 0; i < args.length; i++) {
             Console.info(this, "Argument " + i + " - " + args[i].replace('\n', ' ').replace('\r', ' '));
        }
        // With no arguments the button is disabled and className stays null, so the button cannot
        // trigger launchApplicationAgain.
        if (args.length == 0) {
             Console.info(this, "Usage: com.example.ExampleApplication [args]");
            launch.setEnabled(false);
        }
        else {
            // The trim covers the whole string only. For example, "a.B, c.D" splits into "a.B" and
            // " c.D", and each piece is launched as it stands.
            className = args[0].trim();
            if (className.indexOf(",") != -1) {
                String[] classes = className.split(",");
                getApplicationFrame().setTitle("<CLASSES>" + " - " + getApplicationName());
                 Console.info(this, classes);
                for (int i = 0; i < classes.length; i++) {
                    // Each class gets its own SharedVM, and all of them receive the same argument
                    // array.
                    launchApplication(classes[i], convertedArgs);
                }
            }
            else {
                getApplicationFrame().setTitle(className + " - " + getApplicationName());
                 Console.info(this, "Application class is \"" + className + "\"");
                launchApplication(className, convertedArgs);
            }
        }
    }

    /**
     * This splits the stored name again. A name without commas yields a one-element array, so
     * single and multiple launches share this path. It needs the constructor to have set
     * className.
     */
    public void launchApplicationAgain() {
        String[] classes = className.split(",");
        for (int i = 0; i < classes.length; i++) {
            launchApplication(classes[i], convertedArgs);
        }
    }

    /**
     * Each call creates and starts a fresh SharedVM, and no reference to it is kept.
     */
    public void launchApplication(String className, String[] args) {
        SharedVM vm = new SharedVM(className, args);
        vm.start();
    }

    /**
     * This only delegates to the base class while making the method public here.
     */
    public Object getApplicationComponent(String name) {
        return super.getApplicationComponent(name);
    }

    public static void main(String[] args) {
        // The base class receives the class object and the raw arguments and handles construction.
        Application.launch(DSR.class, args);
    }
}
