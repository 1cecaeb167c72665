package com.zendelix.ds.sharedvm.tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

/**
 * An URLClassLoader that loads all classes from a jar file that is added to the classpath
 */
public class JLIClassLoader extends URLClassLoader {
    /** the simple jar file's url that is used for loading */
    private URL url;

    /**
     * initiate a new JLIClassLoader using the given url
     * @param url the simple jar file's url
     */
    public JLIClassLoader(URL url) {
        // The given jar is the only search path at construction; dependency() may add more.
        super(new URL[] {url});
        this.url = url;
    }

    /**
     * get the jar file's Main-Class attribute
     * @return the jar file's main class
     */
    public String getMainClassName() throws IOException {
      // "!/" addresses the archive root, e.g. "jar:file:/dir/massive.jar!/", so the connection can
      // read the manifest.
      URL u = new URL("jar", "",
              url + "!/");

      info(u.toString());

      JarURLConnection uc = (JarURLConnection)u.openConnection();
      // Null when the jar has no manifest; then no Class-Path is loaded and null is returned.
      Attributes attr = uc.getMainAttributes();
      dependency(attr != null ? attr.getValue(Attributes.Name.CLASS_PATH) : null);

      return attr != null ?
              attr.getValue(Attributes.Name.MAIN_CLASS) :
              null;
    }

    /**
     * load classpath dependency if available
     * @return boolean if dependency method has run
     */
    private boolean dependency(String jarClasspath) {
        if (jarClasspath == null) return false;

        info("jar classpath: " + jarClasspath);
        // Class-Path entries are space-separated and resolved against the working directory; a
        // doubled space yields an empty entry, which fails isFile and is skipped.
        String[] jars = jarClasspath.split(" ");

        for (int i = 0; i < jars.length; i++) {

            try {
                File f = new File(jars[i]);

                if (f.isFile() == false) {
                  info("not found: " + jars[i]);
                  continue;
                }

                // Each entry is added as a jar: URL with "!/", like the main jar.
                URL addJar = new URL("jar", "", f.toURI() + "!/");

                addURL(addJar);
                info("loaded " + jars[i] + " as " + addJar);
            } catch (MalformedURLException e) {
                info(jars[i] + " not found");
            }
        }

        return true;
    }

    /**
     * invoke a main() of the given class
     * @param name the class name
     * @param args arguments to pass to the class' main method
     * @throws ClassNotFoundException if the class cannot be loaded by this ClassLoader
     * @throws NoSuchMethodException if the class does not contain a public static void main(String[])
     * @throws InvocationTargetException if the invoked class' main method throws an exception
     */
    public void invokeClass(String name, String[] args)
            throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException
    {
        Class c = loadClass(name);
        // getMethod finds only public methods; the check below also rejects a non-static or
        // non-void main with NoSuchMethodException.
        Method m = c.getMethod("main", new Class[] {args.getClass()});
        m.setAccessible(true);
        int mods = m.getModifiers();
        if (m.getReturnType() != void.class || !Modifier.isStatic(mods) ||
                !Modifier.isPublic(mods)) {
            throw new NoSuchMethodException("main");
        }
        try {
            // Wrapping args in Object[] passes the String[] as the single parameter instead of
            // spreading it as separate arguments.
            m.invoke(null, new Object[] { args });
        } catch (IllegalAccessException e) {
            // should not happen; ignored
        }
    }

    /**
     * info
     *
     * @param message String
     */
    private void info(String message) {
      System.out.println("JLI: " + message);
    }
}
