/*
 * Builds a dialog that shows the application's name, version and build, the JVM system properties
 * sorted by key, a memory panel and a license text, each in its own tab. The constructor fills the
 * property table through dumpSystem, then adds a top label, the tabs and a bottom pane. The bottom
 * pane is a close button, or a status bar when View reports running on Apple. The window listener,
 * the hide action, ESC through the key post-processor and the close button each call
 * mp.setRunning(false) before the dialog goes away. The static cacheAboutDialog and cache methods
 * do their work on background threads.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.osx.OSX;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class About
extends JDialog
implements KeyEventPostProcessor
{
    private JFrame parentFrame;
    
    private String aboutName;
    private String aboutVersion;
    private String aboutBuild;
    
    private SystemInfoModel tableModel;
    private JTable systemTable;
    
    /**
     * Assigned inside createPanes during construction. The listeners created earlier in the
     * constructor only read it when an event fires, which is after construction.
     */
    private MemoryPanel mp;
    
    private JTabbedPane tabs; 
    
    private WindowAdapter wa;
    private ActionListener ca;
    private JButton close;
    
    /**
     * Static, so the sorted key list and properties written by PropertyCache are shared by every
     * instance.
     */
    private static ArrayList cal;
    private static Properties cp;
    
    private static Thread ct;
    
    private MetaGlassPane meta;
    private Application app;
    
    private JPanel top;
    
    /**
     * Guards cacheAboutDialog so that the single static preload thread is started at most once.
     * Calling start twice on one Thread throws IllegalThreadStateException.
     */
    static boolean cached = false;
    
    static boolean debug = false;
    
    public static void cacheAboutDialog() {
        
        if (cached) {return;}
        
        cacheThread.start();
        cached = true;
        return;
    }
    
    private static Thread cacheThread = new AboutPreloadThread();
    
    /**
     * Each call creates and starts a new minimum-priority PropertyCache, replacing ct. The
     * thread's results land in the static cp and cal.
     */
    public static void cache() {
        ct = new PropertyCache(); 
        ct.setPriority(Thread.MIN_PRIORITY);
        ct.start();
    }
    
    /**
     * Used by AboutPreloadThread: no parent frame and an empty name, version and build.
     */
    public About(){
        this(null, "", "", "");
        
    }
    
    /**
     * Delegates to the four-argument constructor using the application's frame and labels, then
     * keeps the glass pane from doMetaGlassPane(false) so setVisible(false) can fade it.
     */
    public About(Application parent) {
        this(parent.getApplicationFrame(), parent.getApplicationName(),
                parent.getVersion(), parent.getBuild());
        meta = parent.doMetaGlassPane(false);
    }
        
    /** Creates a new About dialog
     @param p parentFrame The parentFrame frame to center the dialog
     @param name The name of the application
     @param version Version of the application (Eg 1.0 Beta)
     @param build Build of the application */
    public About(JFrame p, String name, String version, String build) {
        
        // The title is the localized "about2" string, a space, then the name; for example, main
        // passes "Application".
        super(p, Content.getString("about2")+ " " + name);
        
        // Used only for the debug timing message at the end of the constructor.
        long start = System.currentTimeMillis();
        
        parentFrame = p;
        aboutName = name;
        aboutVersion = version;
        aboutBuild = build;
        
        setName("about2");
        setSize(570, 400);
        setLocationRelativeTo(p);
        // Hiding instead of disposing keeps the dialog reusable; the windowClosing listener still
        // stops the memory panel.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        
        // setAlwaysOnTop can throw in restricted environments. Any Throwable is logged as a
        // warning and construction continues.
        try {
            setAlwaysOnTop(false);
        } catch (Throwable t) {
            Console.warn(this, t);
        }
            
        getContentPane().setLayout(new BorderLayout());
        
        // The model must exist before dumpSystem fills it.
        tableModel = new SystemInfoModel();
        systemTable = new JTable(tableModel);
        
        dumpSystem();
        
        wa = new WindowAdapter() {
            public void windowClosed(WindowEvent we) {mp.setRunning(false);}
            public void windowClosing(WindowEvent we) {mp.setRunning(false);}
        };
        addWindowListener(wa);
        
        // With no parent there is no listener. Otherwise a "UI" property change on the parent's
        // content pane re-applies the current look and feel to this dialog.
        if (p != null) {
            p.getContentPane().addPropertyChangeListener
                    ("UI", new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                            updateUI();
                        }});
        }
        
        JPanel tp = createTopPane();
        getContentPane().add(tp, BorderLayout.NORTH);
        
        getContentPane().add(createPanes(), BorderLayout.CENTER);
        // On Apple there is no close button, so the close and ca fields stay null, which cleanup
        // checks for.
        if (!View.isRunningOnApple()) {
            getContentPane().add(createBottomPane(), BorderLayout.SOUTH);
        } else {
            getContentPane().add(new StatusBar("", null), BorderLayout.SOUTH);
        }
        
        // This local shadows the close field. Unlike the close button, this action also calls
        // cleanup.
        AbstractAction close =  new AbstractAction() {
            	private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                if (About.debug) {Console.info(this, "Shutting down the About dialog");}
                mp.setRunning(false);
                cleanup();
            }
        };
        
        View.hideLogic(getRootPane(), close);
        
        // The post-processor receives key events from every focused component the manager
        // dispatches, not only this dialog. It is removed again on ESC and in cleanup.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        
        if (debug) {Console.info(this, "About dialog needed " + (System.currentTimeMillis() - start) + "ms");}
    
    }
    
    /** Updates the Look and Feel of the dialog's content pane. */
    private void updateUI(){
        
        SwingUtilities.updateComponentTreeUI(getContentPane());
    }
    
    /** Overridden setVisible for the dialog. Fades the meta glass pane when the dialog is hidden
     @param isVisible <CODE>true</CODE> for setting visible, <CODE>false</CODE> for hiding */
    public void setVisible(boolean isVisible) {
        
        // The dialog is hidden first; the glass pane fades only on hide and only when one was
        // supplied.
        super.setVisible(isVisible);
        
        if (!isVisible) {
            if (meta != null) {
                meta.fade();
            }
        }
    }
    
    /**
     * Re-centres the dialog on the new frame. The JDialog owner set at construction is unchanged.
     */
    public void setFrame(JFrame f) {
        parentFrame = f;
        setLocationRelativeTo(parentFrame);
    }
    
    /**
     * Keys are sorted by natural order, so "file.encoding" comes before "java.version". The
     * Properties object serves as the Hashtable for the ArrayList overload of update. If reading
     * properties is denied, the message is printed and the table stays empty.
     */
    private void dumpSystem() {
        try {
            Properties p = System.getProperties();
            
            ArrayList keyList = Collections.list(p.keys());
            Collections.sort(keyList);
            
            tableModel.update(keyList, p);
        } catch(AccessControlException e) {
            System.out.println("Exception: "+e.getMessage());
        }
    }
    
    /** Implementation of the KeyEventPostProcessor for handling the close
     of the dialog when the ESC key is pressed 
     @param event KeyEvent
     @return Always <CODE>false</CODE>, so other post processors still receive the event */
    public boolean postProcessKeyEvent(KeyEvent event) {
        
        // Delivers the event to the dialog's own key listeners before the ESC check.
        super.processKeyEvent(event);
        
        // ESC hides the dialog, which also fades the glass pane, and unregisters this processor. A
        // later setVisible(true) does not register it again.
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            mp.setRunning(false);
            setVisible(false);
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        }
        return false;
    }
    
    /** Sets up the top pane of the dialog 
     @return JPanel Returns the created top pane */
    private JPanel createTopPane() {
        top = new JPanel();
            // Borrows a fresh JTextArea's background so the header matches text areas under the
            // current look and feel.
            top.setBackground(new JTextArea().getBackground());
        top.setLayout(new BorderLayout());
        top.setBorder(View.emptyBorder());
        
        String label = "";
        // Takes the look and feel's menu font name for the HTML font face.
        String face = new JMenu().getFont().getName();
        
        label = "<html><body><font face="+face+"><b>" + aboutName + "</b><br><font size=-1>" +
                "Copyright 2010 Brightmoor";
        
        JLabel jl = new JLabel(label, JLabel.LEFT);
        jl.setName("about-info");
        
           top.add(jl, BorderLayout.CENTER);
        
        return top;
    }
    
    /** Assembles all the tabbed panes for display in the dialog
     @return JTabbedPane Returns the created and populated tabbed pane */
    private JTabbedPane createPanes(){
        
        // The tab order is about (0), system (1), memory (2) and license (3); showMemoryPane
        // depends on index 2.
        tabs = new JTabbedPane();
        tabs.setName("about-tabs");
        
        JTextArea ta;
        tabs.add(Content.getString("about2"), new JScrollPane(ta = new JTextArea()));
        
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        
        String prefix = "";
        
        // The vendor prefix is added only when the name lacks it, so "Application" gains the
        // prefix and an already-prefixed name is not doubled.
        if (!aboutName.startsWith("Brightmoor")){
            prefix = "Brightmoor ";
        }
        
        String text = prefix + aboutName + "\n" +
                "Version: " + aboutVersion + "\n" +
                "Build: " + aboutBuild + "\n" + "\n" +
                "\u00a9 Copyright Brightmoor Works 2006-" +
                2010 + ".  All rights reserved. " +
                "Built using the Brightmoor Application Framework and Brightmoor Sparks software protection technology." + 
                " Visit http://www.brightmoor.example" + "\n" + "\n" +
                "This product includes software developed by third parties. More information is available in the /ext folder.";
        
        ta.setText(text);
        
        // System info
        tabs.add(Content.getString("system"), new JScrollPane(systemTable));
        
        // License TAB
        
        JTextArea ta2 = new JTextArea("Brightmoor\nExampleville, NORWAY\nhttp://www.brightmoor.example\n\n" +
                "THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND " +
                "ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED " +
                "WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. " +
                "IN NO EVENT SHALL THE COPYRIGHT OWNER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, " +
                "INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, " +
                "BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, " +
                "OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, " +
                "WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) " +
                "ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE " +
                "POSSIBILITY OF SUCH DAMAGE.");
        
        ta2.setEditable(false);
        ta2.setLineWrap(true);
        ta2.setWrapStyleWord(true);
        
        // mp is first assigned here. Every close path dereferences it, so it must be set during
        // construction.
        tabs.add(Content.getString("memory"), mp = new MemoryPanel());
        
        JScrollPane jsp;
        tabs.add(Content.getString("license"), jsp = new JScrollPane(ta2));
        
        tabs.setSelectedIndex(0);
        
        return (tabs);
    }
    
    /**
     * Index 2 is the memory tab in the order built by createPanes.
     */
    public void showMemoryPane() {
        tabs.setSelectedIndex(2);
    }
    
    /** Creates the bottom pane holding the close button
     @return JPanel Returns the bottom panel */
    private JPanel createBottomPane(){
        
        JPanel bot = new JPanel();
        bot.setLayout(new BorderLayout());
        bot.setBorder(View.emptyBorder());
        
        // Assigns the close field. It is only created off Apple.
        close = new JButton(Content.getString("close"));
        close.setDefaultCapable(true);
        close.requestFocus();
        // ca is stored so cleanup can detach it. The button only hides the dialog and does not
        // call cleanup, so the dialog can be shown again.
        close.addActionListener(ca = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                mp.setRunning(false);
                setVisible(false);
            }
        });
        OSX.setSizeMini(close);
        
        bot.add(close, BorderLayout.EAST);
        
        return (bot);
    }
    
    /** Stops the memory panel, removes the listeners and hides the dialog */
    public void cleanup() {
        
        // Each step is null-checked because on Apple no button or listener was created. The key
        // post-processor is removed unconditionally.
        if (mp != null) {
            mp.setRunning(false);
        }
        
        if (ca != null && close != null) {
            close.removeActionListener(ca);
        }
        
        if (wa != null) {
            removeWindowListener(wa);
        }
        
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        
        removeAll();
        setVisible(false);
    }
    
    /**
     * Reports garbage collection of the dialog to Console.finalizeEvent.
     */
    protected void finalize()
    throws Throwable {
        super.finalize();
        Console.finalizeEvent(this);
    }
    
    /**
     * Reads the system properties once on its own thread and stores them and their sorted keys in
     * the static cp and cal.
     */
    private final static class PropertyCache extends Thread {
        private PropertyCache(){
            setName("Brightmoor - About Dialog Property Cacher");
        }
        public void run() {
            try {
                Console.info(this, "caching system properties");
                cp = System.getProperties();
                cal = Collections.list(cp.keys());
                Collections.sort(cal);
                Console.info(this, "caching completed");
            } catch(AccessControlException e) {
                System.out.println("Exception: " + e.getMessage());
            }
        }
        protected void finalize()
        throws Throwable {
            super.finalize();
            Console.finalizeEvent(this);
        }
    }
    
    /** Allows for local testing only */
    public static void main(String args[]) {
        
        // With no parent frame there is no UI listener, and meta stays null.
        final About a = new About(null, "Application", "1.0.0", "0");
        
        a.addWindowListener(new WindowAdapter(){
            // Needed because HIDE_ON_CLOSE alone would only hide the window.
            public void windowClosing(WindowEvent we) {System.exit(0);}
        });
        a.setVisible(true);
    }
    
    /**
     * Keeps keys and values in two parallel vectors, where row i is keyData[i] and valueData[i].
     * Both update methods clear the vectors, refill them and fire a structure change.
     */
    class SystemInfoModel extends AbstractTableModel {
        
        private Vector<Object> keyData = new Vector<Object>();
        private Vector<Object> valueData = new Vector<Object>();
        
        public SystemInfoModel(){}
        
        public int getRowCount() {
            return (keyData.size());
        }
        
        public int getColumnCount() {
            return (2);
        }
        
        /**
         * Every column reports String, so JTable uses its plain text renderer.
         */
        public Class<?> getColumnClass(int col) {
            return (String.class);
        }
        
        /**
         * Column 0 is the localized "key" heading; any other index gets "value".
         */
        public String getColumnName(int col) {
            if (col == 0) {
                return (Content.getString("key"));
            } else {
                return (Content.getString("value"));
            }
        }
        
        public Object getValueAt(int row, int col) {
            
            if (col == 0) {
                return (keyData.elementAt(row));
            } else {
                return (valueData.elementAt(row));
            }
        }
        
        
        /**
         * Pairs keys and values by position, taking one value per key. Both enumerations must
         * yield the same count in the same order.
         */
        public void update(Enumeration keys, Enumeration values) {
            
            keyData.removeAllElements();
            valueData.removeAllElements();
            
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                keyData.addElement(key);
                valueData.addElement(values.nextElement());
            }
            
            // A structure change makes JTable rebuild its columns and re-read their names.
            fireTableStructureChanged();
        }
        
        /**
         * Row order follows the list. Each key must be present in values, because a null lookup
         * makes toString throw a NullPointerException.
         */
        public void update(ArrayList keys, Hashtable values) {
            keyData.removeAllElements();
            valueData.removeAllElements();
            ListIterator li = keys.listIterator();
            while (li.hasNext()) {
                Object key = li.next();
                keyData.addElement(key);
                String value = values.get(key).toString();
                valueData.addElement(value);
            }
            fireTableStructureChanged();
        }
    }
    
    /** A simple gradient panel. This is not in use right now. */
    class GradientPane extends JPanel {
        
        /**
         * The initial bounds are replaced by the component's size on every paint.
         */
        private Rectangle2D.Double square = new Rectangle2D.Double(0,600,0,400);
        /**
         * Built once from the background at construction, so later background changes are not
         * reflected. Cyclic means the colours repeat beyond the two anchor points.
         */
        private GradientPaint gradient = new GradientPaint(0,600, this.getBackground(),
                400,100, this.getBackground().darker().darker(), true);
        
        public GradientPane() {}
        
        public void paintComponent(Graphics g) {
            
            if (!isVisible()) {return;}
            
            super.paintComponent(g);
            
            Graphics2D g2 = (Graphics2D) g;
            
            // The rectangle is stretched to cover the whole component before filling.
            square.setRect(0,0,getSize().getWidth(), getSize().getHeight());
            g2.setPaint(gradient);
            g2.fill(square);
        }
    }
}
