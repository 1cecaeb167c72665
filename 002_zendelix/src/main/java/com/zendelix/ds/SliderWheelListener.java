/*
 * Mouse-wheel listener that moves a JSlider by offset, 1 by default, once per event however many
 * notches turned; setOffset changes the step.
 */
package com.zendelix.ds;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JSlider;

public class SliderWheelListener implements MouseWheelListener {

  JSlider slider;
  int offset;
  boolean allowNegativeValues;

  public SliderWheelListener (JSlider slider) {
    this.slider = slider;
    this.offset = 1;
    this.allowNegativeValues = true;
  }

  public void mouseWheelMoved (MouseWheelEvent e) {
    // Positive rotation raises the value, and zero or negative lowers it; JSlider keeps the result
    // within its range.
    if (e.getWheelRotation () > 0) {
      slider.setValue (slider.getValue () + offset);
    } else {
      slider.setValue (slider.getValue () - offset);
    }
  } // mouseWheelMoved ()

  /**
   * Sets the factor to offset by
   */
  public void setOffset (int offset) {
    this.offset = offset;
  }

  /**
   * Returns the offset
   */
  public int getOffset () {
    return offset; 
  }
} // SliderWheelListener
