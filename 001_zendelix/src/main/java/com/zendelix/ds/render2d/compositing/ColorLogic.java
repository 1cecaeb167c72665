/*
 * Small color helpers: static methods add an alpha value to a color or blank one color of an image
 * via ColorSwapFilter, and instance methods invert or format colors through View.
 */
package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

public class ColorLogic{
  public static Color deriveTransparent(Color bgt, int transparancy){return new Color(bgt.getRed(),bgt.getGreen(),bgt.getBlue(),transparancy);}
  public static Image replaceColorInImage(java.awt.Image image, java.awt.Color before){return ColorSwapFilter.loadTransImage(image,before);}
  /**
   * Alpha is kept as is, so (10, 200, 255, 128) becomes (245, 55, 0, 128).
   */
  public Color invert(Color c){return new Color(255-c.getRed(), 255-c.getGreen(), 255-c.getBlue(), c.getAlpha());}
  public Color textColor(Component parent){return parent.getForeground();}
  public String foregroundColorAsHex(){return View.foregroundColorAsHex();}
  public String colorAsHex(Color color){return View.colorAsHex(color);}
}
