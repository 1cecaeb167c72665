/*
 * Launcher shell that runs one or more application classes inside shared VMs and shows their
 * output in a console window. A static initializer settles the look-and-feel and chrome properties
 * before any instance exists. The constructor reads the class names from the first argument and an
 * optional single argument from the second, then starts each class. create builds the console
 * panel and a launch button whose LaunchAction calls launchApplicationAgain, which starts the same
 * classes again with the same arguments.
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

/**
 * Shell used to launch other programs in a simulated (shared memory VM) environment.
 *
 */
public class DSR extends Application implements ApplicationConstants, DSRConstants {

	/**
	 * Console used for launching and output
	 */
	private ConsolePanel console;
	
	/**
	 * Arguments after those used to start this process
	 */
	private String[] convertedArgs;
	
	/**
	 * Passed class name
	 */
	private String className;

	/**
	 * Look and feel selection is evaluated for this shell.
	 */
	static {
		// Copies look-and-feel and chrome settings supplied at launch into the application
		// properties; if reading system properties is denied, this step is skipped silently.
		try {
			if (System.getProperty("jnlp.swing.defaultlaf") != null) Application.setProperty("zendelix.laf", System.getProperty("jnlp.swing.defaultlaf"));
			if (System.getProperty("zendelix.chrome") != null) {
				Application.setProperty("zendelix.chrome", System.getProperty("zendelix.chrome"));
			}
			// A system look-and-feel property only counts when Swing's own default is not set.
			if ((System.getProperty("swing.defaultlaf") == null) && (System.getProperty("zendelix.laf") != null)) {
				Application.setProperty("zendelix.laf", System.getProperty("zendelix.laf"));
			}
		} catch (AccessControlException ex) {
		}
		try {
			// The override flag is forced on here. Chrome defaults to false and is mirrored into
			// the system properties, where any value other than the string false becomes true.
			Application.setProperty("zendelix.override", "true");
			if (Application.getProperty("zendelix.chrome") == null) {
				Application.setProperty("zendelix.chrome", "false");
			}
			System.setProperty("zendelix.override", "true");
			if ("false".equals(String.valueOf(Application.getProperty("zendelix.chrome")))) {
				System.setProperty("zendelix.chrome", "false");
			} else {
				System.setProperty("zendelix.chrome", "true");
			}
		} catch (AccessControlException ex) {
			Console.warn(DSR.class, ex);
		}
		try {
			Console.info(DSR.class, "KESTREL ALPHA SOFTWARE");
			Console.info(DSR.class, "http://info.kestrel.example");
			try {
				String lookAndFeel = "com.zendelix.ds.look.TitaniumLAF";
				Object customLAF = Application.getProperty("zendelix.laf");
				if (customLAF != null) {
					Console.info(DSR.class, "Use LAF: " + customLAF);
				}
				boolean useSubstance = true;
				String version = System.getProperty("java.version");
				if (version != null) {
					String[] versionArray = version.split("\\.");
					try {
						// Keeps only the major and minor parts: 1.8.0_201 gives 1.8 and stays
						// enabled, 11.0.2 gives 11.0, and a bare 17 gives 17. Anything below 1.6
						// turns the default look and feel off.
						float realVersion = Float.parseFloat(versionArray.length > 1 ? versionArray[0] + "." + versionArray[1] : versionArray[0]);
						if (!(realVersion >= 1.6)) {
							Console.info(DSR.class, "Java 1.6 required. Substance LAF not used.");
							useSubstance = false;
						}
					} catch (NumberFormatException nfe) {
						Console.warn(DSR.class, nfe);
					}
				}
				boolean stupidSecurityCheck = false;
				try {
					//
					// New Look And Feel - Avoid NX
					//
					Object nx = System.getProperty("zendelix.nx");
					// Set only if the property read above did not throw, so a denied read also
					// stops the default look and feel from being applied.
					stupidSecurityCheck = true;
					// When the nx property is present, both the default and any custom look and
					// feel are dropped, leaving Swing's current one.
					if (nx != null) {
						useSubstance = false;
						customLAF = null;
					}
				} catch (AccessControlException ace) {
					Console.warn(DSR.class, ace);
				}
				// The built-in look and feel needs all three conditions; a custom one is applied
				// on its own whenever it is still set.
				if (stupidSecurityCheck && useSubstance && (customLAF == null)) {
					UIManager.setLookAndFeel(lookAndFeel);
				} else if (customLAF != null) {
					Console.info(DSR.class, "set " + customLAF);
					UIManager.setLookAndFeel((String) customLAF);
				}
			} catch (UnsupportedLookAndFeelException ex) {
				Console.warn(DSR.class, ex);
			} catch (InstantiationException ex) {
				Console.warn(DSR.class, ex);
			} catch (ClassNotFoundException ex) {
				Console.warn(DSR.class, ex);
			} catch (IllegalAccessException ex) {
				Console.warn(DSR.class, ex);
			}
			URL manifestURL = DSR.class.getResource("META-INF/MANIFEST.MF");
			if (manifestURL != null) {
				Console.info(DSR.class, "manifest=" + manifestURL);
			}
		} catch (AccessControlException ex) {
			Console.warn(DSR.class, ex);
		}
	}
	
