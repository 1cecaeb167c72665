/*
 * Loads an image resource found relative to the given class and returns it as an AWT Image, or
 * null when there is no such resource.
 */
package com.zendelix.ds;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class MediaManager {

  /** load image from class location */
  public static Image prepareImage(Class c, String url) {
    URL u = c.getResource(url);
    if ( u != null) {
      ImageIcon logo = new ImageIcon(u);
      return logo.getImage();
    } else return null;
  }

}
