/*
 * Makes the Darkstar component scrollable inside a JScrollPane. It reports its preferred size,
 * scroll increments and viewport tracking to the JViewport, and it scrolls while the mouse is
 * dragged. In fixed-size mode the stored preferred size is used, optionally widened to the
 * parent's width; otherwise the parent's size is copied. main builds a demo with a 15000 by 15000
 * view.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class DarkstarExtended extends Darkstar implements Scrollable, MouseMotionListener {

  /**
   * Shared by setSize and both setPreferredSize overloads. It must be set before fixed-size or
   * no-width-restriction mode is queried, because both dereference it.
   */
  private Dimension preferredSize;
 
  /**
   * Pixel grid for unit scrolling; zero would make getScrollableUnitIncrement divide by zero.
   */
  private int  maxUnitIncrement = 20 ;
  
  boolean      usingFixedSize =  false;
  
  boolean      usingNoWidthRestriction = false;
  
  static Class cachedClass;

  public DarkstarExtended()  {
    super() ;
    // Listens to its own drags so that mouseDragged can scroll the viewport.
    addMouseMotionListener(this);
  }

 
  public DarkstarExtended(D2DRenderer r) {
    super(r);
    addMouseMotionListener(this);
  }
  
  public void setUsingNoWidthRestriction(boolean b) {
    usingNoWidthRestriction = b;
  }
  
  public boolean isUsingNoWidthRestriction() {
    return usingNoWidthRestriction;
  }

  
  public void setUsingFixedSize(boolean b) {
    usingFixedSize = b;
  }

  public boolean isUsingFixedSize() {
    return usingFixedSize;
  } 
  
  public void setSize(Dimension s) {
    super.setSize(s);
    // Stores s itself, so a later setPreferredSize(int, int) changes s in place.
    preferredSize = s;
  }

  public Dimension getPreferredSize() {
    if (usingFixedSize) {
      // For example, a parent 800 wide and a preferred size of 15000x15000 give 800x15000, which
      // leaves only vertical scrolling.
      if (usingNoWidthRestriction) 
        return new Dimension( getParent().getSize().width,  preferredSize.height );
      return preferredSize;
    }  
    // Outside fixed mode the size follows the parent, which must therefore exist.
    return getParent().getSize();
  } 
  
  public void setPreferredSize(Dimension p) {
    this.preferredSize = p;
    
  }
  
  public void setPreferredSize(int width, int height) {
    // Reuses the stored Dimension when there is one, so a Dimension passed earlier to setSize or
    // setPreferredSize(Dimension) is changed as well.
    if (preferredSize  == null) {
      preferredSize = new Dimension(width, height);
    } else {
      preferredSize.width  = width;
      preferredSize.height = height;
    }

  }
 
  
  public Dimension getPreferredScrollableViewportSize() {
    if (usingNoWidthRestriction) return new Dimension( getSize().width, preferredSize.height);
    return getPreferredSize();
  }


 
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
       //Get the current position.
       int currentPosition = 0;
       if (orientation == SwingConstants.HORIZONTAL) 
        currentPosition = visibleRect.x;
       else 
        currentPosition = visibleRect.y;
   
       //Return the number of pixels between currentPosition
       //and the nearest tick mark in the indicated direction.
       if (direction < 0) {
           // With a 20 pixel grid at position 47, scrolling back returns 7 to land on 40; exactly
           // on 40 the remainder is 0, so a full 20 is returned instead of no movement.
           int newPosition = currentPosition - 
                            (currentPosition / maxUnitIncrement)
                             * maxUnitIncrement;
           return  newPosition == 0 ? maxUnitIncrement : newPosition ;
       } else {
           // Forward from 47 returns 60 - 47 = 13; from 40 it returns 20.
           return ((currentPosition / maxUnitIncrement) + 1)
                   * maxUnitIncrement
                   - currentPosition;
       }
   }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
       // Pages by the visible extent less one unit, e.g. 300 becomes 280, which keeps 20 pixels of
       // the old view on screen.
       if (orientation == SwingConstants.HORIZONTAL) 
           return visibleRect.width - maxUnitIncrement;
       else 
           return visibleRect.height - maxUnitIncrement;
       
   }
   

  public boolean getScrollableTracksViewportHeight() {
    Component parent = this.getParent();
    if (parent instanceof JViewport) {
        // True only while the viewport is taller than the preferred height, so the viewport
        // stretches this component to fill it.
        return (parent.getHeight() > getPreferredSize().height);
    }
    return false;
  }
     
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }


  @Override
  public void mouseMoved(MouseEvent e) {
    
  }


  @Override
  public void mouseDragged(MouseEvent e) {
   // A 1x1 rectangle at the pointer; dragging past the visible edge makes the enclosing viewport
   // scroll toward it.
   Rectangle r = new Rectangle(e.getX(), e.getY(), 1, 1);
   scrollRectToVisible(r);
   
  }

  public void setMaxUnitIncrement(int maxUnitIncrement) {
    this.maxUnitIncrement = maxUnitIncrement;
  }


  public static void main(String[] v) {
    JScrollPane spane = new JScrollPane();
    DarkstarExtended ds = null;
    spane.setViewportView(ds = new DarkstarExtended());
    ds.setUsingFixedSize(true);
    ds.setPreferredSize(new Dimension(15000,15000));
    JPanel wrap = new JPanel();
    wrap.setLayout(new BorderLayout());
    wrap.add(new JButton("Image"), BorderLayout.NORTH);
    wrap.add(spane, BorderLayout.CENTER);
    // The Class lookup is cached in the static field after the first call, and a missing class is
    // rethrown as NoClassDefFoundError.
    Class c = cachedClass;
    if (c == null) {
      try {
        c = Class.forName("com.zendelix.ds.render2d.DarkstarExtended");
      } catch (ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedClass = c; 
    }
    View.asApplication(Console.self(c), wrap);
    
  }
 
}
