/*
 * Keeps per-application preferences as a Properties file in a company folder and offers a modal
 * tabbed Preferences dialog. load reads application.<name>.properties from the folder
 * StateUtility.getCompanyPath gives and caches the result per application until the application
 * marks its state invalid. store rereads the file, merges the saved keys under the new values,
 * writes the whole set back and marks the state invalid so the next load rereads it. The dialog
 * builds its tabs from labelled rows made by buildTextInputField, and actionPerformed handles the
 * buttons.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class State extends JDialog implements ActionListener, Runnable {

  private JButton importButton;
  private JButton exportButton;
  private JButton okButton;
  private JButton cancelButton;
  private JButton apply;

  private JPanel buttons;
  private JPanel selection;

  private JButton currentButton;

  private Application application;
  private JTabbedPane tabs;

  private static boolean verbose = false;

  static {
    // Read once at class load: anything but the exact text true leaves verbose off and writes
    // false back into the property, and a refused property access also leaves it off.
    try {
      String ok = System.getProperty ("zendelix.state-verbose");
      if ((ok != null) && (ok.equals ("true"))) {
        verbose = true;
      } else {
        System.setProperty (State.DS_STATE_VERBOSE, "false");
      }
    } catch (AccessControlException exception) {
      Console.warn (State.class, exception);
    }
  }

  /**
   * Created lazily by the first load that gets past the file read; entries are replaced on reload
   * and never removed.
   */
  private static Hashtable<Application, Properties> cache;

  public final static String DS_STATE_VERBOSE = "zendelix.state-verbose";

  /**
   * Modal dialog owned by the application frame, with the tabs in the centre and the button row at
   * the bottom.
   */
  public State (Application application) {
    super (application.getApplicationFrame (), "Preferences", true);
    this.application = application;
    setSize (540, 380);
    setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
    setLocationRelativeTo (application.getApplicationFrame ());
    setName ("preferences");
    JPanel panel = new JPanel ();
    panel.setLayout (new BorderLayout ());
    tabs = new JTabbedPane ();
    // Tab titles come from Content keys; buildBrowserPanel reads this.application, so the field
    // must be set before these calls.
    tabs.addTab (Content.getString ("cases"), null, buildCasesPanel ());
    tabs.addTab (Content.getString ("erratic"), null, buildErraticPanel ());
    tabs.addTab (Content.getString ("massive"), null, buildBrowserPanel ());
    tabs.addTab (Content.getString ("license"), null, buildLicensePanel ());
    JPanel panel1 = new JPanel ();
    panel1.setLayout (new FlowLayout (FlowLayout.RIGHT));
    cancelButton = new JButton ("Cancel");
    cancelButton.addActionListener (this);
    panel1.add (cancelButton);
    okButton = new JButton ("OK");
    okButton.addActionListener (this);
    panel1.add (okButton);
    getRootPane ().setDefaultButton (okButton);
    panel.add (tabs, BorderLayout.CENTER);
    this.buttons = new JPanel ();
    this.buttons.setLayout (new BoxLayout (buttons, BoxLayout.LINE_AXIS));
    this.buttons.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
    importButton = new JButton ("Import...");
    exportButton = new JButton ("Export...");
    okButton = new JButton ("OK");
    cancelButton = new JButton ("Cancel");
    this.buttons.add (Box.createHorizontalGlue ());
    this.buttons.add (okButton);
    this.buttons.add (Box.createHorizontalStrut (6));
    this.buttons.add (cancelButton);
    getRootPane ().setDefaultButton (okButton);
    // Gives each button in the row an 80-pixel preferred width at its natural height and registers
    // this dialog as its listener; the glue and strut fail the instanceof test and are skipped.
    for (int i = 0; i < this.buttons.getComponentCount (); i++) {
      if (this.buttons.getComponent (i) instanceof JButton) {
        JButton button = (JButton) this.buttons.getComponent (i);
        button.setPreferredSize (new Dimension (80, button.getPreferredSize ().height));
        button.setMargin (new Insets (2, 2, 2, 2));
        button.setBounds (2, 2, 2, 2);
        button.addActionListener (this);
      }
    }
    panel.add (this.buttons, BorderLayout.SOUTH);
    getContentPane ().add (panel);
  } // State ()

  /**
   * Only prints the loaded properties when verbose; otherwise does nothing.
   */
  public void run () {
    if (verbose) {
      load (application).list (System.out);
    }
  } // run ()

  /**
   * Loads the Properties for an application, served from cache while the state is valid
   */
  public static Properties load (Application application) {
    if (verbose) {
      Console.info (State.class, "Load");
    }
    // A null application gets null back, unlike the other failure paths, which return an empty
    // set.
    if (application == null) {
      Console.info (State.class, "application == null");
      return null;
    }
    // A cached entry is served only while the application reports its state valid; otherwise the
    // file is reread and the entry replaced.
    if ((cache != null) && (cache.get (application) != null)) {
      if (application.isStateInvalid () == false) {
        if (verbose) {
          Console.info (State.class, "Cached entry served");
        }
        return (Properties) cache.get (application);
      } else if (verbose) {
        Console.info (State.class, "State invalid, needs refresh");
      }
    }
    // The file key is the lowercased name with spaces as underscores, e.g. "Dark Star" reads
    // application.dark_star.properties.
    String appKey = application.getApplicationName ().toLowerCase ();
    appKey = appKey.replace (' ', '_');
    Properties properties = new Properties ();
    String companyPath;
    try {
      // An empty filename makes getCompanyPath return the folder followed by a slash, to which the
      // file name is appended.
      companyPath = StateUtility.getCompanyPath (application.getCompanyNameAsPath (),  "");
      if (verbose) {
        Console.info (State.class, application.getCompanyNameAsPath () + ".home=" + companyPath);
      }
    } catch (StatePathUnavailable unavailable) {
      Console.warn (State.class, unavailable);
      // Empty sets returned on failure are not cached, so each later call tries the read again.
      return new Properties ();
    }
    try {
      properties.load (new FileInputStream (companyPath + "/application." + appKey + ".properties"));
    } catch (AccessControlException exception) {
      Console.warn (State.class, exception);
      return new Properties ();
    } catch (FileNotFoundException exception) {
      // No prefs
      Console.info (State.class, "No preference file");
    } catch (IOException exception) {
      Console.warn (State.class, exception);
      return new Properties ();
    }
    // A file holding ignore=true is treated as empty on every load.
    String ignoreValue = (String) properties.get ("ignore");
    if ((ignoreValue != null) && (ignoreValue.equals ("true"))) {
      return new Properties ();
    }
    if (properties == null) {
      // unable to load properties
      return new Properties ();
    }
    // A missing file still reaches here, so an empty set is cached and served as valid state until
    // invalidated.
    if (cache == null) {
      cache = new Hashtable<Application, Properties> ();
    }
    cache.put (application, properties);
    // Marking the state valid lets the next load be served from the cache.
    application.setStateInvalid (false);
    return properties;
  } // load ()

  /**
   * Stores state from a Map of key/value pairs.  Already stored keys (same name) are not destroyed.
   */
  public static void store (Application application, Map<String, String> map) {
    if (verbose) {
      Console.info (State.class, "Store");
    }
    // Written into every stored file and compared with the version found there; a mismatch only
    // logs a warning.
    final String version = "2006.07"; // todo make application method
    Properties properties = new Properties ();
    properties.setProperty ("darkstar-readonly", "false");
    properties.setProperty ("darkstar-version", version);
    // find previous properties
    application.setStateInvalid (true);
    // Invalidating first forces load to reread the file instead of using the cache, so the merge
    // below starts from what is on disk.
    Properties stored = (Properties) load (application);
    String storedVersion = stored.getProperty ("darkstar-version");
    if ((storedVersion == null) || (storedVersion.equals (version) == false)) {
      if (storedVersion == null) {
        Console.warn (State.class, "First state");
      } else {
        Console.warn (State.class, "State version may be incompatible - " + storedVersion);
      }
    }
    // A file marked darkstar-readonly=true is never overwritten by store.
    String readOnly = stored.getProperty ("darkstar-readonly");
    if ((readOnly != null) && (readOnly.equals ("true"))) {
      Console.warn (State.class, "State is read only, store denied");
      return;
    }
    // keep all keys, driven from STORED instance
    for (Enumeration enumeration = stored.keys (); enumeration.hasMoreElements (); ) {
      String key = (String) enumeration.nextElement ();
      if (map.get (key) == null) {
        // store existing map value if creator didnt give it
        map.put (key, stored.getProperty (key));
      }
    }
    // The merged map carries any stored darkstar-version and darkstar-readonly, so putAll lets
    // those file values replace the defaults set above; the defaults remain only for a file that
    // lacks them.
    properties.putAll (map);
    if (verbose) {
      properties.list (System.out);
    }
    try {
      String empty = "";
			String appKey = application.getApplicationName ().toLowerCase ();
      appKey = appKey.replace (' ', '_');
			String companyPath = StateUtility.getCompanyPath (application.getCompanyNameAsPath (), "");
      if (verbose) {
        Console.info (State.class, companyPath);
      }
      File file;
      // Writes only when the folder exists and is both readable and writable; otherwise a message
      // dialog is shown over the frame.
      if ((file = new File (companyPath)).isDirectory ()) {
        if ((file.canRead ()) && (file.canWrite ())) {
          properties.store (new FileOutputStream (companyPath + "/application." + appKey + ".properties"), "Darkstar - " + application.getApplicationName ());
          application.setStateInvalid (true); // the next load reads what was stored
        } else {
          JOptionPane.showMessageDialog (application.getApplicationFrame (), "No read/write access to home folder");
        }
      } else {
        // mkdir creates just the last path component; on success store runs again, finds the
        // directory and writes, so it recurses at most once.
        Console.info (State.class, "Creating /.zendelix in home folder");
        if (file.mkdir () == false) {
          Console.info (State.class, "Make directory failed");
        } else {
          // make ok, try again
          store (application, map); // recursive but no loop since mkdir
        }
      }
    } catch (AccessControlException exception) {
      Console.warn (State.class, exception);
    } catch (StatePathUnavailable unavailable) {
      Console.warn (State.class, unavailable);
    } catch (Exception exception) {
      Console.warn (State.class, exception);
    }
  } // store ()

  /**
   * Single-key form; store merges the key with those already on file.
   */
  public static void saveState (Application application, String key, String value) {
    try {
      HashMap<String, String> map = new HashMap<String, String> ();
      map.put (key, value);
      State.store (application, map);
    } catch (AccessControlException exception) {
      Console.warn (State.class, exception);
    }
  } // saveState ()

  /**
   * Two-pair form, as Shutdown uses to save size and location in one write.
   */
  public static void saveState (Application application, String key, String value, String key2, String value2) {
    try {
      HashMap<String, String> map = new HashMap<String, String> ();
      map.put (key, value);
      map.put (key2, value2);
      State.store (application, map);
    } catch (AccessControlException exception) {
      Console.warn (State.class, exception);
    }
  } // saveState ()

  /**
   * Looks only at the direct children of the tab pane and prints each non-null component name;
   * nested fields are not visited.
   */
  private void locateNewData () {
    System.out.println ("locate new data");
    Component [] components = tabs.getComponents ();
    for (int i = 0; i < components.length; i++) {
      if (components [i] instanceof Container) {
        Container container = (Container) components [i];
        if (container.getName () != null) {
           System.out.println ("name=" + container.getName ());
        }
      }
    }
  } // locateNewData ()

  /**
   * Builds a column of server, user and password rows, a button wired to this dialog and a
   * POP3/IMAP combo box, inside a borderless scroll pane.
   */
  public JScrollPane buildCasesPanel () {
    final int YPAD = 10;
    JPanel panel = new JPanel ();
    panel.setBorder (null);
    panel.setLayout (new ColumnLayout ());
    panel.add (buildTextInputField ("server", Content.getString ("server"), "pop3://", true));
    panel.add (buildTextInputField ("user", Content.getString ("user")));
    panel.add (buildTextInputField ("password", Content.getString ("password")));
    JPanel panel1 = new JPanel ();
    // With no name set, a click on this button falls to the last inner branch of actionPerformed
    // and prints the event.
    currentButton = new JButton (Content.getString ("usecurrent"));
    currentButton.addActionListener (this);
    panel1.add (Box.createHorizontalStrut (100));
    panel1.add (currentButton);
    panel.add (panel1);
    panel.add (Box.createVerticalStrut (YPAD));
    JPanel panel2 = new JPanel ();
    JLabel label = new JLabel (Content.getString ("defaultprotocol"));
    label.setPreferredSize (new Dimension (100, 20));
    JComboBox box = new JComboBox ();
    box.setPreferredSize (new Dimension (100, 20));
    box.addItem ("POP3");
    box.addItem ("IMAP");
    panel2.add (label);
    panel2.add (box);
    panel.add (panel2);
    panel.add (Box.createVerticalStrut (YPAD));
    JScrollPane pane = new JScrollPane (panel);
    pane.setBorder (null);
    return pane;
  } // buildCasesPanel ()

  public JScrollPane buildBrowserPanel () {
    JPanel panel = new JPanel ();
    panel.setLayout (new ColumnLayout ());
    panel.add (buildTextInputField ("homepage", Content.getString ("homepage"), "http://www.startpage.example", true));
    // Only the exact name Massive gets the unnamed use-current button; any other name gets a
    // button named browsecurrent.
    if (application.getApplicationName ().equals ("Massive")) {
      JPanel panel1 = new JPanel ();
      JButton button = new JButton (Content.getString ("usecurrent"));
      panel1.add (Box.createHorizontalStrut (100));
      panel1.add (button);
      panel.add (panel1);
    } else {
      JPanel panel1 = new JPanel ();
      JButton button = new JButton (Content.getString ("browsecurrent"));
      button.setName ("browsecurrent");
      panel1.add (Box.createHorizontalStrut (100)); // pad
      panel1.add (button);
      panel.add (panel1);
    }
    /* proxy */
    panel.add (buildTextInputField ("proxyserver", Content.getString ("proxyserver"), "", true));
    // Proxy fields start empty and are not linked to the properties ProxySetup writes.
    panel.add (buildTextInputField ("proxyport", Content.getString ("proxyport"), "", true));
    JScrollPane pane = new JScrollPane (panel);
    pane.setBorder (null);
    return pane;
  } // buildBrowserPanel ()

  /**
   * Builds a license row and a button named checkforupdates in a borderless scroll pane.
   */
  public JScrollPane buildLicensePanel () {
    JPanel panel = new JPanel ();
    panel.setLayout (new ColumnLayout ());
    panel.add (buildTextInputField ("license", Content.getString ("license"), "", true));
    JPanel panel1 = new JPanel ();
    JButton button = new JButton (Content.getString ("checkforupdates"));
    button.setName ("checkforupdates");
    panel1.add (Box.createHorizontalStrut (100)); // pad
    panel1.add (button);
    panel.add (panel1);
    JScrollPane pane = new JScrollPane (panel);
    pane.setBorder (null);
    return pane;
  } // buildLicensePanel ()

  /**
   * Builds a server row and a button named usecurrent in a borderless scroll pane.
   */
  public JScrollPane buildErraticPanel () {
    JPanel panel = new JPanel ();
    panel.setLayout (new ColumnLayout ());
    panel.add (buildTextInputField ("server", Content.getString ("server"), "", true));
    JPanel panel1 = new JPanel ();
    JButton button = new JButton (Content.getString ("usecurrent"));
    button.setName ("usecurrent");
    panel1.add (Box.createHorizontalStrut (100)); // pad
    panel1.add (button);
    panel.add (panel1);
    JScrollPane pane = new JScrollPane (panel);
    pane.setBorder (null);
    return pane;
  } // buildErraticPanel ()


  private JPanel buildNewPanel () {
    return null;
  } // buildNewPanel ()


  /**
   * Shorthand for a row with empty initial text that does not request focus.
   */
  public JPanel buildTextInputField (String name, String label) {
    return buildTextInputField (name, label, "", false);
  } // buildTextInputField ()

  /**
   * Returns a row with a 100-pixel label and a 160x22 field carrying the given name; Enter in the
   * field fires actionPerformed with a JTextField source, which is only printed.
   */
  public JPanel buildTextInputField (String name, String label, String value, boolean focus) {
    JPanel lp = new JPanel ();
    JLabel lpl = new JLabel (label);
    lpl.setPreferredSize (new Dimension (100, 20));
    JTextField f = new JTextField (value);
    if (focus) {
      f.requestFocus (true);
    }
    f.setPreferredSize (new Dimension (160, 22));
    f.addActionListener (this);
    f.setName (name);
    lp.add (lpl);
    lp.add (f);
    return lp;
  } // buildTextInputField ()

  /**
   * OK and Cancel both just hide the dialog, so neither saves nor reverts anything; Import and
   * Export hide it, run a file chooser, print the chosen name and show the dialog again.
   */
  public void actionPerformed (ActionEvent event) {
    if (event.getSource () instanceof JButton) {
      JButton source = (JButton) event.getSource ();
      if (source.equals (okButton)) {
        setVisible (false);
      } else if (source.equals (cancelButton)) {
        setVisible (false);
      } else if (source.equals (importButton)) {
        // Hiding first keeps the modal dialog from sitting over the chooser; setVisible(true)
        // afterwards blocks again until the dialog is closed.
        setVisible (false);
        JFileChooser chooser = new JFileChooser ();
        if (chooser.showOpenDialog (application.getApplicationFrame ()) == JFileChooser.APPROVE_OPTION) {
          System.out.println ("Open file: " + chooser.getSelectedFile ().getName ());
        }
        setVisible (true);
      } else if (source.equals (exportButton)) {
        setVisible (false);
        JFileChooser chooser = new JFileChooser ();
        if (chooser.showSaveDialog (application.getApplicationFrame ()) == JFileChooser.APPROVE_OPTION) {
          System.out.println ("Save file: " + chooser.getSelectedFile ().getName ());
        }
        setVisible (true);
      } else if (source.getName () != null) {
        if (source.getName ().equals ("checkforupdates")) {
          JOptionPane.showMessageDialog (this, "dsf");
        } else if (source.getName ().equals ("browsecurrent")) {
          JOptionPane.showMessageDialog (this, "dsf");
        }
      } else {
        System.out.println (event);
      }
    } else {
      System.out.println (event);
    }
  } // actionPerformed ()

  /**
   * Opens the dialog for an application with an empty name; dispose on close releases the window
   * instead of only hiding it.
   */
  public static void main (String [] args) {
    State state = new State (new Application ("", null, null));
    state.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
    state.setVisible (true);
  } // main ()

} // State
