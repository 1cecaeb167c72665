/*
 * Runs a plain-text editor window: create builds the frame from a layout assembly and wires up the
 * "text" area, the toolbar, the status bar, the key bindings and an Edit menu whose items reuse
 * the toolbar buttons' actions. processArguments records the last command-line argument in
 * fileRef. The constructor then loads that reference on a background AlterReadFile thread before
 * attaching undo/redo to the text area. Caret moves reach the status bar through propertyChange,
 * which shows "line : position". The getters give the loader, the saver and the menus access to
 * the shared text area, the undo/redo buttons, the status bar and the view menu.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URI;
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
import javax.swing.text.PlainDocument;

/**
 * Alter application
 */
public class Alter extends Application
        implements PropertyChangeListener {

    JTabbedPane tabs;
    StatusBar status;
    String name = "Document";
    /**
     * Last command-line argument, set by processArguments; when it is null no file is read at
     * start.
     */
    String fileRef;
    int count = 0;
    JButton undoButton;
    JButton redoButton;
    JButton cutButton;
    JButton copyButton;
    JButton pasteButton;
    /**
     * The single editable text area, looked up as "text" in the assembly; the key handlers and the
     * file threads reach it directly or through getCurrent.
     */
    JTextArea current;
    /**
     * Plain 16-point font set in create; Ctrl+Enter restores it.
     */
    Font defaultFont;
    MenuView view;
    Assembly assembly;

    /**
     * Shared by every Alter instance; create binds them into the text area's action and input maps
     * and also fires them from its Ctrl+L and Ctrl+U key listener.
     */
    static TextCaseAction.LowerCaseAction lca = 
        new TextCaseAction.LowerCaseAction();
    static TextCaseAction.UpperCaseAction uca =
        new TextCaseAction.UpperCaseAction();

    public Alter(String[] args) {
        super("Alter", args, new Dimension(733,496));

        // The window is shown before the initial file is read, so the text fills in while it is
        // visible.
        showApplication();

        try {
            if (fileRef != null) {
                status.setStatus(fileRef);
                status.setProgressIndeterminate(true);
                // Reading runs on its own thread; done() stops the indeterminate progress and only
                // then attaches undo/redo to the filled text area.
                new Thread(new AlterReadFile(current, 
                            toUrl(fileRef), new AlterReadFile.Finished() {
                    public void done() {
                        status.setProgressIndeterminate(false);
                        AlterUndoRedo.create(current, undoButton, redoButton);
                    }
                })).start();
            } else {
                // With no file to load, undo/redo is attached at once.
                AlterUndoRedo.create(current, undoButton, redoButton);
            }
        } catch (MalformedURLException e) {
            // A reference that is neither a URL nor an existing file ends up here: the warning is
            // logged and the editor starts empty with undo/redo attached.
            Console.warn(this,e);
            status.setProgressIndeterminate(false);
            AlterUndoRedo.create(current, undoButton, redoButton);
        }
    }

    /**
     * Tries ref as a URL first and falls back to a local path. For "notes.txt", new URL fails
     * because there is no protocol; if notes.txt is an existing regular file, its file: URL is
     * returned, otherwise the first MalformedURLException is rethrown.
     */
    private static URL toUrl(String ref) throws MalformedURLException {
        try {
            return new URL(ref);
        } catch (MalformedURLException e) {
            File file = new File(ref);
            if (!file.isFile()) throw e;
            return file.toURI().toURL();
        }
    }


    /** 
     * creation sequence
     */
    public void create() {

        Console.initEvent(this);

        setVersion("1.0");
        setBuild("2007.06");

        // create tab for documents, login, etc.
        tabs = new JTabbedPane();
        tabs.getInputMap().put(KeyStroke.getKeyStroke("control N"), "New");
        tabs.getActionMap().put("New", new AbstractAction("New") {
            public void actionPerformed(ActionEvent evt) {
            }
        });
        getApplicationFrame().getContentPane().add(tabs, BorderLayout.CENTER);

        // create status bar
        getApplicationFrame().getContentPane().add(
                status = new StatusBar(), BorderLayout.SOUTH);
        status.setParentFrame(getApplicationFrame());

        // create initial document (text area)
        assembly = Importer.decode(this.getClass());
        // Importer.decode builds the layout for this class; its panel holds every component
        // fetched below by id.
        final JPanel panel = (JPanel) assembly.getPanel();
        tabs.add(panel, "hello.xml");

        // When getInstances() reports anything other than exactly one instance, the login button
        // is disabled.
        if ( getInstances().size() != 1) {
            JComponent c = assembly.getComponentById("search");
            if (c != null) {
                ((JButton) c).getAction().getValue(AbstractAction.ACCELERATOR_KEY);
            }
            c = assembly.getComponentById("login");
            if (c != null) {
                ((JButton) c).setEnabled(false);
            }
	}

        // decode assembly over document
        undoButton = (JButton) assembly.getComponentById("undo");
        redoButton = (JButton) assembly.getComponentById("redo");

        // A JToolBar with id "tools" moves to the NORTH region with its login button hidden,
        // floating off and rollover on; instanceof is false for null, so an absent toolbar is
        // skipped.
        JComponent c = assembly.getComponentById("tools");
        if (c != null && c instanceof JToolBar) {
            Console.info(this,c);
            JComponent c2 = assembly.getComponentById("login");
            c2.setVisible(false);
            JToolBar tb = (JToolBar) c;
            tb.setFloatable(false);
            tb.setRollover(true);
            getApplicationFrame().getContentPane().add(tb, BorderLayout.NORTH);
        }

        current = (JTextArea) assembly.getComponentById("text");
        Console.info(this,current);

        // Ctrl+Space opens the autocomplete popup.
        current.addKeyListener(new AlterAutocomplete(current));
        
        // The highlighter is given this Alter, which receives LineData through propertyChange and
        // updates the status bar.
        current.addCaretListener(new AlterLineHighlighter(this));
        current.setCaretColor(Color.RED);

        // getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl+Shift+F does not match.
        // consume keeps the text area's own key bindings from also handling the key. 1001 is
        // ActionEvent.ACTION_PERFORMED.
        current.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F && e.getModifiersEx() == java.awt.event.KeyEvent.CTRL_DOWN_MASK) {
                    JButton b = (JButton) assembly.getComponentById("search");
                    b.getAction().actionPerformed( new ActionEvent(b, 1001, "stupid"));
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_U && e.getModifiersEx() == java.awt.event.KeyEvent.CTRL_DOWN_MASK) {
                    uca.actionPerformed( new ActionEvent(current, 1001, "stupid"));
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_L && e.getModifiersEx() == java.awt.event.KeyEvent.CTRL_DOWN_MASK) {
                    lca.actionPerformed( new ActionEvent(current, 1001, "stupid"));
                    e.consume();
		}
	    }
        });
        // Sets a plain 16-point font and keeps it in defaultFont as the size to return to.
        current.setFont(defaultFont = current.getFont().deriveFont(Font.PLAIN, 16));
        // The stroke needs Ctrl plus the menu shortcut key; where the shortcut key is Ctrl the two
        // masks coincide, so plain Ctrl+Plus works. WHEN_IN_FOCUSED_WINDOW makes it fire anywhere
        // in the window.
        current.registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    setRelativeFontSize(true);
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, java.awt.event.KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
            

        current.registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    setRelativeFontSize(false);
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, java.awt.event.KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
            
        // Ctrl+Enter restores defaultFont, reverting any number of size steps at once.
        current.registerKeyboardAction(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    current.setFont(defaultFont);
                }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, java.awt.event.KeyEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
            JComponent.WHEN_IN_FOCUSED_WINDOW);



        Console.info(this,"-------------------");
        Console.info(this,lca);
        Console.info(this,lca.getValue(Action.NAME));
        Console.info(this,current.getActionMap());

        // Binds the case actions by their names so that their own accelerators work while the text
        // area has focus.
        current.getActionMap().put(lca.getValue(Action.NAME), lca);
        current.getActionMap().put(uca.getValue(Action.NAME), uca);
        current.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) lca.getValue(Action.ACCELERATOR_KEY), lca.getValue(Action.NAME));
        current.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) uca.getValue(Action.ACCELERATOR_KEY), uca.getValue(Action.NAME));

        // Open and save are bound window-wide to the accelerators their constructors set: the menu
        // shortcut key plus O and plus S.
        AlterFileLoader.OpenAction oa = null;
        current.getActionMap().put("open", oa=new AlterFileLoader.OpenAction(this));
        current.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) oa.getValue(Action.ACCELERATOR_KEY), "open");
        AlterFileSaver.SaveAction sa = null;
        current.getActionMap().put("save", sa=new AlterFileSaver.SaveAction(this));
        current.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) sa.getValue(Action.ACCELERATOR_KEY), "save");

        // A dropped file swaps in a fresh empty document before AlterFileLoader appends to it, so
        // old text does not precede the new. new File(uri) accepts only an absolute file: URI.
        current.setTransferHandler(new DragAndDrop(new DragAndDrop.DropHost() {
            public void readFile(URI uri) {
                Console.info(this,"ALTER - "+uri);
                current.setDocument(new PlainDocument());
                setTitle(new File(uri).getName()+" - Alter");
                new AlterFileLoader(Alter.this, new File(uri), current.getDocument()).start();
            }
        }));

        // Initial caret text, in the same "line : position" form that propertyChange writes.
        status.setStatus("1 : 1");
        // BorderLayout holds one component per region, so panel replaces tabs in CENTER; since a
        // component has only one parent, this also takes panel out of the tab pane.
        getApplicationFrame().getContentPane().add( panel, BorderLayout.CENTER);
        // Each time the window becomes active, focus returns to the text area so that typing and
        // its key bindings go there.
        getApplicationFrame().addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                current.requestFocusInWindow();
            }
        });
        // The login component is hidden whether or not a toolbar was found.
        JComponent login = assembly.getComponentById("login");
        login.setVisible(false);

        // The Edit menu mirrors toolbar buttons through remodelButton; these accelerators use the
        // menu shortcut key alone, and Delete has no modifier.
        JMenuBar bar = new JMenuBar();
        bar.add(new MenuFile(this));
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        editMenu.setName("edit");
        editMenu.add(remodelButton("undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(new JSeparator());
        editMenu.add(remodelButton("cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)));
        editMenu.add(remodelButton("select-all", KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(new JSeparator());
        editMenu.add(remodelButton("word-wrap", KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("find", KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(new JSeparator());
        editMenu.add(remodelButton("upper-case", KeyStroke.getKeyStroke(KeyEvent.VK_U, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("lower-case", KeyStroke.getKeyStroke(KeyEvent.VK_L, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("increase-text-size", KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("decrease-text-size", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        editMenu.add(remodelButton("normalize", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        bar.add(editMenu);
        bar.add(view = new MenuView(this,false,true));
        bar.add(new MenuHelp(this));
        getApplicationFrame().setJMenuBar(bar);

    }

    /**
     * Builds a menu item that shares the toolbar button's Action, so enabling or running it
     * follows the button. For "undo" with Ctrl+Z, the item gets the undo button's action, the name
     * "undo", the text Content.getString("undo") and that accelerator; setText runs after
     * setAction, so the localized text wins. An unknown id logs a warning and returns a
     * placeholder item labelled "NULL - " plus the id, with no action.
     */
    private JMenuItem remodelButton(final String button, final KeyStroke accelerator) {
        final AbstractButton componentById = (AbstractButton) assembly.getComponentById(button);
	if (componentById==null){
            Console.warn(this,button);
            return new JMenuItem("NULL - "+button); 
	} else {
            return new JMenuItem(){ {
                setAction(componentById.getAction());
                setName(button);
                setText(Content.getString(button));
                setAccelerator(accelerator);
	    } };
	}
    }

    /**
     * Steps the font by one point: true grows it and false shrinks it, and shrinking stops at 1.
     * So 16 becomes 17 or 15, 2 becomes 1, and 1 stays 1.
     */
    private void setRelativeFontSize(boolean flag) {
        // guard on minimum size
        if (!flag && current.getFont().getSize()<=1) {
            return;
	}
        int x = -1;
        if (flag) {
            x = 1;
	}

        setTextFont(current.getFont().deriveFont(Font.PLAIN, current.getFont().getSize()+x));
    }

    /**
     * revalidate lets layout recompute the area's preferred size for the new font metrics before
     * the repaint.
     */
    public void setTextFont(Font font) {
        current.setFont(font);
        current.revalidate();
        current.repaint();
    }

    /**
     * Returns null until create has set the text area.
     */
    public Font getTextFont() {
        return current==null? null : current.getFont();
    }


    /**
     * process arguments
     */
    protected void processArguments(String[] args) {
        
        super.processArguments(args);

        // Each argument overwrites fileRef, so the last one wins: for a.txt b.txt the editor opens
        // b.txt.
        for (int i=0; i<args.length; i++) {
            fileRef = args[i];
            Console.info(this,args[i]);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Expects every event to carry an AlterLineHighlighter.LineData as its new value; the cast
        // throws for anything else.
        AlterLineHighlighter.LineData data = (AlterLineHighlighter.LineData) evt.getNewValue();
        status.setStatus(data.line + " : " + data.position);
    }

    /**
     * Read by AlterFileLoader after each load to reattach undo/redo.
     */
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
	return view;
    }


    /**
     * Used by AlterFileSaver to report where it saved.
     */
    public StatusBar getStatusbar() {
	return status;
    }

    /**
     * Application driver
     * <br/>
     * @param args Parameters
     */
    public static void main(String[] args) {
        // Invoke Swing application launcher
        Application.launch(Alter.class, args);
    }
}
