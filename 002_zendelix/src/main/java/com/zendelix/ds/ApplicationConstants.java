package com.zendelix.ds;

/**
 * Application service configuration definitions.
 */
public interface ApplicationConstants{

  
  /**
   * Every key below begins with this prefix. The keys are written out in full rather than built
   * from it, so a prefix change must be made in each one.
   */
  final public static String PREFIX = "zendelix.";
  
  /* internal state configurations - <domain>.<key>=<value> */
  final public static String DS_DISABLE_APPLEEXTRAS = "zendelix.disable-appleextras";
  
  final public static String DS_DISABLE_NOERASE = "zendelix.disable-noerase";
  
  final public static String DS_OVERRIDE = "zendelix.override";

  /* configurations - <domain>.<key>=<value> */
  
  final public static String DS_CHROME = "zendelix.chrome";
  
  final public static String DS_LAF = "zendelix.laf";
  
  final public static String DS_DARK = "zendelix.dark";
  
  // fullscreen module - "false (true)"
  final public static String DS_FULLSCREEN = "zendelix.fullscreen";

  // statusbar module - "false (true)"
  final public static String DS_STATUSBAR = "zendelix.statusbar";

  // tooltips module - "false (true)"
  final public static String DS_TOOLTIPS = "zendelix.tooltips";

  // menubar module - "false (true)"
  final public static String DS_MENUBAR = "zendelix.menubar";

  // memory manager module - "false (true)"
  final public static String DS_MM = "zendelix.memorymanager";

  // enable verbose state debugging - "false (true)"
  final public static String DS_STATEVERBOSE = "zendelix.state-verbose";

  // render heavyweight menus - "false (true)"
  final public static String DS_HEAVYMENUS = "zendelix.heavy-menus";
  
  // menu view preferences
  final public static String DS_MENUVIEW_PREFERENCES = "zendelix.menuview-preferences";
  
  // menu view translator link
  final public static String DS_MENUVIEW_TRANSLATOR = "zendelix.menuview-addtranslatorhref";
  
  /**
   * String values for the settings marked "false (true)" above.
   */
  final public static String TRUE = "true";
  
  final public static String FALSE = "false";
  
  
  final public static String SWING_DEFAULTLAF = "swing.defaultlaf";
  
  /**
   * Resolves to "jnlp.swing.defaultlaf", the Web Start form of the look-and-feel property, since
   * Web Start passes such properties under the jnlp. prefix.
   */
  final public static String JNLP_SWING_DEFAULTLAF = "jnlp." + SWING_DEFAULTLAF;
  

  
  // webstart shared configurations
  final public static String JNLP_DS_CHROME = "jnlp.zendelix.chrome";
  
  

  
}
