/*
 * An internal frame that hosts a Layout for one view. Each new frame is cascaded from the last,
 * and the layout is cleaned up whenever the frame is hidden.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.Layout;

import java.beans.PropertyVetoException;

import javax.swing.JApplet;
import javax.swing.JInternalFrame;

public class JFCDesktopFrame extends JInternalFrame
{
	/**
	 * Shared by all frames so each new one is offset from the last; it wraps back to 0 once ten
	 * frames have been placed.
	 */
	private static int         openFrameCount = 0;    
	private static int              xOffset = 10;
	private static int              yOffset = 20;
	private         Layout             layout;
	private            int              width = 500;
	private            int             height = 320; 

	public JFCDesktopFrame(JApplet host, String view)
	{
		super("Zendelix Layout", true, true, true, true);
		
		setSize(width, height);

		if(openFrameCount==10)
		{
			openFrameCount = 0;
		}
		
		// x uses the count before the increment and y the count after it. The first frame goes to
		// (0, 20), the second to (10, 40) and the tenth to (90, 200).
		setLocation(xOffset * openFrameCount++, yOffset * openFrameCount);
		
		getContentPane().add(layout = new Layout(view, true));
		
		if(host!=null)
		{
			layout.setHostApplet(host);
		}
		 
		layout.start();
		
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			e.printStackTrace();
		}
	}
	 
	@Override
	public void setVisible(boolean visible)
	{
		if(layout!=null && !visible)
		{
	  	layout.cleanup();	
		}
		
		super.setVisible(visible);
	}
	
	protected void finalize()throws Throwable
	{
		super.finalize();
		Console.finalizeEvent(this);
	}
}
