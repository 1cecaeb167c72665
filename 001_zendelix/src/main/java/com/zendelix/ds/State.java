/*
 * Provides a modal, tabbed preferences dialog and static routines that save each application's
 * settings as a properties file in a per-company folder. load finds the folder through
 * StateUtility.getCompanyPath, reads application.<name>.properties and caches the result per
 * Application. It reuses that cached copy until the application's invalid flag is set. store sets
 * that flag, reloads, fills the caller's map with each stored value it does not override, and
 * writes the merged set back; saveState wraps one or two pairs for store.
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
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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

/**
 * Acts as its own Runnable, key post-processor and action listener for what it builds, so
 * actionPerformed must tell event sources apart by identity or component name.
 */
public class State extends JDialog implements Runnable,
    KeyEventPostProcessor, ActionListener {

    //application dialogs:
    private JButton importButton;
    private JButton exportButton;
 
    /**
     * Assigned twice in the constructor; the final value is the OK button in the bottom row, the
     * instance actionPerformed compares against. The same holds for cancelButton.
     */
    private JButton okButton;
    private JButton cancelButton;
    private JButton apply;
    
    private JPanel buttons;
    private JPanel selection;

    /**
     * Created by buildCasesPanel without a component name, so its clicks fall through
     * actionPerformed to the last branch, which prints the event.
     */
    private JButton currentButton;
    private Application application;    

    private JTabbedPane tabs;
    
    /**
     * Set only by the static initializer; when true, load, store and run print diagnostic detail.
     */
    private static boolean verbose = false;
    
    public static final String DS_STATE_VERBOSE = "zendelix.state-verbose";    
    static {
        // Verbose output is enabled only when the property is exactly "true"; otherwise "false" is
        // written back. If property access is forbidden, the exception is logged and verbose stays
        // false.
        try {
            String ok = System.getProperty(DS_STATE_VERBOSE);
            if ((ok != null) && ok.equals("true")) verbose = true;
            else System.setProperty(DS_STATE_VERBOSE, "false");
        }
        catch (AccessControlException e) {
            com.zendelix.ds.console.Console.warn(State.class, e);
        }
    }

    /**
     * Maps each Application instance to its last loaded Properties; created lazily by load and
     * never cleared, so staleness rests on the application's invalid flag.
     */
    private static Hashtable cache;
            
    public State(Application application) {
        
        // Modal and owned by the application frame, so setVisible(true) blocks the caller until
        // the dialog is hidden.
        super(application.getApplicationFrame(), "Preferences", true);
        this.application = application;
        
        setSize(540, 380);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setLocationRelativeTo(application.getApplicationFrame());
        
        setName("preferences");
        
        JPanel container = new JPanel();
        container.setLayout(new BorderLayout());
        
        tabs = new JTabbedPane();
        // buildBrowserPanel reads the application name, so application must be assigned before
        // these tabs are built.
        tabs.addTab(Content.getString("cases"), null, buildCasesPanel());
        tabs.addTab(Content.getString("erratic"), null, buildErraticPanel());
        tabs.addTab(Content.getString("massive"), null, buildBrowserPanel());
        tabs.addTab(Content.getString("license"), null, buildLicensePanel());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        
        this.getRootPane().setDefaultButton(okButton);
                        
        container.add(tabs, BorderLayout.CENTER);
        
        // 1. Create the buttons.
       
        buttons = new JPanel();       
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));        
        importButton = new JButton("Import...");
        exportButton = new JButton("Export...");
 
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
 
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        buttons.add(Box.createHorizontalStrut(6));
        buttons.add(cancelButton);
        this.getRootPane().setDefaultButton(okButton);
   
        // Only the two JButtons in the row pass the instanceof test; the glue and strut are
        // skipped. Each button gets an 80-pixel preferred width and this dialog as listener.
        for (int i = 0; i < buttons.getComponentCount(); i++)
            if (buttons.getComponent(i) instanceof JButton) {
                       
                JButton button = ((JButton)buttons.getComponent(i));
                button.setPreferredSize(new Dimension(80, button.getPreferredSize().height));
                button.setMargin(new Insets(2, 2, 2, 2));
                button.setBounds(2, 2, 2, 2);
                button.addActionListener(this);
            }
       
        container.add(buttons, BorderLayout.SOUTH);

        getContentPane().add(container);
        
        // Registers with the current keyboard focus manager, so postProcessKeyEvent sees key
        // events from every window until it removes itself on Escape.
        KeyboardFocusManager focus = 
            KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focus.addKeyEventPostProcessor(this);             
            
        }

    /**
     * With verbose set, loads this application's state and lists it to standard output; otherwise
     * does nothing.
     */
    public void run() {
        if (verbose) load(application).list(System.out);
    }

    /**
     * Returns null only for a null application. A path or read failure yields a fresh empty
     * Properties that is not cached, while a missing file yields an empty one that is.
     */
    public static Properties load(Application application) {
    
        if (verbose) Console.info(State.class, "Load");
    
        if (application == null) {
            Console.info(State.class, "application == null");
            return null;
        }    

        // The cached entry is served only while the application reports valid state; store sets
        // the flag so the next load rereads the file.
        if (cache != null) {
            if (cache.get(application) != null) {
                if (!application.isStateInvalid()) {
                    if (verbose) Console.info(State.class, "Cached entry served");
                    return (Properties)cache.get(application);
                }
                else if (verbose) Console.info(State.class, "State invalid, needs refresh");
            }
        }

        // The file name derives from the application name, lower-cased with spaces turned into
        // underscores: "My App" gives application.my_app.properties.
        String application_name = application.getApplicationName().toLowerCase();
        application_name = application_name.replace(' ', '_');

        Properties properties = new Properties();

        String home;
        try {
            // With an empty filename getCompanyPath returns the folder plus a slash; if system
            // properties cannot be read it throws and nothing is loaded.
            home = StateUtility.getCompanyPath(application.getCompanyNameAsPath(), "");
            if (verbose) Console.info(State.class, application.getCompanyNameAsPath() + ".home=" + home);
        }
        catch (StatePathUnavailable e) {
            Console.warn(State.class, e);

            //hopeless
            return new Properties();
        }

        try {
            properties.load(new FileInputStream(home + "/application." + application_name + ".properties"));
        }
        catch (AccessControlException e) {
            Console.warn(State.class, e);
            return new Properties();
        }
        catch (FileNotFoundException e) {
            // A missing file is not an error: the empty Properties goes on to be cached and marked
            // valid, so later loads serve it without reading the disk.
            Console.info(State.class, "No preference file");
        }
        catch (IOException e) {
            Console.warn(State.class, e);
            return new Properties();
        }

        // A stored ignore=true hides all saved settings: callers get an empty set and nothing new
        // is cached.
        String ignore = (String)properties.get("ignore");
        if (ignore != null) {
            if (ignore.equals("true")) return new Properties();
        }

        if (properties == null) return new Properties();

        // Caching the result and clearing the invalid flag together let the check above return
        // this same object until the next store.
        if (cache == null) cache = new Hashtable();
        cache.put(application, properties);
        application.setStateInvalid(false);
        return properties;
    }
    
    /**
     * Writes the caller's entries merged over the stored ones. The caller's map is modified,
     * gaining each stored key it lacks, and nothing is written when the stored state is read-only.
     */
    public static void store(Application application, Map map) { 
           
        if (verbose) Console.info(State.class, "Store");
    
        // Version tag and read-only flag are preset in the outgoing set; a differing stored
        // version is only warned about, never rejected.
        String storeVersion = "2006.07";
        Properties properties = new Properties();
        properties.setProperty(StateConstants.DS_READONLY, StateConstants.FALSE);
        properties.setProperty(StateConstants.DS_VERSION, storeVersion);        
               
        // Setting the flag first forces the load below to reread the file instead of serving the
        // cached copy.
        application.setStateInvalid(true); //we are logically invalid (state differs from cache)
        Properties current = State.load(application);//yes, copy over
        String version = current.getProperty(StateConstants.DS_VERSION);
        if ((version == null) || (!version.equals(storeVersion))) {
            if (version == null) Console.warn(State.class, "First state");            
            else Console.warn(State.class, "State version may be incompatible - " + version);                
        }            
            
        // A stored DS_READONLY equal to TRUE aborts the whole store with a warning.
        String readonly = current.getProperty(StateConstants.DS_READONLY);
        if ((readonly != null) && (readonly.equals(StateConstants.TRUE))) {
            Console.warn(State.class, "State is read only, store denied");            
            return;            
        }
        //now if something is differently set
        Enumeration keys = current.keys();
        String key = null;
        // The caller's values win; any stored key whose map value is null is filled in. Stored
        // {a=1, b=2} with map {b=3} gives {a=1, b=3}.
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            if (map.get(key) == null) //ie if not overrided
                map.put(key, current.getProperty(key));
        }

        // Because the stored keys were copied into map, this also replaces the two presets with
        // any stored values for them; the presets remain only when the file lacks those keys.
        properties.putAll(map);        
            
        if (verbose) properties.list(System.out);
            
        try {
            String application_name = "";
            application_name = application.getApplicationName().toLowerCase();
            application_name = application_name.replace(' ', '_');        
                
            String home = StateUtility.getCompanyPath(application.getCompanyNameAsPath(), "");
            if (verbose) Console.info(State.class, home);
        
            File storage = new File(home);
            // An existing folder must be readable and writable, else the user gets a message
            // dialog and nothing is written; a missing folder is created below.
            if (storage.isDirectory()) {
                if (storage.canRead() && storage.canWrite()) {
                    properties.store(new FileOutputStream(home + "/application." + application_name
                        + ".properties"),
                        (String)"Darkstar - "
                        + application.getApplicationName());
                    // The cached Properties no longer match the file, so the flag stays set and
                    // the next load rereads it.
                    application.setStateInvalid(true); //cache now differs from stored state
                }
                else {
                    JOptionPane.showMessageDialog(application.getApplicationFrame(),
                            "No read/write access to home folder");
                }
            }
            else {
            
                Console.info(State.class, "Creating /.zendelix in home folder");

                // File.mkdir creates only the last path element, so a missing parent makes it
                // fail. On success the store is retried with the already merged map and now finds
                // the folder.
                if (storage.mkdir()) 
                    store(application, map); //try again
                else
                    Console.info(State.class, "Make directory failed");
            }
        }
        catch (AccessControlException e) {
            Console.warn(State.class, e);
        }
        catch (StatePathUnavailable e) {
            Console.warn(State.class, e);
        }
        catch (Exception e) {
            Console.warn(State.class, e);            
        }
    }
    
    public static void saveState(Application application, String key, String value) {
        try {
            HashMap map = new HashMap();
            map.put(key, value);
            store(application, map);
        }
        catch (AccessControlException e) {
            Console.warn(State.class, e);
        }
    }    
    
    /**
     * Stores two pairs in one write; if key2 equals key, value2 replaces value.
     */
    public static void saveState(Application application, String key, String value,
        String key2, String value2) {
        try {
            HashMap map = new HashMap();
            map.put(key, value);
            map.put(key2, value2);
            store(application, map);
        }
        catch (AccessControlException e) {
            Console.warn(State.class, e);
        }
    }
    
    /**
     * Visits only the direct children of the tab pane and prints the name of each one that has a
     * name; nested fields are not reached.
     */
    private void locateNewData() {
        System.out.println("locate new data");
        Container container;
        Component[] components = tabs.getComponents();
        int i = 0;
        while (i < components.length) {
            if (components[i] instanceof Container) {
                container = (Container)components[i];
                if (container.getName() != null) {
                    System.out.println("name="+container.getName());
                }
            }
            i++;
        }
    }
    
    /**
     * Server, user and password fields, a use-current button and a protocol choice in a borderless
     * scroll pane; only the server field is pre-filled and requests focus.
     */
    public JScrollPane buildCasesPanel() {  
        
        JPanel wrap = new JPanel();
        wrap.setBorder(null);
        wrap.setLayout(new ColumnLayout());
            
        wrap.add(buildTextInputField("server", Content.getString("server"), "pop3://", true)); 
        wrap.add(buildTextInputField("user", Content.getString("user")));
        wrap.add(buildTextInputField("password", Content.getString("password")));
        
        JPanel current = new JPanel();
        currentButton = new JButton(Content.getString("usecurrent"));
        currentButton.addActionListener(this);
        current.add(Box.createHorizontalStrut(100));
        current.add(currentButton);
        
        wrap.add(current);
        
        wrap.add(Box.createVerticalStrut(10));
        JPanel protoPanel = new JPanel();
        JLabel protoLabel = new JLabel(Content.getString("defaultprotocol"));
        protoLabel.setPreferredSize(new Dimension(100, 20));
        final JComboBox chooseProtocol = new JComboBox();
        chooseProtocol.setPreferredSize(new Dimension(100, 20));
        chooseProtocol.addItem("POP3");
        chooseProtocol.addItem("IMAP");
        
        protoPanel.add(protoLabel);
        protoPanel.add(chooseProtocol);
        
        wrap.add(protoPanel);
        
        wrap.add(Box.createVerticalStrut(10));
        
        JScrollPane swrap = new JScrollPane(wrap);
        swrap.setBorder(null);
        return swrap;
    }
    
    /**
     * The button depends on the application name: exactly "Massive" gets an unnamed use-current
     * button, any other name gets one named browsecurrent, which actionPerformed checks for.
     */
    public JScrollPane buildBrowserPanel() { 

        JPanel wrap = new JPanel();
        wrap.setLayout(new ColumnLayout());
    
        wrap.add(buildTextInputField("homepage", Content.getString("homepage"), "http://www.startpage.example", true));
        if (application.getApplicationName().equals("Massive")) {
            JPanel current = new JPanel();
            JButton usecurrent = new JButton(Content.getString("usecurrent"));
            current.add(Box.createHorizontalStrut(100));
            current.add(usecurrent);
            wrap.add(current);
        }
        else {
            JPanel current = new JPanel();
            JButton browsecurrent = new JButton(Content.getString("browsecurrent"));
            browsecurrent.setName("browsecurrent");
            current.add(Box.createHorizontalStrut(100));
            current.add(browsecurrent);
            wrap.add(current);
        }
        wrap.add(buildTextInputField("proxyserver", Content.getString("proxyserver"), "", true ));
        wrap.add(buildTextInputField("proxyport", Content.getString("proxyport"), "", true));
        
        JScrollPane swrap = new JScrollPane(wrap);
        swrap.setBorder(null);
        return swrap;
    }
    
    public JScrollPane buildLicensePanel() { 
        
        JPanel wrap = new JPanel();
        wrap.setLayout(new ColumnLayout());
        
        wrap.add(buildTextInputField("license", Content.getString("license"), "", true));
        
        JPanel current = new JPanel();
        JButton checkforupdates = new JButton(Content.getString("checkforupdates"));
        checkforupdates.setName("checkforupdates");
        current.add(Box.createHorizontalStrut(100));
        current.add(checkforupdates);
        wrap.add(current);    
            
        JScrollPane swrap = new JScrollPane(wrap);
        swrap.setBorder(null);
        return swrap;
    }
    
    public JScrollPane buildErraticPanel() { 

        JPanel wrap = new JPanel();
        wrap.setLayout(new ColumnLayout());
        wrap.add(buildTextInputField("server", Content.getString("server"), "", true));

        JPanel current = new JPanel();
        JButton usecurrent = new JButton(Content.getString("usecurrent"));
        usecurrent.setName("usecurrent");
        current.add(Box.createHorizontalStrut(100));
        current.add(usecurrent);
        wrap.add(current);
               
        JScrollPane swrap = new JScrollPane(wrap);
        swrap.setBorder(null);
        return swrap;
    }
    
    private JPanel buildNewPanel() {
        return null;
    }
        
    public JPanel buildTextInputField(String name, String label) {
        return buildTextInputField(name, label, "", false);
    }
    
    /**
     * Puts a label and a text field side by side in a FlowLayout panel at fixed widths of 100 and
     * 160 pixels. The field's component name is set to the given key, so it can be found by name
     * rather than by label.
     */
    public JPanel buildTextInputField(String name, String label, String value, boolean focus) {
        
        JPanel lp = new JPanel();
        JLabel lpl = new JLabel(label);
        lpl.setPreferredSize(new Dimension(100, 20));
        JTextField field = new JTextField(value);
        if (focus) field.requestFocus(true);          
        field.setPreferredSize(new Dimension(160, 22));
        field.addActionListener(this);
        field.setName(name);
        lp.add(lpl);
        lp.add(field);
        
        return lp;
    }

    /**
     * OK and Cancel are matched by identity, other buttons by component name; anything else,
     * including Enter pressed in a text field, is printed to standard output.
     */
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() instanceof JButton) {
                    
            JButton b = (JButton)e.getSource();

            // OK and Cancel both only hide the dialog; neither reads nor stores the field values.
            if (b.equals(okButton)) setVisible(false);
            else if (b.equals(cancelButton)) setVisible(false);
            else if (b.equals(importButton)) {
            
                // The dialog is hidden while the chooser is open and shown again afterwards; being
                // modal, the final setVisible(true) blocks until it is hidden again. Only the
                // chosen file's name is printed.
                setVisible(false);
                JFileChooser chooser = new JFileChooser();
                int returnVal = chooser.showOpenDialog(application.getApplicationFrame());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("Open file: " + chooser.getSelectedFile().getName());
                }
                setVisible(true);
            }            
            else if (b.equals(exportButton)) {
            
                setVisible(false);
                JFileChooser chooser = new JFileChooser();
                int returnVal = chooser.showSaveDialog(application.getApplicationFrame());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("Save file: " + chooser.getSelectedFile().getName());
                }
                setVisible(true);
            }            
            else if (b.getName() != null) {
            
                if (b.getName().equals("checkforupdates")) 
                    JOptionPane.showMessageDialog(this, "dsf");
                else if (b.getName().equals("browsecurrent")) 
                    JOptionPane.showMessageDialog(this, "dsf");
            }
            else System.out.println(e);
         }
         else System.out.println(e);
    }

    /**
     * Runs for each key event the focus manager dispatches, in any window. It first passes the
     * event to key listeners on this dialog, then on Escape hides the dialog and unregisters, so
     * Escape works once per dialog instance.
     */
    public boolean postProcessKeyEvent(KeyEvent event) {
        super.processKeyEvent(event);
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            //unregister key listener
            KeyboardFocusManager focus = 
                KeyboardFocusManager.getCurrentKeyboardFocusManager();
            focus.removeKeyEventPostProcessor(this);       
        }    
        // Returning false leaves the event unconsumed, so other post-processors still receive it.
        return false;
    }

    public static void main(String[] args) {
    
        State state = new State(new Application("", null, null));
        state.setDefaultCloseOperation(EXIT_ON_CLOSE);
        state.setVisible(true);
    }    
}
