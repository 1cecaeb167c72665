/*
 * Publishes one RenderEngineImpl in the local RMI registry under RenderEngine.NAME and can unbind
 * it again. main turns its first argument into the codebase that RMI clients load classes from.
 */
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
 * Server used to initialize the engine over a network (using RMI, at this point). 
 */
public class RenderServer {
	String codebase;
	
	public RenderServer(String codebase) {
		this.codebase = codebase;		
	}
	
	public void bind() {
		try {
			System.setProperty("java.rmi.server.codebase", codebase);
    		// The codebase property is set before the engine is created and exported. The security
    		// manager lets RMI load classes from remote codebases.
    		System.setSecurityManager(new RMISecurityManager());
			RenderEngineImpl impl = new RenderEngineImpl();
			// rebind replaces any object already bound under this name instead of failing.
			Naming.rebind(RenderEngine.NAME, impl);
			Console.info(this, "Darkstar 2D over RMI online");
		} catch (RemoteException e) {
			Console.fatal(RenderEngineImpl.class, e);			
		} catch (MalformedURLException e) {
			Console.fatal(RenderEngineImpl.class, e);			
		} catch (AccessControlException e) {
			Console.fatal(RenderEngineImpl.class, e);						
		}
	}
	
	public void shutdown(Registry registry) throws AccessException, RemoteException {
		try {
			// lookup throws NotBoundException when nothing is bound; that case is logged, not
			// rethrown.
			if (registry.lookup(RenderEngine.NAME) != null)
				registry.unbind(RenderEngine.NAME);
		} catch (NotBoundException e) {
			Console.warn(this, e);
		}
	}
	
	/**
	 * Test method - start a server as specified. 
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			Console.splash(Console.self(RenderServer.class) +
					": classPath (./bin ./surface.jar)");
			return;
		}
		String classPath;
		if (args[0].startsWith("./"))
			classPath = new File(args[0]).getCanonicalFile().toURI().toString();
		else classPath = args[0];
		RenderServer rs = new RenderServer(classPath);
		rs.bind();
	}
}
