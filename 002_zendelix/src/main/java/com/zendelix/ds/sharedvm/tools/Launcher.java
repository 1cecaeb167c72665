/*
 * Builds java command lines for child VMs and runs them. run turns the zendelix.* properties,
 * which JLI sets, and the platform into -D and dock options. exec then starts the command, copies
 * the child's merged output to stdout and blocks until the child exits. runOnOwnThread wraps run
 * in a named thread so that blocking happens off the caller's thread. An instance keeps a table of
 * JVMProcess records, and the constructor starts each one through JVMProcessThread. The static
 * availableId counter supplies every JVMProcess id.
 */
package com.zendelix.ds.sharedvm.tools;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.AccessControlException;

public class Launcher {
  JVMProcess[] procs;
  int[] ids;
  private static Launcher os;

  public static Thread runOnOwnThread(final String className,
                                      final String args,
                                      final String jars) {
    // The thread is returned unstarted; the caller must call start().
    return new Thread() {
      {
        setName("Zendelix - Launcher.runOnOwnThread");
      }

      public void run() {
        Launcher.run(className, args, jars);
      }
    };
  }

  public static void run(String className, String args, String jars) {
    String base = "";

    // check JVM directory
    try {
      base = new File(".").getAbsolutePath();
      // The absolute path of "." ends with the dot: "/home/u/app/." becomes "/home/u/app/". base
      // is only logged.
      base = base.substring(0, base.length() - 1 /* remove the . */);

    } catch (AccessControlException e) {
      Console.warn(Launcher.class, e);
    }

    Console.info(Launcher.class, "base=" + base);

    // read zendelix property flags
    boolean override = false;
    boolean dark = false;

    try {
      // Boolean.getBoolean is true only when the property text equals "true", ignoring case; an
      // unset property gives false.
      override = Boolean.getBoolean("zendelix.override");
      dark = Boolean.getBoolean("zendelix.dark");
    } catch (AccessControlException e) {
      Console.warn(Launcher.class, e);
    }

    try {
      if (View.isRunningOnApple()) {
        override = true;
      }

      // Exactly one flag is propagated: override gives "-Dzendelix.override=true", otherwise
      // "-Dzendelix.dark=" followed by dark. Off Apple with dark set, that is
      // "-Dzendelix.dark=true".
      String propagate = "";
      if (override) {
        propagate = "-Dzendelix.override=true";
      }

      if (!override) {
        propagate = "-Dzendelix.dark=" + dark;
      }

      if (View.isRunningOnApple()) {
        // The dock name is the simple class name: "com.zendelix.ds.sharedvm.tools.BootManager"
        // gives "BootManager". A name without a dot gives index -1+1=0, which keeps the whole
        // string.
        propagate += " -Xdock:name=" +
            className.substring(className.lastIndexOf('.') + 1,
                                className.length());
        propagate += " -Xdock:icon=../zendelix.icns";
      }

      // Example: "java -Dzendelix.dark=false -cp a.jar pkg.Main x y". exec splits on whitespace,
      // so args may carry several space-separated arguments, and an empty args leaves only a
      // trailing space that the trim removes.
      String command = "java " + propagate + " -cp " + jars +
          " " + className + " " + args;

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
   * Blocks the calling thread until the child closes its output and exits.
   */
  public static void exec(String command, ProcessIdCallback pidc) throws IOException,
      InterruptedException {
    Console.info(Launcher.class, command);
    // the child's output goes with its errors: a pipe nobody reads would block it
    Process p = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
    // The callback gets the Process before any output is read.
    pidc.setProcess(p);

    BufferedReader input = new BufferedReader(new InputStreamReader(p.
        getInputStream()));

    String line;
    while ( (line = input.readLine()) != null) {
      System.out.println(line);
    }
    // Waiting only after the output stream ends means the loop above has drained everything the
    // child wrote.
    p.waitFor();
    input.close();
    int exit = p.exitValue();
    Console.info(Launcher.class, "exit=" + exit);
    // Only exit code 1 is reported as a failure; any other value is only logged as exit=.
    if (exit == 1) {
      Console.info(Launcher.class, "process failed");
    }
  }

  /**
   * Receives the started Process from exec before its output is consumed.
   */
  public interface ProcessIdCallback {
    public void setProcess(Process p);
  }

  public void startProcess(JVMProcess p) {
    System.out.print("starting process - ");
    // The thread is given p.classpath, which holds the class name for processes built with the
    // one-string constructor.
    System.out.println(p.name);
    (new JVMProcessThread(p.classpath)).start();
  }

  public void pauseProcess(JVMProcess p) {}

  public void destroyProcess(JVMProcess p) {}

  public Launcher() {
    // The table has one entry, whose classpath field holds BootManager's class name; the loop
    // starts it at once.
    procs = new JVMProcess[] {
        new JVMProcess("com.zendelix.ds.sharedvm.tools.BootManager")
    };

    for (int i = 0; i < procs.length; i++) {
      startProcess(procs[i]);
    }
  }

  /**
   * Shared by every JVMProcess, starting at 0; availableId returns the current value and then
   * increments it.
   */
  static int id = 0;
  public static int availableId() {
    return id++;
  }

  /**
   * Prints the fields, constructors and methods that c itself declares, not inherited ones, with
   * their types, parameters and declared exceptions, and a dashed line after each.
   */
  public static void dumpClass(Class c) {
    Field[] declaredFields = c.getDeclaredFields();
    for (int i = 0; i < declaredFields.length; i++) {
      Field field = declaredFields[i];
      System.out.println("name = " + field.getName());
      System.out.println("decl class = " + field.getDeclaringClass());
      System.out.println("type = " + field.getType());
      int mod = field.getModifiers();
      System.out.println("modifiers = " + Modifier.toString(mod));
      System.out.println("-----");
    }
    Constructor[] declaredConstructors = c.getDeclaredConstructors();
    for (int i = 0; i < declaredConstructors.length; i++) {
      Constructor constructor = declaredConstructors[i];
      System.out.println("name = " + constructor.getName());
      System.out.println("decl class = " + constructor.getDeclaringClass());
      Class[] parameterTypes = constructor.getParameterTypes();
      for (int j = 0; j < parameterTypes.length; j++) {
        Class parameterType = parameterTypes[j];
        System.out.println("param #" + j + " " + parameterType);
      }
      Class[] exceptionTypes = constructor.getExceptionTypes();
      for (int j = 0; j < exceptionTypes.length; j++) {
        Class exceptionType = exceptionTypes[j];
        System.out.println("exc #" + j + " " + exceptionType);
      }
      System.out.println("-----");
    }
    Method[] declaredMethods = c.getDeclaredMethods();
    for (int i = 0; i < declaredMethods.length; i++) {
      Method method = declaredMethods[i];
      System.out.println("name = " + method.getName());
      System.out.println("decl class = " + method.getDeclaringClass());
      Class[] parameterTypes = method.getParameterTypes();
      for (int j = 0; j < parameterTypes.length; j++) {
        Class parameterType = parameterTypes[j];
        System.out.println("param #" + j + " " + parameterType);
      }
      Class[] exceptionTypes = method.getExceptionTypes();
      for (int j = 0; j < exceptionTypes.length; j++) {
        Class exceptionType = exceptionTypes[j];
        System.out.println("exc #" + j + " " + exceptionType);
      }
      System.out.println("return type = " + method.getReturnType());
      System.out.println("-----");
    }
  }

  /**
   * Writes a header, then one toString line for each entry in procs.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer("");
    int i;

    buffer.append("(Launcher)\n");
    buffer.append("Current processes:\n");
    for (i = 0; i < procs.length; i++) {
      buffer.append(procs[i].toString());
      buffer.append("\n");
    }

    return buffer.toString();
  }

  public static void main(String[] args) {
  }
}
