/*
 * Shared constant strings: the product name, its version and a user agent built from the running
 * system, the property keys under the common "zendelix.layout." prefix, a few resource names and
 * text forms of true and false.
 */
package com.zendelix.ds.layout;

/**
 * Constant values
 *
 */
public interface LayoutConstants {
  /**
   * Evaluated once when the interface is initialized, in the form "name version; arch" of the
   * running system, with "?" for any property that is absent.
   */
  public final static String OS = System.getProperty("os.name", "?")
      + " " + System.getProperty("os.version", "?")
      + "; " + System.getProperty("os.arch", "?");

  public static final String
  NAME = "Zendelix Layout",
  
  VERSION = "4.1.4",   // $NON-NLS-1$
  BUILD = "2010.06",   // $NON-NLS-1$
  
  USERAGENT = "Zendelix Layout/" + VERSION + " (" + OS + ")",  // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
  TITLE = NAME;

  /**
   * Each key is the prefix plus a suffix; for example, LAYOUT_DEBUG is "zendelix.layout.debug".
   */
  public static final String
  prefix = "zendelix.layout.",  // $NON-NLS-1$
  LAYOUT_DEBUG = prefix + "debug",  // $NON-NLS-1$
  LAYOUT_VERSION = prefix + "version",  // $NON-NLS-1$
  LAYOUT_FRAME = prefix + "frame",  // $NON-NLS-1$
  LAYOUT_USESTATUS = prefix + "usestatus",  // $NON-NLS-1$
  LAYOUT_SECURE = prefix + "secure",  // $NON-NLS-1$
  LAYOUT_NOERASE = prefix + "noerase",  // $NON-NLS-1$
  LAYOUT_TRANSLET = prefix + "translet",  // $NON-NLS-1$
	LAYOUT_TRANSCODER = prefix + "transcoder",  // $NON-NLS-1$

  LAYOUT_APPLETRESOLVE = prefix + "applet-resolve",  // $NON-NLS-1$

  LAYOUT_XSLTFROMJAR = prefix + "xslt-from-jar",  // $NON-NLS-1$

  LAYOUT_SAVEOBJECTSNAPSHOT= prefix + "save-object-snapshot",  // $NON-NLS-1$
  LAYOUT_DARK = prefix + "dark",  // $NON-NLS-1$

  LAYOUT_QUICKLOAD = prefix + "quickload",  // $NON-NLS-1$

  LAYOUT_WIDGET = prefix + "widget",  // $NON-NLS-1$
  LAYOUT_APPLE = prefix + "apple",  // $NON-NLS-1$
  LAYOUT_DROPTARGETMODE = prefix  + "droptargetmode";  // $NON-NLS-1$

  /**
   * These names do not use the prefix; TRUE and FALSE are the text forms of the two boolean
   * values.
   */
  public static final String
  LAYOUT_PROPERTIES = "transformers/park.properties",  // $NON-NLS-1$
  LAYOUT_ATTRIBUTES = "park.attributes",  // $NON-NLS-1$
  LAYOUT_BINDER = "park.binder",  // $NON-NLS-1$
  
  TRUE = "true",   // $NON-NLS-1$
  FALSE = "false";   // $NON-NLS-1$

}
