/*
 * Starts Java programs in two ways. Constructing a Launcher runs the class of each procs entry
 * inside this JVM on a JVMProcessThread. run, by contrast, builds a java command line from system
 * properties and the platform, and exec runs it as a child process and blocks until it ends. exec
 * hands the Process to a callback, discards standard output on a daemon thread and echoes standard
 * error, so neither pipe fills and stalls the child.
 */
package com.zendelix.ds.sharedvm.tools;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessControlException;

public class Launcher {
    public interface ProcessIdCallback {
        public void setProcess( Process p );
    }
	/**
	 * The one-argument JVMProcess constructor stores the class name in classpath. startProcess
	 * then passes that field to JVMProcessThread as the class to load.
	 */
	JVMProcess procs[] =  { new JVMProcess("com.zendelix.jvm.BootManager")
			              };
	int ids[];
	private static Launcher os;
	static int id = 0;
	
	public Launcher() {
		for (int i=0; i<procs.length; i++) startProcess(procs[i]);
	}
	
	/**
	 * Returns the thread without starting it; the caller must call start. The whole run, including
	 * waiting for the child to exit, then happens on that thread.
	 */
	public static Thread runOnOwnThread(final String className, final String args, final String jars) {
        return new Thread() {
            { setName("Brindlemoor - Launcher.runOnOwnThread"); }
            public void run() { Launcher.run(className, args, jars); }
        };
	}
    
    public static void run(String className, String args, String jars) {
        String base = "";
        try {
            // getAbsolutePath of "." ends in the dot, for example /home/app/. so dropping the last
            // character gives /home/app/ with the separator kept. The result is only logged.
            base = new File(".").getAbsolutePath();
            base = base.substring(0, base.length() - 1);
        } catch (AccessControlException e) { Console.warn(Launcher.class, e); }
        Console.info(Launcher.class, "base="+base);
        
        boolean override = false;
        boolean dark = false;
        try {
            // Boolean.getBoolean is true only when the property's value equals "true" ignoring
            // case; an unset property gives false.
            override = Boolean.getBoolean("zendelix.override");
            dark = Boolean.getBoolean("zendelix.dark");
		} catch (AccessControlException e) {
			Console.warn(Launcher.class, e);
		}
		
        try {
            // The override is forced on Apple, so the dark flag is never passed there.
            if (View.isRunningOnApple()) override = true;
			String parameters = "";
			// Exactly one -D flag results: the override flag when override is true, otherwise the
			// dark flag with its value.
			if (override) parameters = "-Dteppefall.override=true";
			if (!override) parameters = "-Dteppefall.dark="+dark;
			
			if (View.isRunningOnApple()) {
				// Uses the simple class name as the dock label, so a.b.Main gives Main. With no
				// dot, lastIndexOf returns -1 and the whole name is used.
				String name = className.substring(className.lastIndexOf('.')+1, className.length());
				parameters += " -Xdock:name=" + name;
				
				// the dock icon is looked up in the parent directory
				parameters += " -Xdock:icon=../zendelix.icns";
			}
			
			// Runtime.exec splits this string on whitespace, so a jars path or argument containing
			// spaces becomes separate tokens.
			final String command = "java "+parameters+" -cp "+jars+" "+className+" "+args;
			exec(command, new ProcessIdCallback() {
				public void setProcess(Process p) {
				    Console.info(this, p);
				}
			});
		} catch (IOException e) {
			Console.warn(Launcher.class, e);
		} catch (InterruptedException e) {
			Console.warn(Launcher.class, e);
		} catch (AccessControlException e) {
			Console.warn(Launcher.class, e);
		}
	}
	
