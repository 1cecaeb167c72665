/*
 * Property keys and values used by the state files. store presets DS_READONLY to FALSE and
 * DS_VERSION to its tag, and refuses to write when a stored DS_READONLY equals TRUE; State itself
 * does not read the remaining keys for interface, window and license settings.
 */
package com.zendelix.ds;

/**
 *  Defines the state constants to be used
 */

public interface StateConstants {
    
    public static final String DS_LICENSE = "darkstar-license";
    public static final String DS_LICENSEID = "darkstar-licenseid";
    public static final String DS_TRIAL = "darkstar-trial";
    public static final String DS_STATUSBAR = "application-statusbar";
    public static final String DS_MENUBAR = "application-menubar";
    public static final String DS_TOOLTIPS = "application-tooltips";
    public static final String DS_LANGUAGE = "application-language";
    public static final String DS_LASTUPDATE = "darkstar-lastupdate";
    public static final String DS_SIZE = "application-size";
    public static final String DS_LOCATION = "application-location";
    public static final String DS_READONLY = "darkstar-readonly";
    public static final String DS_VERSION = "darkstar-version";
    
    public static final String TRUE = "true";
    public static final String FALSE = "false";
}
