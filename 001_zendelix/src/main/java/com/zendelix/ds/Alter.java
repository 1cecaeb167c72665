/*
 * Builds a single-window text editor. The constructor decodes a component tree through Importer,
 * then finds the text area, toolbar and named buttons in it by id and wires key bindings, an Edit
 * menu, the status bar and file loading around them. The text area held in current is the shared
 * target of every action, of the font methods, of the open and save actions, and of the undo/redo
 * buttons handed out through the getters. Edit menu items reuse the layout buttons' actions, so a
 * menu item and its button run the same code. After the window is shown, a file named on the
 * command line, if any, is read in on a background thread.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import java.awt.event.KeyAdapter;
import java.awt.event.WindowAdapter;

public class Alter extends Application implements PropertyChangeListener {
    JTabbedPane tabs;
    StatusBar status;

    /** the name for the document */
    String name = "Document";

    /** the file name reference */
    String fileRef;

    int count = 0;

    /**
     * undoButton and redoButton come from the layout ids "undo" and "redo" and are handed out
     * through getters to the undo/redo setup after a file load.
     */
    JButton undoButton, redoButton, cutButton, copyButton, pasteButton;

    /** the current text pane */
    JTextArea current;

    /** the instance to the default font */
    Font defaultFont;

    /** the view menu instance */
    MenuView view;

    /** the assembly instance */
    Assembly assembly;

    /**
     * the action for lower casing the selected text on the active text area
     */
    TextCaseAction.LowerCaseAction lca = new TextCaseAction.LowerCaseAction();

    /**
     * the action for upper casing the selected text on the active text area
     */
    TextCaseAction.UpperCaseAction uca = new TextCaseAction.UpperCaseAction();

    /**
     * The steps below depend on their order: later lookups need the components the assembly
     * created, and the file read starts only after showApplication.
     */
    public Alter(String[] args) {
        super("Alter", args, new Dimension(733, 496));

        Console.initEvent(this);

        setVersion("1.0");
        setBuild("2007.06");

        tabs = new JTabbedPane();
        tabs.getInputMap().put(KeyStroke.getKeyStroke("control N"), "New");
        tabs.getActionMap().put("New", new AbstractAction("New") {
            public void actionPerformed(ActionEvent evt) { }
        });
        getApplicationFrame().getContentPane().add(tabs, BorderLayout.CENTER);
        getApplicationFrame().getContentPane().add(status = new StatusBar(),
            BorderLayout.SOUTH);

        // default the component tree
        assembly = Importer.decode(getClass());

        JPanel root = assembly.getPanel();

        tabs.add(root, "hello.xml");

        // When more than one Application instance is running, the login button in this window is
        // disabled.
        if (Application.getInstances().size() != 1) {
            JComponent sc = assembly.getComponentById("search");

            if (sc != null)
                ((JButton) sc)
                    .getAction()
                    .getValue(AbstractAction.ACCELERATOR_KEY);


            sc = assembly.getComponentById("login");
            if (sc != null)
                ((JButton) sc).setEnabled(false);
        }

        // track the undo/redo
        undoButton = (JButton) assembly.getComponentById("undo");
        redoButton = (JButton) assembly.getComponentById("redo");

        // The toolbar is moved from the assembly panel to the frame's NORTH edge, made
        // non-floating and given rollover borders; the login button inside it is hidden here and
        // again after layout.
        JComponent tools = assembly.getComponentById("tools");
        if (tools != null && tools instanceof JToolBar) {
            Console.info(this, tools);
            assembly.getComponentById("login").setVisible(false);

            JToolBar tools2 = (JToolBar) tools;
            tools2.setFloatable(false);
            tools2.setRollover(true);
            getApplicationFrame().getContentPane().add(tools2, BorderLayout.NORTH);
        }

        // The layout must hold a JTextArea with id "text"; this cast and every binding below
        // depend on it.
        current = (JTextArea) assembly.getComponentById("text");
        try {
            // Loads the autocomplete word list from a resource; the checked exception is rethrown
            // unchecked, so construction stops if it occurs.
            current.addKeyListener(new AlterAutocomplete(current));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        current.addCaretListener(new AlterLineHighlighter(this));
        current.setCaretColor(Color.RED);

        // Ctrl+F runs the search button's action, and Ctrl+U and Ctrl+L run the case actions on
        // the text area; getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl+Shift+F does
        // not match.
        current.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F &&
                    e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {

                    JButton b = (JButton) assembly.getComponentById("search");
                    b.getAction().actionPerformed(
                        new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "stupid"));
                } else if (e.getKeyCode() == KeyEvent.VK_U &&
                    e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {

                    uca.actionPerformed(new ActionEvent(current, ActionEvent.ACTION_PERFORMED, "stupid"));
                } else if (e.getKeyCode() == KeyEvent.VK_L &&
                    e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {

                    lca.actionPerformed(new ActionEvent(current, ActionEvent.ACTION_PERFORMED, "stupid"));
                }
            }
        });

        // defaultFont is the initial font at 16 points, plain; Ctrl+Enter restores it, and size
        // steps start from it.
        current.setFont(defaultFont =
            current.getFont().deriveFont( Font.PLAIN, 16f ));

        // Registered WHEN_IN_FOCUSED_WINDOW, so the size shortcuts fire whenever the frame has
        // focus, not only while the text area does.
        current.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setRelativeFontSize(true);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_PLUS,
            KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        current.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setRelativeFontSize(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
            KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        current.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                current.setFont(defaultFont);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
            KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        // word casing functions
        current.getActionMap().put(lca.getValue(Action.NAME), lca);
        current.getActionMap().put(uca.getValue(Action.NAME), uca);

        // The case actions are bound in the WHEN_FOCUSED map under their own names and
        // accelerators, so those keys work only while the text area has focus.
        current.getInputMap(JTextArea.WHEN_FOCUSED).put(
            (KeyStroke) lca.getValue(AbstractAction.ACCELERATOR_KEY),
            lca.getValue(Action.NAME));
        current.getInputMap(JTextArea.WHEN_FOCUSED).put(
            (KeyStroke) uca.getValue(AbstractAction.ACCELERATOR_KEY),
            uca.getValue(Action.NAME));

        // command operations on the current text area
        AlterFileLoader.OpenAction oa;
        // Open and save go in the WHEN_IN_FOCUSED_WINDOW map, so their accelerators work from
        // anywhere in the window; each gets this Alter to reach the text area, title and status
        // bar.
        current.getActionMap().put("open", oa = new AlterFileLoader.OpenAction(this));
        current.getInputMap(JTextArea.WHEN_IN_FOCUSED_WINDOW).put(
            (KeyStroke) oa.getValue(AlterFileLoader.OpenAction.ACCELERATOR_KEY),
            "open");

        AlterFileSaver.SaveAction sa;
        current.getActionMap().put("save", sa = new AlterFileSaver.SaveAction(this));
        current.getInputMap(JTextArea.WHEN_IN_FOCUSED_WINDOW).put(
            (KeyStroke) sa.getValue(AlterFileSaver.SaveAction.ACCELERATOR_KEY),
            "save");

        // Drops go through DragAndDrop, but this host only logs the dropped URL and loads nothing.
        current.setTransferHandler(
            new DragAndDrop(new DragAndDrop.DropHost() {
                public void readFile(URL url) { Console.info(this, "ALTER - " + url); }
            }));
        
        status.setStatus("1 : 1");
        // A Swing component has only one parent, so adding root here takes it out of tabs, and
        // BorderLayout shows root in the CENTER slot where tabs was.
        getApplicationFrame().getContentPane().add(root, BorderLayout.CENTER);
        getApplicationFrame().addWindowListener(new WindowAdapter() {
            // Each activation returns focus to the text area so its WHEN_FOCUSED bindings respond
            // without a click.
            public void windowActivated(WindowEvent e) {
                current.requestFocusInWindow();
            }
        });

        // hide the login button
        assembly.getComponentById("login").setVisible(false);

        // hook the menu
        JMenuBar menu = new JMenuBar();
        menu.add(new MenuFile(this));

        // default to the MenuEdit bar
        JMenu edit = new JMenu("Edit");
        edit.setMnemonic('E');
        edit.setName("edit");

        // initialize the menu
        edit.add(remodelButton("undo",
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("redo",
            KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(new JSeparator());

        edit.add(remodelButton("cut",
            KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("copy",
            KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("paste",
            KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));

        edit.add(remodelButton("delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)));
        edit.add(remodelButton("select-all",
            KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(new JSeparator());

        edit.add(remodelButton("word-wrap",
            KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("find",
            KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(new JSeparator());

        edit.add(remodelButton("upper-case",
            KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("lower-case",
            KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("increase-text-size",
            KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("decrease-text-size",
            KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));
        edit.add(remodelButton("normalize",
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask())));

        menu.add(edit);
        menu.add(view = new MenuView(this, false, true));
        menu.add(new MenuHelp(this));

        // The window is shown first; any file read then runs on its own thread.
        showApplication();

        // load the file if it is set
        try {
            // fileRef is tried as a URL first; for a plain path such as notes.txt the URL
            // constructor throws MalformedURLException, and the catch below retries it as a File
            // turned into a file: URL.
            if (fileRef != null) {
                status.setStatus(fileRef);
                status.setProgressIndeterminate(true);

                new Thread(new AlterReadFile(current, new URL(fileRef))).start();
            }
        } catch (MalformedURLException mue) {
            // not a URL, treat the argument as a local file path
            try {
                // The status text and the indeterminate progress were already set before the URL
                // constructor threw; this read's Finished callback clears the progress when it
                // ends.
                new Thread(new AlterReadFile(current,
                    new File(fileRef).toURI().toURL(), new AlterReadFile.Finished() {
                        public void done() {
                            status.setProgressIndeterminate(false);
                        }
                    })).start();
            } catch (MalformedURLException e) {
                // The path cannot be made into a URL either, so the failure is logged and the
                // progress indicator is stopped.
                Console.warn(this, e);
                status.setProgressIndeterminate(false);
            }
        }
    }

    /**
     * Create the association of the original button to our new reference for
     * the menu operations.
     *
     * @param name the value to associate with these operations
     * @param key the initial keystroke for this operation
     *
     * @return the JMenuItem representative of the button.
     */
    private JMenuItem remodelButton(String name, KeyStroke key) {
        // The component with this id must be an AbstractButton, or the cast throws.
        final AbstractButton b = (AbstractButton) assembly.getComponentById(name);

        // A missing id is logged and gets a placeholder item with no action, so the menu still
        // builds.
        if (b == null) {
            Console.warn(this, name);
            return new JMenuItem("NULL - " + name);
        }

        // The item shares the button's Action, so it runs the same code and follows the action's
        // enabled state; its text comes from Content for the id, replacing the action's name, and
        // key becomes its accelerator.
        return new JMenuItem() {{
            setAction(b.getAction());
            setName(name);
            setText(Content.getString(name));
            setAccelerator(key);
        }};
    }

    /**
     * Increase or decrease the font size
     *
     * @param larger will decrease if value is <b>false</b>
     */
    final void setRelativeFontSize(boolean larger) {
        // Shrinking stops at 1 point: a font of size 1 or less is left unchanged, so the size
        // never reaches 0.
        if (!larger && current.getFont().getSize() <= 1)
            return;

        int value = -1;
        if (larger)
            value = 1;

        // The size steps by one point and the style is forced to plain: a 16-point font becomes 17
        // when larger and 15 when smaller. The int sum widens to float, selecting deriveFont(int,
        // float).
        setTextFont(current.getFont().deriveFont(Font.PLAIN, current.getFont().getSize() + value));
    }

    /**
     * Assign the font to the current text area
     *
     * @param font the value to be set
     */
    public void setTextFont(Font font) {
        // revalidate and repaint make the layout and the display pick up the new font metrics at
        // once.
        current.setFont(font);

        current.revalidate();
        current.repaint();
    }

    /**
     * @return the font used by the current text area, or null if there is none
     */
    public Font getTextFont() {
        return current == null ? null :
            current.getFont();
    }

    /**
     * Populate any trailing arguments.
     *
     * @param args the arguments supplied to the command line
     */
    protected void processArguments(String[] args) {
        super.processArguments(args);

        // Each argument in turn overwrites fileRef, so with several arguments only the last one is
        // loaded; with none, fileRef is not assigned here.
        for (int i = 0; i < args.length; i++) {
            fileRef = args[i];

            Console.info(this, args[i]);
        }
    }

    /*
     * -----------------------------------------------------------------
     * java.beans.PropertyChangeListener methods
     * -----------------------------------------------------------------
     */

    /**
     * This method gets called when a bound property is changed.
     *
     * @param evt A PropertyChangeEvent object describing the event source and
     * the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value must be an AlterLineHighlighter.LineData; any other event that reaches
        // this listener fails the cast.
        AlterLineHighlighter.LineData ld =
            (AlterLineHighlighter.LineData) evt.getNewValue();

        status.setStatus(ld.line + " : " + ld.position);
    }

    public JButton getUndoButton() {
        return undoButton;
    }

    public JButton getRedoButton() {
        return redoButton;
    }

    public JTextArea getCurrent() {
        return current;
    }

    public MenuView getMenuView() {
        return super.getMenuView();
    }

    public StatusBar getStatusbar() {
        return status;
    }

    /*
     *  Launch the application.
     */
    public static void main(String[] args) {
        // Starts the editor by passing this class and the arguments to Application.launch.
        Application.launch(com.zendelix.ds.Alter.class, args);
    }
}
