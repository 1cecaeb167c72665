package com.zendelix.hybrid.core;

import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

/**
 * A component with no behaviour. All four lifecycle calls return at once, so it can sit in an
 * assembly without side effects.
 */
public class EditorApp implements AssemblyComponent
{

    /**
     * Initializes the component with a context as defined by the
     * AssemblyContext container.
     * 
     */
    public void initialize(AssemblyContext context)
    {
    }

    /**
     * The owner applet, application or container calls start once before
     * serving its first request.
     */
    public void start()
    {
    }

    /**
     * The owner container should call stop to stop the service - note that the
     * stop method could be invoked more than once and start invoked again to
     * continue service once the owner container decides to restart service.
     * Resources should be released (allocate resources should be stopped)
     * whenever an AssemblyComponent implementor is stopped.
     * 
     */
    public void stop()
    {
    }

    /**
     * Tells the owner container to release all resources, close communication
     * links and generally get ready to unload.
     */
    public void destroy()
    {
    }

}
