/*
 * Shared constants for the FX file format; FXFormat.save writes HEADER, VERSION_HEADER and
 * VERSION, in that order, at the start of each file.
 */
package com.zendelix.ds.render2d;

public interface FXConstants {
 
  public static final String NAME = "Kestrel FX";
  public static final String VERSION = "3.6";
  public static final String BUILD = "2008.03";
  
  // File format
  public static final String HEADER = "DARKSTARFX";
  
  // preferences
  public static final String ZOOM = "zoom";
  
  public static final int VERSION_HEADER = 2007;
  
  
}
