/*
 * Mutable assembly event with a source object and a type string; new events start with type
 * "created", and the setters can replace either field.
 */
package com.zendelix.hybrid.core;

import com.zendelix.hybrid.AssemblyEvent;

/**
 * @see AssemblyEvent
 */
public class CommonEvent implements AssemblyEvent
{
    Object source;

    String type;

    public CommonEvent(Object source)
    {
        this.source = source;
        this.type = "created";
    }

    public Object getSource()
    {
        return source;
    }

    public String getType()
    {
        return type;
    }

    public void setSource(Object source)
    {
        this.source = source;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
