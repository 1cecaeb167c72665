/*
 * Console panel that takes part in the assembly component lifecycle. initialize stores the
 * context. In an applet, start writes a banner and logs applet, memory and Java details; on the
 * desktop it logs the application. stop and destroy both call shutdown.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.console.ConsolePanel;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;

import java.util.Date;

public class ConsoleApp extends ConsolePanel implements AssemblyComponent
{
    /**
     * Stored by initialize and read by start, so initialize must run first.
     */
    AssemblyContext context;

    public void initialize(AssemblyContext context)
    {
        this.context = context;
    }

    public void start()
    {
        // Applet mode reads everything through context.getApplet(); EmbeddedPanel sets this flag
        // from whether it has an applet owner, so the applet is present whenever this branch runs.
        if (context.isRunningAsApplet())
        {
            append("#\n");
            append("# Brightmoor Hybrid - One Java API for the browser and the desktop.\n");
            append("# Copyright © 2009 Brightmoor. All rights reserved.\n");
            append("# http://brightmoor.example\n");
            append("#\n");
            append("# System information:\n");
            Console.info(this, context.getApplet().getAppletInfo());
            Console.info(this, context.getApplet().getAppletContext());
            Console.info(
                    this,
                    new StringBuilder().append("Document:")
                            .append(context.getApplet().getDocumentBase())
                            .append(", Code:")
                            .append(context.getApplet().getCodeBase())
                            .toString());
            
            // Runtime and system-property reads are wrapped so that a failure, such as a
            // SecurityException from System.getProperty, is logged and start still returns
            // normally.
            try {
		// Runtime reports the heap totals in bytes.
		Console.info(this, new StringBuilder()
	                .append(new Date().toString())
	                .append("\nMemory heap total: ")
			.append(Runtime.getRuntime().totalMemory())
			.append(", free: ")
			.append(Runtime.getRuntime().freeMemory())
			.append(" - Processors: ")
			.append(Runtime.getRuntime().availableProcessors())
 			.toString());
            
		Console.info(this, new StringBuilder()
			.append("Java ")
			.append(System.getProperty("java.version"))
			.append(" / ")
			.append("Virtual machine version ")
			.append(System.getProperty("java.vm.version"))
			.toString());
            } catch(Exception e) {
        	Console.warn(this,e);
            }
        }
        else
        {
            // On the desktop only the application object is logged.
            Console.info(this, context.getApplication());
        }
    }

    public void stop()
    {
        // Only stop writes this marker; destroy calls shutdown without it, so calling stop and
        // then destroy runs shutdown twice.
        append("# Stop signal.\n");
        System.out.println("Shutting down Console (stop)");
        shutdown();
    }

    public void destroy()
    {
        System.out.println("Shutting down Console (destroy)");
        shutdown();
    }

}
