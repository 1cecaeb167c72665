package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Render Client; factory class to instance remote RenderEngine interface
 */
public class RenderClient
{
	/** RenderEngine */
	RenderEngine renderEngine;
	
	/** Render engine address */
	String address;
	
	/**
	 * Create factory for doing stuff on the remote render engine identified
	 * by the specified address.
	 * @param engineAddress
	 */
	public RenderClient(String engineAddress)
	{		
		address = engineAddress;
		// Lookup failures are only logged and leave renderEngine null. test and test2 check for
		// null before any remote call.
		try
		{
			renderEngine = (RenderEngine) Naming.lookup(address);
		} catch (RemoteException e) {
			Console.warn(this, e);
		} catch (NotBoundException e) {
			Console.warn(this, e);
		} catch (MalformedURLException e) {
			Console.warn(this, e);
		}
	}	
	
	/**
	 * Get render engine
	 * @return RenderEngine
	 */
	public RenderEngine getRenderEngine()
	{
		return renderEngine;
	}
	
	/**
	 * Get render engine address
	 * @return String
	 */
	public String getAddress()
	{
		return address;
	}	
	
	/**
	 * Test render engine [POC]
	 */
	public void test() throws RemoteException
	{	
		if (renderEngine == null)
		{
			Console.warn(this, "engine offline, test cancelled");
			return;
		}
		// get serialized image
		BufferedImage image = null;
		// Only the class name is sent, so the server loads and instantiates its own DemoRenderer.
		// The local Darkstar below draws the same renderer, so the two images can be compared side
		// by side.
		SerializedImage si = renderEngine.composite(DemoRenderer.class.getName(), 400, 400);
		image = si.getImage();
		JPanel wrap = new JPanel();
		wrap.setLayout(new GridLayout(1,2,1,1));
		
		Darkstar ds = new Darkstar(new DemoRenderer());
		ds.setPreferredSize(new Dimension(400,400));
		
		wrap.add(ds);
		wrap.add(new JLabel(new ImageIcon(image)));
		
		View.asApplication("Client", wrap);				
	}		
	
	/**
	 * Test render engine [POC]
	 */
	public void test2() throws RemoteException
	{	
		if (renderEngine == null)
		{
			Console.warn(this, "engine offline, test cancelled");
			return;
		}
		// get serialized image
		BufferedImage image = null;
		// This sends an instance rather than a name, so the renderer object itself must pass
		// through RMI as an argument.
		SerializedImage si = renderEngine.composite(new DemoRenderer(), 400, 400);
		image = si.getImage();

		View.asApplication("Client", new JLabel(new ImageIcon(image)));				
	}		

	
	/**
	 * Main - test 
	 */
	public static void main(String[] args) throws Exception
	{		
		// ip
		if (args.length == 0)
		{
			Console.info(RenderClient.class, "usage: ip");
			return;
		}
		
		// address arg 1
		RenderClient rc = new RenderClient("rmi://"+args[0]+"/"+RenderEngine.NAME);
		rc.test();
	}		
}
