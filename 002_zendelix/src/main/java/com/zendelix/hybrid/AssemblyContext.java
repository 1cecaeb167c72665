package com.zendelix.hybrid;

import java.io.InputStream;

import javax.swing.JApplet;

/**
 * What the owner of an assembly offers its components.
 */
public interface AssemblyContext
{

    public boolean isRunningAsApplet();

    public JApplet getApplet();

    public JApplication getApplication();

    /**
     * Uncategorized/unknown resource as stream by path relative to the owner.
     */
    public InputStream getAssetAsStream(String filepath);

}
