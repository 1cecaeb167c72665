package com.zendelix.hybrid;

import java.io.InputStream;

/**
 * Script engine of the host: evaluates code and loads script files.
 */
public interface JScripting
{

    public void evaluate(String script) throws AssemblyException;

    public void load(String relativePath) throws AssemblyException;

    public void load(InputStream script) throws AssemblyException;

}
