package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.opengl.Effects3D;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

/**
 * Client GUI for displaying and controlling the graphics.
 */
public class Effects3DApp extends Effects3D implements AssemblyComponent
{

    Effects3D parent;

    // the frame rate stop() paused, given back by start()
    private int stoppedFps;

    public Effects3DApp()
    {
    }

    public void initialize(AssemblyContext context)
    {
        // Initialize tool with context
        if (context.isRunningAsApplet())
        {
            // Running as applet
        }
        else
        {
            // Running as service or application
        }
    }

    public void start()
    {
        Console.info(this, "Starting Effects3DApp...");
        if (stoppedFps != 0)
        {
            setFps(stoppedFps);
        }
    }

    public void stop()
    {
        Console.info(this, "Stopping Effects3DApp...");
        stoppedFps = getFps();
        setFps(0);
    }

    public void destroy()
    {
    }

}
