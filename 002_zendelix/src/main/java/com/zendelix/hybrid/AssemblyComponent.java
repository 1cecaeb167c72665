package com.zendelix.hybrid;

/**
 * A component of an assembly that its owner (applet, application or container)
 * takes through its life cycle: initialize once with the owner's context, start
 * before the first request, stop (perhaps more than once, start continues the
 * service) and destroy before it is unloaded.
 */
public interface AssemblyComponent
{

    public void initialize(AssemblyContext context);

    public void start();

    public void stop();

    public void destroy();

}
