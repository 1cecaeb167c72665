package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.Point;
import java.security.AccessControlException;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * shutdown monitor of an application; it may be registered as a shutdown hook.
 */
public class Shutdown extends Thread
{
	private static final String NAME="Zendelix Darkstar - Shutdown Monitor";

	/** <tt>true</tt> if the JVM exits through the closing frame instead of <tt>System.exit</tt>.*/
	private static boolean IMPLICIT_EXIT=false;
	
	/** the name of the application which is being shutdown.*/
	private String shutdownThreadName;

	/** the application which is being shutdown.*/
	private Application application;

	/** <tt>true</tt> if the shutdown activities are logged.*/
	private boolean verbose=false;

	/**
	 * create a shutdown monitor for an application.
	 */
	public Shutdown(Application application)
	{
		super(NAME);

		shutdownThreadName=application.getApplicationName();

		// Replaces the base name so each monitor's thread name shows which application it closes.
		setName(NAME+"["+shutdownThreadName+"]");

		this.application=application;

		if(verbose) Console.info(this,"Shutdown Monitor ["+application.getApplicationName()+"] <NEW>");
	}

	/**
	 * the shutdown operation of an application.
	 */
	public void run()
	{
		if(verbose) Console.info(this,"Shutdown Monitor ["+application.getApplicationName()+"] <COMPLETED>");

		Vector apps = Application.getInstances();

		if(apps == null)
		{
			Console.warn(this,"Application.getInstances == null");
		}

		if(apps.size() == 0)
		{
			Console.warn(this,"apps.size == 0");

			return;
		}

		// note: multiple applications...
		if(application!=null)
		{
			Dimension saveSize=application.getApplicationFrame().getSize();
			Point saveLocation=application.getApplicationFrame().getLocation();

			if(verbose) Console.warn(this,"size="+saveSize+", location="+saveLocation+" @ "+application.getApplicationName());

			// Saves the frame bounds as "width,height" and "x,y" strings, e.g. "800,600" and
			// "40,30", before the application is removed.
			State.saveState(application,"application-size",saveSize.width+","+saveSize.height,"application-location",saveLocation.x+","+saveLocation.y);

			// Removal must come before the count check, so the last application to close sees
			// zero.
			Application.getInstances().remove(application);

			// JVM is TERMINATING if this is the last application
			if(Application.getInstances().size() == 0)
			{
				try
				{
					boolean shared=false;
					
					try
					{
						// True only if the system property is set to "true"; a shared VM keeps
						// running for other users.
						shared=Boolean.getBoolean("zendelix.sharedvm-online");
					}
					catch(AccessControlException ace)
					{
						Console.warn(this,ace);
					}

					if(shared)
					{
						Console.warn(this,"Shared vm - not closed down");
					}
					else
					{
						Console.info(this,"exit recode");
						
						boolean hookRunning=false;

						try
						{
							// If the frame does not exit on close, this hook is unregistered so
							// System.exit does not start it a second time.
							if(application.getApplicationFrame().getDefaultCloseOperation() != JFrame.EXIT_ON_CLOSE)
							{
								Runtime.getRuntime().removeShutdownHook(this);
							}
							else
							{
								// throws IllegalStateException while the JVM is shutting down
								Runtime.getRuntime().removeShutdownHook(new Thread());
							}
						}
						catch(IllegalStateException ex)
						{
							// The JVM is already shutting down, so this code is running as a
							// shutdown hook, where calling System.exit would block forever.
							hookRunning=true;
							Console.warn(this,ex);
						}
						catch(SecurityException ex)
						{
							Console.warn(this,ex);
						}

						Console.info(this,"exit");
						
						if(!IMPLICIT_EXIT && !hookRunning)
						{						
							System.exit(0);
						}
						else
						{
							// Returns at once unless IMPLICIT_EXIT is set.
							now(application.getApplicationFrame());
						}
					}
				}
				catch(AccessControlException ace)
				{
					Console.warn(this,ace);
				}
				catch(IllegalThreadStateException itse)
				{
					Console.warn(this,itse);
				}
			}
		}
		else
		{
			Console.warn(this,"application == null");
		}
		
		if(verbose)		
		{
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException ie)
			{
				
			}
		}
	}
	/**
	 * hide the frame of the last application so that closing it exits the JVM.
	 * @param applicationFrame the application frame.
	 */
	public static void now(JFrame applicationFrame)
	{
		// Does nothing unless the JVM is meant to exit through the frame.
		if(!IMPLICIT_EXIT) return;

		if(Application.getInstanceCount() == 1)
		{
			applicationFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			applicationFrame.setVisible(false);
		}
	}
}
