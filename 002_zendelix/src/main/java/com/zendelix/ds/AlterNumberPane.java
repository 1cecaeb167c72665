/*
 * Draws 1-based line numbers down the left side of a text area, one row per text line at the text
 * area's font height. Document edits only trigger repaints, and caret moves store the caret's line
 * and column in caretPosition. Each paint recomputes lineCount and d_height and resizes the pane,
 * and mouse presses reuse those last painted values to map a click to a line and select it.
 */
package com.zendelix.ds;

import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Left number pane for scroll pane
 */
public class AlterNumberPane extends JPanel implements MouseListener, CaretListener, DocumentListener{

  private JTextArea textarea;

  private Point caretPosition;
  
  /**
   * width is the pane's preferred width in pixels; lineCount and d_height hold the line count and
   * row height from the most recent paint.
   */
  private int width = 20, lineCount = 0, d_height = 0;
  
  private Color color, backgroundColor;
  
  private Font font;
  
  private Point selectionIndicater;
  
  /**
   * -1 means no pending selection; it is reset to -1 after a valid line is selected.
   */
  private int selection = -1;
  
  // desktop hints (used to assure fonts are antialised)
  private static Map desktopHints;
  
  // get desktop hints
  static {
    Toolkit tk = Toolkit.getDefaultToolkit();
    desktopHints = (Map) tk.getDesktopProperty("awt.font.desktophints");
 }

  public AlterNumberPane(JTextArea textarea){
    this.textarea = textarea;
    this.color = UIManager.getColor("Button.disabledText");
    this.font = textarea.getFont();
    this.caretPosition = new Point();
    setOpaque(true);
    setPreferredSize(new Dimension(width, -1));
    addMouseListener(this);
    textarea.getDocument().addDocumentListener(this);
    textarea.addCaretListener(this);
  }

  public void setFont(Font font){
    // Only the numbers are drawn in this font; widths and row heights are still measured with the
    // text area's own font.
    this.font = font;
    revalidate();
    repaint();
  }

  public void insertUpdate(DocumentEvent de){
    repaint();
  }

  public void removeUpdate(DocumentEvent de){
    repaint();
  }

  public void changedUpdate(DocumentEvent de){
    repaint();
  }

  public void caretUpdate(CaretEvent ce){
    try{
      int l = textarea.getLineOfOffset(ce.getDot());
      int c = textarea.getLineStartOffset(l);
      l++;
      c = ce.getDot() - c;
      // x holds the 1-based line and y the 0-based column; on a failed lookup both keep their
      // previous values.
      caretPosition.x = l;
      caretPosition.y = c;
    }
    catch(Exception e){
    }
  }

  public void mouseClicked(MouseEvent me){
  }

  public void mouseReleased(MouseEvent me){
  }

  public void mouseEntered(MouseEvent me){
  }

  public void mouseExited(MouseEvent me){
  }
  
  
  public void mousePressed(MouseEvent me){
    if(SwingUtilities.isLeftMouseButton(me)){
      selection = me.getY() / d_height;
      if(selection >= 0 && selection < lineCount){
        select(selection);
        selection = -1;
      }
    }
  }
  
  public void select(int i){
    try{
      int s1 = textarea.getLineStartOffset(i);
      int s2 = textarea.getLineEndOffset(i);
      // Setting the caret and then moving it leaves the mark at the line start, so the whole line,
      // including its newline, is selected.
      textarea.setCaretPosition(s1);
      textarea.moveCaretPosition(s2);
    }
    catch(Exception e){
      System.out.println(e);
    }
  }
  
  public void paint(Graphics graphics){
    super.paint(graphics);
    
    Graphics2D g2d = (Graphics2D) graphics;
    
    if(desktopHints != null){
      g2d.addRenderingHints(desktopHints);
    }
    
    Color color = graphics.getColor();
    graphics.setColor(this.color);
    
    // update current setting and line number
    graphics.setFont(font);
    lineCount = textarea.getLineCount();
    FontMetrics fontMetrics = textarea.getFontMetrics(textarea.getFont());
    d_height = fontMetrics.getHeight();
    // lineCount+1 is added before the string join, so 99 lines measure "100", plus 8 pixels of
    // padding.
    int i = fontMetrics.stringWidth(lineCount+1 + "") + 8;
    
    // grow or shrink the pane in steps of 20 to fit the widest number
    if(i - width >= 0){
      
      // Grows by only one step per paint. If the text measures 29 pixels at width 20, width
      // becomes 40; at the next paint 29-40 = -11 is not below -20, so it stays 40.
      width = width + 20;
      
      setPreferredSize(new Dimension(width, -1));
      
    }
    else if (i - width < -20){
      width = width - 20;
      setPreferredSize(new Dimension(width, -1));
    }

    for(int i1 = 0; i1 < lineCount; i1++)
        graphics.drawString("" + (i1 + 1), 4, i1*d_height + d_height);
    
    graphics.setColor(color);
  }

  public static void main(String[] args){
    View.asApplication("NumberPane", new JScrollPane(new LineNumberTextArea(true)));
  }
}
