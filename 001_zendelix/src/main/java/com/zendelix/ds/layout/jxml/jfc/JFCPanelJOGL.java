/*
 * Hosts an OpenGL canvas inside a panel and lets a renderer object drive it as the canvas's
 * GLEventListener. The canvas is created on the first setRenderer call. If creation fails, the
 * panel shows the error message instead.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;

import java.awt.BorderLayout;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLEventListener;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JFCPanelJOGL extends AssemblyAdaptor
{
	private       JPanel            root;
	private   GLCanvas         drawable;
	private      boolean         shutdown = false;
	private       Object         renderer;
	private GLEventListener         listener;
	
	public JFCPanelJOGL()
	{
		root = new JPanel();
		root.setLayout(new BorderLayout());
	}
	
	private void setup(GLEventListener l)
	{
		// Throwable is caught so that Errors, as well as exceptions thrown while creating the
		// canvas, end in the centred error label instead of propagating.
		try
	    {
			GLCapabilities caps = new GLCapabilities();

			GLDrawableFactory.getFactory();
			
			drawable = new GLCanvas(caps);
			
			root.add(drawable, BorderLayout.CENTER);
			
			if(l!=null)
			{
				drawable.addGLEventListener(l);	
			}
			
			listener = l;
	    }
		catch(Throwable e)
		{
			Console.warn(this, e);	
			root.add(new JLabel(e.getMessage(), SwingConstants.CENTER), BorderLayout.CENTER);
		}
	}
	
	private void createAnimator()
	{
		
	}
	
	@Override
	public void parkInitialize()
	{
		super.parkInitialize();
	}
	
	@Override
	public void parkShutdown()
	{
		super.parkShutdown();
		
		Console.info(this, "animator shutdown");
		
		shutdown = true;
	}
	
	public void add(JComponent c)
    {
		super.add(c);
    }
	
	@Override
	public JMenuBar getMenuBar()
	{
		// Reports that this panel has no menu bar.
		return null;
	}
	
	@Override
	public JPanel getPanel()
	{
		return root;
	}

	@Override
    protected void finalize() throws Throwable
	{
        
    }

    public Object getRenderer()
    {
        return renderer;
    }

    public void setRenderer(Object renderer)
    {
    	// renderer must be non-null and implement GLEventListener, because it is logged with
    	// toString and then cast.
    	this.renderer = renderer;
      
    	if(drawable==null)
    	{
    		setup(null);
    	}
    	
        Console.warn(this, renderer.toString());
        
        drawable.removeGLEventListener(listener);
        drawable.addGLEventListener((GLEventListener)renderer);
    }
}