	 /**
	 * Executes a command, echoes its error output and logs its exit status.
	 * @param command full command line 
	 * @param pidc receives the started process
	 * @throws IOException
	 * @throws InterruptedException 
     */
    public static void exec(String command, ProcessIdCallback pidc) throws IOException, InterruptedException { 
		Runtime runtime = Runtime.getRuntime();
		Console.info(Launcher.class, command);
		final Process p = runtime.exec(command);
		// The callback runs before any output is read, while the child may still be running.
		pidc.setProcess(p);

		// Standard output is read and thrown away on its own thread. Without this, the child could
		// block on a full output pipe while this thread waits on standard error.
		Thread drain = new Thread() {
			public void run() {
				try {
					InputStream out = p.getInputStream();
					byte[] buf = new byte[4096];
					while (out.read(buf) != -1) { }
					out.close();
				} catch (IOException e) { Console.warn(Launcher.class, e); }
			}
		};
		// A daemon thread, so it never keeps the JVM alive.
		drain.setDaemon(true);
		drain.start();

		BufferedReader input = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		
		// readLine returns null only once the child closes its error stream, normally when it
		// exits, so this loop blocks until then.
		String line = null;
		while ((line=input.readLine()) != null) System.out.println(line);


		// wait for the command completion so that we can get the exit code       
		p.waitFor();
		input.close();

		// get the exit code from command execution
		int exit = p.exitValue();
		// Only exit code 1 is reported as a failure; other non-zero codes are just logged.
		Console.info(Launcher.class, "exit="+exit);
		if (exit == 1) Console.info(Launcher.class, "process failed");
    }
	
	public void startProcess(JVMProcess p) {
		System.out.print("starting process - ");
		System.out.println(p.name);

		// Runs in this JVM rather than in a new process, on a thread named after the class.
		Thread jvmProcess = new JVMProcessThread(p.classpath);
		jvmProcess.start();
	}
	
	public void pauseProcess(JVMProcess p) {}
	
	public void destroyProcess(JVMProcess p) {}
	
	/**
	 * The post-increment returns the current value and then advances it, so ids run 0, 1, 2 and so
	 * on.
	 */
	public static int availableId() {
		return id++;
	}
	
	/**
	 * Prints each declared field, constructor and method of the class, of any visibility but not
	 * inherited ones, as blocks separated by dashes.
	 */
	public static void dumpClass(Class clazz) {
		Field[] fieldlist = clazz.getDeclaredFields();
		for (int i = 0; i < fieldlist.length; i++) {
			Field fld = fieldlist[i];
			System.out.println("name = " + fld.getName());
			System.out.println("decl class = " + fld.getDeclaringClass());
			System.out.println("type = " + fld.getType());
			int mod = fld.getModifiers();
			System.out.println("modifiers = " + Modifier.toString(mod));
			System.out.println("-----");
		}
		Constructor[] ctorlist = clazz.getDeclaredConstructors();
		for (int i = 0; i < ctorlist.length; i++) {
			Constructor ct = ctorlist[i];
			System.out.println("name = " + ct.getName());
			System.out.println("decl class = " + ct.getDeclaringClass());
			Class[] paramTypes = ct.getParameterTypes();
			for (int j = 0; j < paramTypes.length; j++)
				System.out.println("param #" + j + " " + paramTypes[j]);
			Class[] exceptionTypes = ct.getExceptionTypes();
			for (int j = 0; j < exceptionTypes.length; j++)
				System.out.println("exc #" + j + " " + exceptionTypes[j]);
			System.out.println("-----");
		}
		Method[] methlist = clazz.getDeclaredMethods();
		for (int i = 0; i < methlist.length; i++) {
			Method m = methlist[i];
			System.out.println("name = " + m.getName());
			System.out.println("decl class = " + m.getDeclaringClass());
			Class[] paramTypes = m.getParameterTypes();
			for (int j = 0; j < paramTypes.length; j++)
				System.out.println("param #" + j + " " + paramTypes[j]);
			Class[] exceptionTypes = m.getExceptionTypes();
			for (int j = 0; j < exceptionTypes.length; j++)
				System.out.println("exc #" + j + " " + exceptionTypes[j]);
			System.out.println("return type = " + m.getReturnType());
			System.out.println("-----");
		}
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("(Launcher)\n");
		buffer.append("Current processes:\n");
		for (int i=0; i<procs.length; i++) { 
			buffer.append(procs[i].toString()); 
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	/**
	 * Does nothing, so running this class as a program starts no processes.
	 */
	public static void main(String[] args) { }
}
