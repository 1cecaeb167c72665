/*
 * Builds a text editor panel with a JTextArea in the centre and a line-number pane on the left,
 * both set to one font. The constructor wires everything up front: a bracket matcher on the caret,
 * autocomplete on keystrokes fed from a word-list stream, and drag-and-drop that loads a dropped
 * URL through readFile. It also adds case-change and cut key bindings and font-size shortcuts.
 * Every size change ends in setTextFont, which updates text and numbers together. The Scrollable
 * methods let the panel sit in a scroll pane, and updateLAF swaps in a fresh bracket matcher
 * whenever the UI property changes.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class LineNumberTextArea extends JPanel implements Scrollable, MouseWheelListener {

  /** Action toggling the visibility of the number pane. */
  static class Hide extends AbstractAction {

    LineNumberTextArea lnta;

    public Hide(LineNumberTextArea lnta) {
      this.lnta = lnta;
      putValue(AbstractAction.NAME, "Hide");
    }

    public void actionPerformed(ActionEvent e) {
      lnta.setNumberPanelVisible(!lnta.isNumberPanelVisible());
    }
  }

  private JTextArea textarea;
  private JScrollPane scroll;
  private AlterNumberPane numbers;
  private boolean numberPanelVisible = true;

  private TextCaseAction.LowerCaseAction lca = new TextCaseAction.LowerCaseAction();
  private TextCaseAction.UpperCaseAction uca = new TextCaseAction.UpperCaseAction();
  private BracketMatcher bracketMatcher;
  private AlterAutocomplete ac;

  Font defaultFont;

  public LineNumberTextArea() throws java.lang.ClassNotFoundException {
    this(true);
  }

  public LineNumberTextArea(boolean showNumberPane) throws java.lang.ClassNotFoundException {
    // The word list comes from the JavaFX.txt resource next to this class; the no-argument
    // constructor arrives here with the number pane shown.
    this(showNumberPane, LineNumberTextArea.class.getResourceAsStream("JavaFX.txt") );
  }

  public LineNumberTextArea(boolean showNumberPane,final InputStream autoCompleteList) {

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    textarea = new JTextArea("");
    add(textarea, BorderLayout.CENTER);
    textarea.setBorder(BorderFactory.createEmptyBorder(4, 10, 0, 0));
    textarea.setTabSize(2);
    textarea.setDragEnabled(true);
    // The 16-point plain face is remembered in defaultFont, which a double-click on the number
    // pane and the Enter shortcut both restore.
    textarea.setFont(defaultFont = textarea.getFont().deriveFont(Font.PLAIN, 16f));

    // Only UI changes made after this point reach updateLAF, because the listener is added after
    // the panel's own UI was installed during construction.
    addPropertyChangeListener("UI", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        updateLAF();
      }
    });

    textarea.addCaretListener(bracketMatcher = new BracketMatcher());
    textarea.addKeyListener(ac = new AlterAutocomplete(textarea,autoCompleteList));
    textarea.setCaretColor(Color.RED);

    textarea.setDragEnabled(true);
    textarea.setTransferHandler(new DragAndDrop( new DragAndDrop.DropHost() {
      public void readFile( URL f) {
       LineNumberTextArea.this.readFile( f);
      }
    }));

    //
    // key strokes for lower and upper casing
    //

    textarea.getActionMap().put(lca.getValue(AbstractAction.NAME), lca);
    textarea.getActionMap().put(uca.getValue(AbstractAction.NAME), uca);
    // Each case action is looked up by its NAME in the action map and is triggered by the
    // KeyStroke it carries as ACCELERATOR_KEY, only while the text area has focus.
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) lca.getValue(AbstractAction.ACCELERATOR_KEY), lca.getValue(AbstractAction.NAME));
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) uca.getValue(AbstractAction.ACCELERATOR_KEY), uca.getValue(AbstractAction.NAME));

    textarea.getActionMap().put("cut", textarea.getActionMap().get("cut"));
    // Cut is bound to whatever accelerator the existing cut action stores, again only while the
    // text area is focused.
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) textarea.getActionMap().get("cut").getValue(AbstractAction.ACCELERATOR_KEY), "cut");

    textarea.getActionMap().get("copy-to-clipboard");
    textarea.getActionMap().get("paste-from-clipboard");

    numbers = new AlterNumberPane(textarea); // default panel
    add(numbers, BorderLayout.WEST);

    // The pane is always created and laid out; the flag only sets its starting visibility, so
    // setNumberPanelVisible can show it later.
    numberPanelVisible = showNumberPane;
    numbers.setVisible(showNumberPane);
    // Wheel events over the numbers column go to mouseWheelMoved, where Ctrl plus the wheel
    // resizes the text.
    numbers.addMouseWheelListener(this);
    numbers.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          LineNumberTextArea.this.setTextFont(defaultFont);
        }
      }
    });

    // Ctrl with the menu shortcut key plus "+" grows the font by one point, "-" shrinks it, and
    // Enter resets it to defaultFont. WHEN_IN_FOCUSED_WINDOW makes these shortcuts work while
    // focus is anywhere in the window.
    registerKeyboardAction( new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        setRelativeFontSize(true);
      }
    }, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PLUS, java.awt.event.InputEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction( new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        setRelativeFontSize(false);
      }
    }, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_MINUS, java.awt.event.InputEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

    registerKeyboardAction( new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        LineNumberTextArea.this.setTextFont(defaultFont);
      }
    }, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, java.awt.event.InputEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_IN_FOCUSED_WINDOW);

    textarea.requestFocus();
  }

  /** for text size control */
  public void mouseWheelMoved(MouseWheelEvent e) {
    int notches = e.getWheelRotation();
    // Only an exact Ctrl modifier state counts, so Ctrl+Shift with the wheel does nothing. A
    // negative rotation adds a point, for example 16 to 17; zero or positive removes one, but
    // never below size 1.
    if (e.getModifiersEx() == java.awt.event.InputEvent.CTRL_DOWN_MASK) {
      if (notches < 0) {
        Font larger = this.getTextFont().deriveFont(Font.PLAIN, getTextFont().getSize() + 1);
        this.setTextFont(larger);
      } else {
        if (getTextFont().getSize() <= 1) {
          return;
        }
        Font smaller = this.getTextFont().deriveFont(Font.PLAIN, getTextFont().getSize() - 1);
        this.setTextFont(smaller);
      }
    }
  }

  //-----------------------------------------------------------------------------------------

  public void readFile( URL f) {
    try {
      textarea.setText("");
      Console.info(this,"read " + f);
      // The file is read on a new thread into the already cleared text area, and done() only logs
      // and invalidates the panel. The catch covers setup and thread start, not errors raised
      // later inside the reader thread.
      new Thread(new AlterReadFile(textarea, f, new AlterReadFile.Finished() {

        public void done() {
          Console.info(this,"done");
          LineNumberTextArea.this.invalidate();
        }
      })).start();
    } catch (Exception e) {
      Console.warn(this,e);
    }
  }


  //----------------------------------------------------------

  final void setRelativeFontSize(boolean larger) {
    if (!larger) {
      if (getTextFont().getSize() <= 1) {
        return;
      }
    }

    int value = -1;
    if (larger) {
      value = 1;
    }
    setTextFont(getTextFont().deriveFont(Font.PLAIN, getTextFont().getSize() + value));
  }

  //-------------------------------------------------------------------------------------------
  public void setTextFont(Font font) {
    // Does nothing until both the text area and the number pane exist. Giving the number pane the
    // text's font keeps both columns at one size, and then layout and painting are refreshed for
    // the pane, the text and this panel.
    if ( textarea == null || numbers == null) return;
    textarea.setFont(font);
    numbers.setFont(font);
    numbers.invalidate();
    numbers.repaint();
    textarea.invalidate();
    revalidate();
    repaint();
  }

  public Font getTextFont() {
    return (textarea == null)? null: textarea.getFont();
  }

  //-------------------------------------------------------------------------------------------
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }


    /**
     * A page scroll moves by one full visible height or width.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.VERTICAL:
                return visibleRect.height;
            case SwingConstants.HORIZONTAL:
                return visibleRect.width;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    /**
     * Returns true only when an enclosing viewport is taller than the preferred height, so the
     * panel stretches to fill it; otherwise the height stays and the viewport scrolls.
     */
    public boolean getScrollableTracksViewportHeight() {
        Component container = this.getParent();
        if (container instanceof JViewport) {
            return container.getHeight() > getPreferredSize().height;
        }
        return false;
    }

    public boolean getScrollableTracksViewportWidth() {
        if (getParent() instanceof JViewport) {
            return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
        }
        return false;
    }

    /**
     * A unit step is a tenth of the visible extent, for example 35 pixels in a 350-pixel-high
     * view; integer division gives 0 when the extent is below 10 pixels.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        switch (orientation) {
            case SwingConstants.VERTICAL:
                return visibleRect.height / 10;
            case SwingConstants.HORIZONTAL:
                return visibleRect.width / 10;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
    }

    public Dimension getPreferredSize() {
      Dimension s = super.getPreferredSize();
      // The reported width is 100 pixels less than the layout computes, so 640 becomes 540;
      // getScrollableTracksViewportWidth compares the viewport against this reduced value.
      s.width -= 100;
      return s;
    }
  //-------------------------------------------------------------------------------------------
  /**
   * This method should be invoked to show/hide the number pane
   */
  public void setNumberPanelVisible(boolean numberPanelVisible) {
    // Keeps the flag that Hide and isNumberPanelVisible read in step with the pane's real
    // visibility.
    this.numberPanelVisible = numberPanelVisible;
    numbers.setVisible(numberPanelVisible);
    repaint();
  }

  /**
   * returns if the number panel should be visible or not.
   */
  public boolean isNumberPanelVisible() {
    return numberPanelVisible;
  }

  private boolean isDragEnabled() {
    return this.textarea.getDragEnabled();
  }

  // -------------------------------------------------------------------------------------------

  public void requestFocus() {
    textarea.requestFocus();
  }

  public void setTextarea(JTextArea text) {
    if (text == null) {
      throw new IllegalArgumentException("text area can not be null");
    }
    // Calls made afterwards, such as setTextFont, getTextFont and requestFocus, act on the new
    // reference.
    this.textarea = text;
  }

  public JTextArea getTextarea() {
    return textarea;
  }

  // -----------------------------------------------------------------------------------------
  public void updateLAF() {
    // The old matcher is detached before a new one is made and stored, so one matcher from this
    // class listens to the caret at a time.
    textarea.removeCaretListener(bracketMatcher);
    textarea.addCaretListener(bracketMatcher = new BracketMatcher());
  }

}
