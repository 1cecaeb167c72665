package com.zendelix.hybrid;

/**
 * An assembly or its script that could not be loaded or run.
 */
public class AssemblyException extends Exception
{

    public AssemblyException(String message)
    {
        super(message);
    }

    public AssemblyException(Throwable cause)
    {
        super(cause);
    }

}
