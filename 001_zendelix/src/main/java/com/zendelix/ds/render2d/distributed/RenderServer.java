package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.console.Console;

import java.io.File;
import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.security.AccessControlException;

/**
 * RenderServer is a headless service
 * 
 * 1) Start server bootstrapper
 * 2) Bind service
 * 3) Ready for factory use
 */
public class RenderServer
{
	String codebase;
	
	/**
	 * Create RenderServer with specified codebase.  bind() will set the
	 * codebase property prior to constructing a RenderEngineImpl instance.
	 * @param codebase
	 */
	public RenderServer(String codebase)
	{
		this.codebase = codebase;
	}
	
	/**
	 * Bind RenderEngineImpl to RMI host
	 */
	public void bind()
	{
		try
		{
			// set property and instance
			System.setProperty("java.rmi.server.codebase", codebase);
			// The codebase property and the security manager are set before the engine is
			// constructed, because UnicastRemoteObject exports the object in its constructor.
			System.setSecurityManager(new RMISecurityManager());		
			
			// rebind with a bare name targets the RMI registry on the local host at the default
			// port, and it replaces any earlier binding under that name.
			RenderEngineImpl bfi = new RenderEngineImpl();

			// bind service
			Naming.rebind(RenderEngine.NAME, bfi);
			Console.info(this, "Darkstar 2D over RMI online");
		} catch (RemoteException e) {
			// Failures are passed to Console.fatal and are not rethrown from bind.
			Console.fatal(
					RenderEngineImpl.class, e);
		} catch (MalformedURLException e) {
			Console.fatal(
					RenderEngineImpl.class, e);
		} catch (AccessControlException e) {
			Console.fatal(
					RenderEngineImpl.class, e);			
		}
	}	
	
	/**
	 * Shutdown RenderServer
	 */
	public void shutdown(Registry registry) throws AccessException, RemoteException
	{
		// unbind the service
		try 
		{
			if (registry.lookup(RenderEngine.NAME) != null)
				registry.unbind(RenderEngine.NAME);
		} catch (NotBoundException e) {
			// lookup signals a missing binding by throwing NotBoundException, which is only logged
			// here.
			Console.warn(this, e);
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		// an argument is required
		if (args.length == 0)
		{
			Console.splash(Console.self(
					RenderServer.class)
					+": classPath (./bin ./surface.jar)");
			return;
		}
		
		String codeBase = null;
		// A path starting with "./" becomes a file: URI for its canonical absolute path. Any other
		// argument is used as the codebase exactly as given.
		if (args[0].startsWith("./"))
			codeBase = new File(args[0]).getCanonicalFile().toURI().toString();
		else
			codeBase = args[0];
		
		RenderServer rs = new RenderServer(codeBase);
		rs.bind();
	}	
}
