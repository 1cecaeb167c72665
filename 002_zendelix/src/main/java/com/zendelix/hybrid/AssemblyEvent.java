package com.zendelix.hybrid;

/**
 * Tells the listeners of an assembly what happened to it.
 */
public interface AssemblyEvent
{

    public Object getSource();

    public String getType();

}
