package com.zendelix.ds;

/**
 * Implementation Keys for ds.
 * 
 * <pre>
 * Usage - extend and use.
 *   
 * class Metaphor extends Object implements ds.ApplicationConstants { }
 * 
 * // You can now make use of these predefined values...  
 * </pre>
 */
public interface ApplicationConstants {
	
	/** The ds prefix. */
	public static final String PREFIX                = "zendelix.";
	
	/** The Constant DS_DISABLE_APPLEEXTRAS. */
	public static final String DS_DISABLE_APPLEEXTRAS = PREFIX+"disable-appleextras";

	/** The Constant DS_DISABLE_NOERASE. */
	public static final String DS_DISABLE_NOERASE   = PREFIX+"disable-noerase";
	
	/**
	 * Every key takes the PREFIX, so DS_DARK reads "zendelix.dark"; changing PREFIX renames every
	 * key with it.
	 */
	public static final String DS_OVERRIDE          = PREFIX+"override";
	public static final String DS_CHROME            = PREFIX+"chrome";
	public static final String DS_LAF               = PREFIX+"laf";
	public static final String DS_DARK              = PREFIX+"dark";
	public static final String DS_FULLSCREEN        = PREFIX+"fullscreen";
	public static final String DS_STATUSBAR         = PREFIX+"statusbar";
	public static final String DS_TOOLTIPS          = PREFIX+"tooltips";
	public static final String DS_MENUBAR           = PREFIX+"menubar";
	public static final String DS_MM                = PREFIX+"memorymanager";
	public static final String DS_STATEVERBOSE      = PREFIX+"state-verbose";
	public static final String DS_HEAVYMENUS        = PREFIX+"heavy-menus";
	public static final String DS_MENUVIEW_PREFERENCES = PREFIX+"menuview-preferences";
	public static final String DS_MENUVIEW_TRANSLATOR = PREFIX+"menuview-addtranslatorhref";
	/**
	 * Property values are matched against these with equals, so only the exact lowercase words
	 * count; "TRUE" or "yes" match neither.
	 */
	public static final String TRUE                 = "true";
	public static final String FALSE                = "false";
	
	/** The Constant SWING_DEFAULTLAF. */
	public static final String SWING_DEFAULTLAF   = "swing.defaultlaf";
}
