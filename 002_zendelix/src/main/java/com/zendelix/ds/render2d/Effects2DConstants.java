/*
 * Shared constants for the effects surface; Effects2DFormat writes HEADER, VERSION_HEADER and
 * VERSION at the start of each saved file.
 */
package com.zendelix.ds.render2d;

public interface Effects2DConstants {

    public static final String NAME = "Zendelix Effects";
    public static final String VERSION = "4.1.4";
    public static final String BUILD = "2010.06";

    public static final String HEADER = "DARKSTARFX";

    // aliases
    public static final String ZOOM = "zoom";

    public static final int VERSION_HEADER = 2007;
    
}
