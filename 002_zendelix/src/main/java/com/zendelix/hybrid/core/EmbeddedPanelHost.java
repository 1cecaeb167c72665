package com.zendelix.hybrid.core;

import java.io.InputStream;
import java.net.URL;

/**
 * Supplies the assembly stream and assets. initializationCompleted() is called once loading ends,
 * whether or not the assembly decoded.
 */
public interface EmbeddedPanelHost
{

    public void initializationCompleted();

    public void setAssemblyFilepath(String filepath);

    /**
     * Receives the panel's assembly path; a null return leaves the assembly undecoded.
     */
    public InputStream getStream(String filepath);

    /**
     * Uncategorized/unknown resource by path relative to the host.
     * 
     * @param filepath
     *            Relative file path
     * 
     * @return A resolved URL for the entry
     */
    public URL getAsset(String filepath);

    /**
     * Uncategorized/unknown resource as stream by path relative to the host.
     * 
     * @param filepath
     *            Relative file path
     * 
     * @return A resolved InputStream for the entry
     */
    public InputStream getAssetAsStream(String filepath);

}