	/**
	 * Relies on the className stored by the constructor; each comma-separated name gets its own
	 * launch with the same converted arguments.
	 */
	public void launchApplicationAgain() {
		String[] classNames = className.split(",");
		for (int i=0; i<classNames.length; i++) {
			launchApplication(classNames[i], convertedArgs);
		}
	}	

	private JButton launch;

	public DSR(String[] args) {
		super("Kestrel Runtime", "Kestrel", "http://installer.kestrel.example", args, new Dimension(748,523));
		String s = "None";
		showApplication();
		Console.splash("Kestrel Runtime");
		Console.info(this, "Started up at " + new Date());
		Console.info(this, "Operating system is " + System.getProperty("os.name"));
		try {
			String prefix = "Parameter ";
			Console.info(this, prefix + "zendelix.override" + "=" + System.getProperty("zendelix.override"));
			Console.info(this, prefix + "zendelix.chrome" + "=" + System.getProperty("zendelix.chrome"));
			if (System.getProperty("swing.defaultlaf") != null) {
				Console.info(this, prefix + "swing.defaultlaf" + "=" + System.getProperty("swing.defaultlaf"));
			}
		} catch (AccessControlException ex) {
			Console.warn(this, ex);
		}
		try {
			Console.info(this, "TEST April 2009");
			Console.info(this, Application.getProperty("zendelix.laf"));
		} catch (AccessControlException ex) {
			Console.warn(this, ex);
		}
		// Only the second argument is passed on, with newlines and carriage returns turned into
		// spaces; later arguments are logged but not forwarded. For example, {"a.B,c.D", "x\ny"}
		// launches a.B and c.D, each with {"x y"}.
		if (args.length >= 2) {
			String[] cuts = {args[1].replace('\n',' ').replace('\r',' ')};
			convertedArgs = cuts;
		} else {
			convertedArgs = new String[]{};
		}
		for (int i=0; i<args.length; i++) { Console.info(this, "Argument " + i + " - " + args[i].replace('\n',' ').replace('\r',' ')); }
		// With no arguments nothing is launched and the launch button is disabled.
		if (args.length == 0) {
			Console.info(this, "Usage: com.example.ExampleApplication [args]");
			launch.setEnabled(false);
		} else {
			// Whitespace around the whole list is trimmed, but the names between commas are used
			// exactly as split.
			className = args[0].trim();
			if (className.indexOf(",") != -1) {
				String[] classNames = className.split(",");
				getApplicationFrame().setTitle("<CLASSES>" + " - " + getApplicationName());
				Console.info(this, classNames);
				for (int i=0; i<classNames.length; i++) {
					launchApplication(classNames[i], convertedArgs);
				}
			} else {
				getApplicationFrame().setTitle(className + " - " + getApplicationName());
				Console.info(this, "Application class is \"" + className + "\"");
				launchApplication(className, convertedArgs);
			}
		}
	}

	public void create() {
		Console.initEvent(this, "----");
		getApplicationFrame().getContentPane().add(console = new ConsolePanel(DSR.this));
		ConsoleDialog.threadSafeExit(getApplicationFrame(), console);
		// The button is inserted at index 1 on the east side of the top panel; its action reaches
		// this object through Application.getInstances.
		console.getTopPanel().add(launch = new JButton(new LaunchAction()), BorderLayout.EAST, 1);
		launch.setName("launch");
		getMemoryManager().setDebug(true);
		if (View.isRunningOnApple()) {
			getApplicationFrame().setLocation(10, 30);
		} else {
			getApplicationFrame().setLocation(10, 10);
		}
	}


	/**
	 * Each call creates and starts a new SharedVM; no field here keeps or stops earlier ones.
	 */
	public void launchApplication(String className, String[] args) {
		new SharedVM(className, args).start();
	}

	public Object getApplicationComponent(String name) {
		return super.getApplicationComponent(name);
	}

    public static void main(String[] args) {
		// Hands startup to Application.launch with this class and the raw arguments.
		launch(DSR.class, args);
    }

}
