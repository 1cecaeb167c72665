/*
 * Subclass of the JOGL applet launcher that only logs the drag-started, drag-finished and restored
 * callbacks.
 */
package com.zendelix.hybrid.browser;

import com.sun.opengl.util.JOGLAppletLauncher;
import com.zendelix.ds.console.Console;

public class JJHExtension extends JOGLAppletLauncher
{

    public void appletDragStarted()
    {
        Console.info(this, "drag started");
    }

    public void appletDragFinished()
    {
        Console.info(this, "drag finished");
    }

    public void appletRestored()
    {
        Console.info(this, "drag restored");
    }

}
