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
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Multi Line text panel with optional line number panel.
 * <p>
 * When LineNumberPanel is visible, line numbers are displayed with the {@link AlterNumberPane} class.
 * Click and Drag of files is enabled and call {@link #readFile(URL)}.
 * <p>
 * Holding control and turning the mouse wheel over the line numbers scales the font.
 * Double clicking the line numbers sets the default font.
 * 
 * @see AlterReadFile
 * @see AlterNumberPane
 * @see DragAndDrop
 */

public class LineNumberTextArea
  extends JPanel
  implements MouseWheelListener, Scrollable {
  private JTextArea textarea;
  private JScrollPane scroll;
  private AlterNumberPane numbers;
  /**
   * Each firing flips the current state, so this one action both hides and shows the number panel.
   */
  static class Hide extends AbstractAction {
  LineNumberTextArea lnta;
  public Hide(LineNumberTextArea lnta) {
  this.lnta = lnta;
  putValue(Action.NAME, "Hide");
  }
  public void actionPerformed(ActionEvent e) {
    lnta.setNumberPanelVisible(!lnta.isNumberPanelVisible());
  }
  }
  private boolean numberPanelVisible = true;
  private TextCaseAction.LowerCaseAction lca = new TextCaseAction.LowerCaseAction();
  private TextCaseAction.UpperCaseAction uca = new TextCaseAction.UpperCaseAction();
  private BracketMatcher bracketMatcher;
  private AlterAutocomplete ac;
  private Font defaultFont;

  /**
   * Shows the number panel and reads the autocomplete list from the JavaFX.txt resource beside
   * this class.
   */
  public LineNumberTextArea() {
    this(true);
  }

  public LineNumberTextArea(boolean showNumberPane) {
    this(showNumberPane, LineNumberTextArea.class.getResourceAsStream("JavaFX.txt"));
  }

  /**
   * The autocomplete stream is handed unchanged to AlterAutocomplete; the number pane is always
   * built, and showNumberPane only sets whether it is visible.
   */
  public LineNumberTextArea(boolean showNumberPane, InputStream autoCompleteList) {
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    textarea = new JTextArea("");
    add(textarea, BorderLayout.CENTER);
    textarea.setBorder(BorderFactory.createEmptyBorder(4, 10, 0, 0));
    textarea.setTabSize(2);
    textarea.setDragEnabled(true);
    // The 16 point plain font kept in defaultFont is what a double click on the numbers and the
    // reset key binding return to.
    textarea.setFont(defaultFont = textarea.getFont().deriveFont(Font.PLAIN, 16));
    // A look and feel change reinstalls the bracket matcher through updateLAF.
    addPropertyChangeListener("UI", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        updateLAF();
      }
    });
    textarea.addCaretListener(bracketMatcher = new BracketMatcher());
    textarea.addKeyListener(ac = new AlterAutocomplete(textarea, autoCompleteList));
    textarea.setCaretColor(Color.RED);
    textarea.setDragEnabled(true);
    // Drops arrive as URIs; one that cannot become a URL is logged and the drop is ignored.
    textarea.setTransferHandler(new DragAndDrop(new DragAndDrop.DropHost() {
      public void readFile(java.net.URI url) {
        try {
          LineNumberTextArea.this.readFile(url.toURL());
        } catch (MalformedURLException e) {
          Console.warn(this, e);
        }
      }
    }));
    textarea.getActionMap().put(lca.getValue(Action.NAME), lca);
    textarea.getActionMap().put(uca.getValue(Action.NAME), uca);
    // Each case action is bound under its own name, so the accelerator that action declares is the
    // key that triggers it.
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) lca.getValue(Action.ACCELERATOR_KEY), lca.getValue(Action.NAME));
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) uca.getValue(Action.ACCELERATOR_KEY), uca.getValue(Action.NAME));

    textarea.getActionMap().put("cut", textarea.getActionMap().get("cut"));
    textarea.getInputMap(JComponent.WHEN_FOCUSED).put((KeyStroke) textarea.getActionMap().get("cut").getValue(Action.ACCELERATOR_KEY), "cut");
    Action copy = textarea.getActionMap().get("copy-to-clipboard");
    Action paste = textarea.getActionMap().get("paste-from-clipboard");
    numbers = new AlterNumberPane(textarea);
    add(numbers,BorderLayout.WEST);
    // Keeps the flag in step with the pane, so isNumberPanelVisible reports what is actually
    // shown.
    numberPanelVisible = showNumberPane;
    numbers.setVisible(showNumberPane);
    // Only the number pane gets this listener, so wheel events over the text area are not handled
    // here.
    numbers.addMouseWheelListener(this);
    numbers.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          setTextFont(defaultFont);
        }
      }
    });
    // These three bindings grow, shrink and reset the font while the window holding this panel has
    // focus; their modifiers are Ctrl ORed with the toolkit's menu shortcut mask.
    this.registerKeyboardAction(new AbstractAction() {
  	  public void actionPerformed(ActionEvent e) {
      LineNumberTextArea.this.setRelativeFontSize(true);
      }
    },KeyStroke.getKeyStroke(521, InputEvent.CTRL_DOWN_MASK  | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.registerKeyboardAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
      LineNumberTextArea.this.setRelativeFontSize(false);
      }
    },KeyStroke.getKeyStroke(45, InputEvent.CTRL_DOWN_MASK  | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),JComponent.WHEN_IN_FOCUSED_WINDOW);
    this.registerKeyboardAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
      LineNumberTextArea.this.setTextFont(defaultFont);
      }
    },KeyStroke.getKeyStroke(10,InputEvent.CTRL_DOWN_MASK | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),JComponent.WHEN_IN_FOCUSED_WINDOW);
    textarea.requestFocus();
  }

  /**
   * getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl with Shift or a held button does
   * nothing. The size changes one point per event whatever the notch count, e.g. 16 becomes 17,
   * and shrinking stops at 1. Unlike MouseWheelTextSizer, the event is not consumed.
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    int notches = e.getWheelRotation();
    if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
      if (notches < 0) {
        Font larger = getTextFont().deriveFont(Font.PLAIN, getTextFont().getSize() + 1);
        setTextFont(larger);
      } else {
        if (getTextFont().getSize() <= 1) {
          return;
        }
        Font smaller = getTextFont().deriveFont(Font.PLAIN, getTextFont().getSize() - 1);
        setTextFont(smaller);
      }
    }
  }
  /**
   * The text is cleared at once and AlterReadFile fills it on a new thread, so it may still be
   * empty or partial when this returns; done() only invalidates the panel.
   */
  public void readFile(URL url) {
    try {
      textarea.setText("");
      Console.info(this, "read " + url);
          new Thread(
      new AlterReadFile(textarea,url,new AlterReadFile.Finished() {
      public void done() {
        Console.info(this, "done");
        LineNumberTextArea.this.invalidate();
      }
    })).start();
    } catch (Exception e) {
      Console.warn(this, e);
    }
  }
  /**
   * The keys never shrink below 9 points: at 10 one more step gives 9, and at 9 the call returns.
   * Growing has no limit.
   */
  private void setRelativeFontSize(boolean larger) {
    // only shrinking is limited, so a small font can still grow again
    if (!larger && textarea.getFont().getSize() < 10) {
      return;
    }
    int value = textarea.getFont().getSize();
    if(larger) { value++;
    } else value--;
    setTextFont(getTextFont().deriveFont(Font.PLAIN, value));
  }
  
  /**
   * Does nothing until both the text area and the number pane exist. The number pane gets the same
   * font so its rows stay aligned with the text lines.
   */
  public void setTextFont(Font font) {
	    if(textarea == null || numbers == null)
	    	return;
	    textarea.setFont(font);
	    numbers.setFont(font);
	    numbers.invalidate();
	    numbers.repaint();
	    textarea.invalidate();
	    this.revalidate();
	    this.repaint();
  }
  public Font getTextFont() {
   return textarea==null?null:textarea.getFont(); 
  }

  /**
   * Returns the preferred size of the viewport for a view component. For
   * example, the preferred size of a <code>JList</code> component is the size
   * required to accommodate all of the cells in its list. However, the value
   * of <code>preferredScrollableViewportSize</code> is the size required for
   * <code>JList.getVisibleRowCount</code> rows. A component without any
   * properties that would affect the viewport size should just return
   * <code>getPreferredSize</code> here.
   * 
   * @return The preferredSize of a JViewport whose view is this Scrollable.
   * @see JViewport#getPreferredSize
   */

  public Dimension getPreferredScrollableViewportSize() {
    // This already includes the 100 pixel reduction made in getPreferredSize.
    return getPreferredSize();
  }

  /**
   * Returns the block increment for scrolling: the full visible width for
   * horizontal scrolling, the full visible height for vertical scrolling.
   * 
   * @param rectangle - The view area visible within the viewport
   * @param o - Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
   * @param direction - Less than zero to scroll up/left, greater than zero for down/right.
   * @return The "block" increment for scrolling in the specified direction.
   * @see JScrollBar#setBlockIncrement
   * @see SwingConstants
   */

  public int getScrollableBlockIncrement(Rectangle rectangle, int o, int direction) {
    switch (o) {
      case SwingConstants.HORIZONTAL:
        return rectangle.width;
      case SwingConstants.VERTICAL:
        return rectangle.height;
      default:
        throw new IllegalArgumentException("Invalid orientation: " + o);
    }
  }

  /**
   * Return true if a viewport should always force the height of this Scrollable
   * to match the height of the viewport. For example a columnar text view that
   * flowed text in left to right columns could effectively disable vertical
   * scrolling by returning true here.
   * <p>
   * Scrolling containers, like JViewport, will use this method each time they
   * are validated.
   * 
   * @see javax.swing.JViewport
   * @return True if a viewport should force the Scrollables height to match its own.
   */

  public boolean getScrollableTracksViewportHeight() {
    // Matches the viewport height only while the viewport is taller than the preferred height, so
    // short text fills the view and longer text scrolls.
    Component parent = getParent();
    if (parent instanceof JViewport) {
    	if( parent.getHeight() > this.getPreferredSize().height) {
    		return true;
    	} else {
    	return false;	
    	}
    }
    return false;
  }

  /**
   * 
   * Return true if a viewport should always force the width of this Scrollable
   * to match the width of the viewport. For example a normal text view that
   * supported line wrapping would return true here, since it would be
   * undesirable for wrapped lines to disappear beyond the right edge of the
   * viewport. Note that returning true for a Scrollable whose ancestor is a
   * JScrollPane effectively disables horizontal scrolling.
   * <p>
   * Scrolling containers, like JViewport, will use this method each time they
   * are validated.
   * 
   * @see javax.swing.JViewport
   * @return True if a viewport should force the Scrollables width to match its own.
   */

  public boolean getScrollableTracksViewportWidth() {
    // Same rule for width: the panel stretches only while the viewport is wider than its preferred
    // width.
    if(getParent() instanceof JViewport) {
  	if (((JViewport)getParent()).getWidth() > this.getPreferredSize().width) {
  		return true;
  	} else {
  		return false;
    }}
  else
  	return false;
    
  }

  /**
   * Returns the unit increment for scrolling: a tenth of the visible width for
   * horizontal scrolling, a tenth of the visible height for vertical scrolling.
   * <p>
   * Scrolling containers, like JScrollPane, will use this method each time the
   * user requests a unit scroll.
   * 
   * @param rectangle - The view area visible within the viewport
   * @param o - Either SwingConstants.VERTICAL or SwingConstants.HORIZONTAL.
   * @param direction - Less than zero to scroll up/left, greater than zero for down/right.
   * @return The "unit" increment for scrolling in the specified direction.
   * @see JScrollBar#setUnitIncrement
   * @see SwingConstants
   */

  public int getScrollableUnitIncrement(Rectangle rectangle, int o, int direction) {
    switch (o) {
      case SwingConstants.HORIZONTAL:
        // A 400 pixel wide view scrolls 40 pixels per unit; a view under 10 pixels gives 0.
        return rectangle.width / 10;
      case SwingConstants.VERTICAL:
        return rectangle.height / 10;
      default:
        throw new IllegalArgumentException("Invalid orientation: " + o);
    }
  }
  
  
  /**
   * The preferred size of the panel, 100 pixels narrower.
   * 
   * @return Dimension
   */
  @Override
  public Dimension getPreferredSize() {
    // For example a preferred width of 600 becomes 500; no lower bound is applied.
    Dimension s = super.getPreferredSize();
    s.width -= 100;
    return s;
  }

  public void setNumberPanelVisible(boolean visible) {
    numberPanelVisible = visible;
    numbers.setVisible(visible);
    this.repaint();

  }
  
  public boolean isNumberPanelVisible() {
    return numberPanelVisible;
  }

  private boolean isDragEnabled() {
    return textarea.getDragEnabled();
  }

  /**
   * Focus requests go to the text area, which holds the caret and the key bindings.
   */
  @Override
  public void requestFocus() {
    textarea.requestFocus();
  }
  /**
   * Only the reference is replaced; the listeners, key bindings and number pane set up in the
   * constructor stay on the previous text area.
   */
  public void setTextarea(JTextArea textarea) {
    if (textarea==null) throw new IllegalArgumentException("text area can not be null");
    this.textarea = textarea;
  }
  public JTextArea getTextarea() {
    return textarea;
  }

  /**
   * The old matcher is removed before a new one is added, so repeated UI changes leave a single
   * matcher on the caret.
   */
  public void updateLAF() {
    textarea.removeCaretListener(bracketMatcher);
    textarea.addCaretListener(bracketMatcher = new BracketMatcher());
  }
  }
