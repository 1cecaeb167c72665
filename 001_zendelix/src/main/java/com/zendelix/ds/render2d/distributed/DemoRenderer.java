package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Date;

/**
 * Renderer for use in calls to RenderEngine.composite
 */
public class DemoRenderer implements D2DRenderer
{		
	/** Frame count */
	int frameCount = 0;
	
	/** Line offset */
	int lineOffset = 20;
				
		
	/**
	 * A public no-argument constructor is needed because the render engine creates renderers from
	 * a class or class name with newInstance.
	 */
	public DemoRenderer()
	{
		// nothing
	}
	
	/**
	 * Initialize renderer
	 * @param parent
	 * @param foregroundColor
	 * @param backgroundColor
	 */
	public void initialize(Darkstar parent, Color foregroundColor, Color backgroundColor)
	{
	}	
	
	// implements D2DRenderer
	public void render(Graphics2D g, Dimension renderSize)
	{
		// fill bg
		g.setColor(Color.BLUE);
		// Filling the whole area first covers whatever the previous frame drew. With lineOffset
		// 20, the text baselines fall at y = 20, 40, 60 and 80, and frameCount shows 0 on the
		// first frame.
		g.fillRect(0,0,renderSize.width,renderSize.height);
		
		// set fg
		g.setColor(Color.WHITE);
		
		// now over lay the os name
		g.drawString("os.name="+System.getProperty("os.name"), 10, lineOffset);
		
		// now over lay the java vendor
		g.drawString("java.vendor="+System.getProperty("java.vendor"), 10, lineOffset*2);
				
		// now over lay the date
		g.drawString("date="+(new Date()), 10, lineOffset*3);
		
		// now over lay the frame count
		g.drawString("frameCount="+(frameCount++), 10, lineOffset*4);
	}

	public void destroy()
	{
	}
	
	public static void main(String[] args)
	{
		View.asApplication(Console.self(DemoRenderer.class), new Darkstar(new DemoRenderer()));
	}
}
