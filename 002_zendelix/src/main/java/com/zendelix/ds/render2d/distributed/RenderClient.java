/*
 * Looks up a RenderEngine in an RMI registry and displays images that it composites. The lookup
 * happens once, in the constructor. test() then asks the server to render DemoRenderer by class
 * name and shows the result beside a local rendering of the same class.
 */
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
 * Client that connects over RMI to a RenderServer.
 * Only some test methods are provided.
 */
public class RenderClient {
	RenderEngine renderEngine;
	String address;
	
	public RenderClient(String address) {
		this.address = address;
		try {
			// Any lookup failure is logged and leaves renderEngine null, so callers must check it
			// before use, as test() does.
			renderEngine = (RenderEngine) Naming.lookup(address);
		} catch (RemoteException e) {
			Console.warn(this, e);
		} catch (NotBoundException e) {
			Console.warn(this, e);
		} catch (MalformedURLException e) {
			Console.warn(this, e);
		}
	}
	
	public RenderEngine getRenderEngine() {
		return renderEngine;
	}
	
	public String getAddress() {
		return address;
	}

	/** Shows a locally rendered DemoRenderer next to the remotely composited one. */
	public void test() throws RemoteException {
		if (renderEngine == null) {
			Console.warn(this, "engine offline, test cancelled");
			return;
		}
		BufferedImage image = null;
		// Only the class name crosses the wire. The server loads and instantiates DemoRenderer
		// itself and returns 400x400 pixels.
		image = renderEngine.composite("com.zendelix.ds.render2d.distributed.DemoRenderer", 400, 400).getImage();
		JPanel wrap = new JPanel();
		// One row and two columns with 1-pixel gaps: the local Darkstar on the left, the remote
		// image on the right.
		wrap.setLayout(new GridLayout(1,2,1,1));
		Darkstar ds = new Darkstar(new DemoRenderer());
		ds.setPreferredSize(new Dimension(400,400));
		wrap.add(ds);
		wrap.add(new JLabel(new ImageIcon(image)));
		View.asApplication("Client", wrap);
	}
	
	public void test2() throws RemoteException {
		BufferedImage image = renderEngine.composite(new DemoRenderer(), 400, 400).getImage();
		View.asApplication("Client", new JLabel(new ImageIcon(image)));
	}
	
	/**
	 * Test method - connects to the server at the given host and runs test().
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			Console.info(RenderClient.class, "usage: ip");
			return;
		}
		RenderClient rc = new RenderClient("rmi://" + args[0] + "/" + RenderEngine.NAME);
		rc.test();
	}
}
