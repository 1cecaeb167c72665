package com.zendelix.hybrid;

import java.util.EventListener;

public interface AssemblyEventListener extends EventListener
{

    public void assemblyEvent(AssemblyEvent event);

}
