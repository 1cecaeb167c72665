/*
 * Holds the name, company and website strings that DSR passes to its base application constructor.
 */
package com.zendelix.ds.runtime;

public interface DSRConstants {
    public static final String NAME = "Quillmark Runtime";
    public static final String COMPANY = "Quillmark";
    public static final String WEBSITE = "http://installer.quillmark.example";
}
