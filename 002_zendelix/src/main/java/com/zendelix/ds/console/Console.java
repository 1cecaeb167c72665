/*
 * Static logging facade that prefixes each message with the caller's simple class name and writes
 * it to replaceable out and err streams, which start as System.out and System.err. Flags read from
 * system properties in the static initializer decide whether stack traces are printed and whether
 * a timestamp is appended. Every info and warn overload funnels into info(Object, String,
 * boolean), which writes warnings to err and everything else to out. ConsolePanel swaps both
 * streams through setOut and setErr to capture this output. fatal and consoleExit log a message
 * and then exit with status 1 unless a security manager refuses.
 */
package com.zendelix.ds.console;

import com.zendelix.ds.StatePathUnavailable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class Console
{
    /**
     * Targets of all info and warn output. They are shared by every caller and guarded by the
     * class monitor through the synchronized accessors.
     */
    private static PrintStream out, err;
    private static boolean stacktrace = true, showdate = false;
    public static final String DS_CONSOLE_DATE = "zendelix.console-date";
    public static final String DS_DEBUG = "zendelix.debug";
    public static final String OUTERR = "" ;
    public static final String OUTERRTOFILE = "" ;

    static {
        try {
            out = System.out;
            err = System.err;

            boolean intro = false;
            try {
                // Reset before reading the property so that stack traces stay off if access
                // control refuses the read.
                stacktrace = false;
                stacktrace = Boolean.getBoolean(DS_DEBUG);
                intro = Boolean.getBoolean("zendelix.console.intro");
                String dateProperty = System.getProperty(DS_CONSOLE_DATE);

                if (dateProperty != null && dateProperty.equals("true")) {
                    showdate = true;
                } else {
                    // Any value other than exactly "true" is normalised to "false", so later reads
                    // of the property see an explicit setting.
                    System.setProperty(DS_CONSOLE_DATE, "false");
                }
            } catch (AccessControlException e) {
            }

            // The intro line is printed only when the zendelix.console.intro property is true; it
            // reports which streams are in use.
            if (intro) {
                out.println("<"+"CONSOLE> out=" + out + ", err=" + err);
            }
        } catch (java.security.AccessControlException e) {
        }
    }

    private void setConsoleMode(String cm, String setup1)
    {

    }


    /**
     * Same effect as setStacktrace; ConsolePanel's check box calls this one.
     */
    public static synchronized void enableStacktrace(boolean b)
    {
        stacktrace = b;
    }

    public static synchronized void setStacktrace(boolean trace)
    {
        stacktrace = trace;
    }

    public static synchronized boolean isStacktraceEnabled()
    {
        return stacktrace;
    }

    public static synchronized void setOut(PrintStream p)
    {
        out = p;
    }

    public static synchronized void setErr(PrintStream p)
    {
        err = p;
    }

    public static synchronized PrintStream getOut()
    {
        return out;
    }

    public static synchronized PrintStream getErr()
    {
        return err;
    }

    /**
     * Logs the absolute form of ".", which is the working directory with a trailing "." segment,
     * such as /home/app/.
     */
    public static synchronized void pwd()
    {
        try {
            info(Console.class, new File(".").getAbsolutePath());
        } catch (Throwable e) {
            Console.warn(Console.class, e);
        }
    }

    public static synchronized void splash(String string)
    {
        splash(string, false);
    }

    /**
     * Writes to System.out or System.err as they are at call time, bypassing the Console streams
     * and adding neither the class-name prefix nor the date.
     */
    public static synchronized void splash(String string, boolean error)
    {
        if (error) {
            System.err.println(string);
        } else {
            System.out.println(string);
        }
    }

    public static synchronized void initEvent(Object obj)
    {
        info(obj, "<NEW>");
    }

    public static synchronized void initEvent(Object obj, String txt)
    {
        info(obj, "<NEW> " + txt);
    }
    public static synchronized void finalizeEvent(Object obj)
    {
        info(obj, "<FINALIZE>");
    }

    public static synchronized void fatal(Object self, Exception e)
    {
        warn(self, e);
        fatal(self, "fatal exception");
    }

    /**
     * The message goes to err as "msg - FATAL". If exit is refused with AccessControlException,
     * the refusal is logged and the method returns, so callers cannot rely on it never returning.
     */
    public static synchronized void fatal(Object self, String msg)
    {
        String more = "FATAL";

        info(self, msg + " - " + more, true);

        try {
            System.exit(1);
        } catch (java.security.AccessControlException e) {
            warn(self, "NOTICE - System exit denied by access control", e);
        }
    }

    /**
     * Same exit path as fatal, but the message is logged unchanged, without the FATAL suffix.
     */
    public static synchronized void consoleExit(Object self, String msg)
    {
        info(self, msg, true);

        try {
            System.exit(1);
        } catch (java.security.AccessControlException e) {
            warn(self, "NOTICE - System exit denied by access control", e);
        }
    }

    public static synchronized void warn(Object self, ActionEvent miss)
    {
        info(self, miss.toString(), true);
    }

    public static synchronized void warn(Object self, String message)
    {
        info(self, message, true);
    }

    /**
     * Overload resolution picks warn(Object, String, Exception) here, so access-control and
     * StatePathUnavailable failures get that method's one-line form.
     */
    public static synchronized void warn(Object self, Exception e)
    {
        warn(self, "", e);
    }

    /**
     * Output spans two lines: the message, then the exception's message and class, e.g. "Foo:
     * load" followed by "null [class java.io.IOException]". Stack traces go to System.err, not to
     * the Console err stream.
     */
    public static synchronized void warn(Object self, String message, Throwable e)
    {
        info(self, message + "\n" + e.getMessage() + " [" + e.getClass() + "]",
            true);

        if (stacktrace) {
            e.printStackTrace();
        }
    }

    /**
     * Access-control and StatePathUnavailable failures are reported in one line and never print a
     * stack trace, whatever the stacktrace flag says.
     */
    public static synchronized void warn(Object self, String message, Exception e)
    {
        if (e instanceof AccessControlException) {
            AccessControlException ae = (AccessControlException)e;
            info(self, "Access denied - " + ae, true);

            return;
        }

        if (e instanceof StatePathUnavailable) {
            StatePathUnavailable ue = (StatePathUnavailable)e;
            info(self, "Access denied - " + ue, true);

            return;
        }

        info(self, message + " - " + e.getMessage() + " [" + e.getClass() + "]",
            true);

        if (stacktrace) {
            e.printStackTrace();
        }
    }

    /**
     * This overload is chosen only when the argument's static type is Throwable or an Error. The
     * text is the exception's message, else its cause's message, else its toString.
     */
    public static synchronized void warn(Object self, Throwable e)
    {
        if (e.getMessage() == null) {
            if (e.getCause() != null) {
                info(self, e.getCause().getMessage(), true);
            } else {
                info(self, e + "", true);
            }
        } else {
            info(self, e.getMessage(), true);
        }

        if (stacktrace) {
            e.printStackTrace();
        }
    }

    /**
     * A Hashtable is logged one line per entry as key-value, in the table's enumeration order, and
     * the method then returns early. A PropertyChangeEvent logs only its property name.
     */
    public static synchronized void info(Object self, Object obj)
    {

        if (obj instanceof Hashtable) {
            Enumeration e = ((Hashtable) obj).keys();

            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                info(self, o + "-" + ((Hashtable) obj).get(o));
            }

            return;
        }

        if (obj instanceof PropertyChangeEvent) {
            info(self, ((PropertyChangeEvent)obj).getPropertyName());
        } else if (obj instanceof Map) {
            info(self, obj.toString());
        } else {
            info(self, "toString() : " + obj);
        }
    }

    /**
     * getWidth returns a double, so a 720x400 dimension prints as width=720.0, height=400.0.
     */
    public static synchronized void info(Object self, Dimension dimension)
    {
        info(self, "width=" + dimension.getWidth() + ", height=" + dimension.getHeight());
    }

    /**
     * A String[] element recurses into this same overload, since a String[] is an Object[]. main's
     * {{"df","df"}} therefore prints Array[?][0] = df and Array[?][1] = df, showing only the inner
     * array's indices.
     */
    public static synchronized void info(Object self, Object[] o)
    {
        for (int i = 0; i < o.length; i++) {
            if (o[i] instanceof String[]) {
                info(self, (String[]) o[i]);
            } else {
                info(self, "Array[?][" + i + "] = " + o[i]);
            }
        }
    }

    public static synchronized void info(Object self, String s)
    {
        info(self, s, false);
    }

    /**
     * Blank or whitespace-only text is replaced by a marker, while null prints as "null". self
     * must not be null, since its class name is read. e selects err when true and out when false;
     * the date is appended only when showdate is set.
     */
    public static synchronized void info(Object self, String s, boolean e)
    {
        String prefix = "";

        if ((s != null) && (s.trim().length() == 0)) {
            s = "[Zero length string]";
        }

        String se;

        if (self instanceof Class) {
            se = self((Class) self);
        } else {
            se = self((Object) self);
        }

        if (e) {
            if (showdate) {
                err.println(se + ": " + s + " [" + new Date() + "]");
            } else {
                err.println(se + ": " + s);
            }
        } else {
            if (showdate) {
                out.println(se + ": " + s + " [" + new Date() + "]");
            } else {
                out.println(se + ": " + s);
            }
        }
    }

    /**
     * Class.toString yields "class com.a.Foo", so the text after the last dot, Foo, is returned. A
     * nested class gives Outer$Inner, and a type with no package keeps the "class " prefix.
     */
    public static String self(Class cls)
    {
        String name = cls.toString();

        if (name.indexOf(".") != -1) {
            name = name.substring(name.lastIndexOf(".") + 1, name.length());
        }

        return name;
    }

    /**
     * Uses the runtime class name, so an anonymous listener logs as, e.g., ConsoleDialog$1.
     */
    public static String self(Object obj)
    {
        String name = obj.getClass().getName();

        if (name.indexOf(".") != -1) {
            name = name.substring(name.lastIndexOf(".") + 1, name.length());
        }

        return name;
    }


    /**
     * Joins elements with ", " inside braces: {"a","b"} gives {a, b}, an empty array gives {}, and
     * null gives null.
     */
    public static String arrayToString(String string[])
    {
        String s = "{";

        if (string == null) {
            return "null";
        }

        for (int cnt = 0; cnt < (string.length); cnt++) {
            s += string[cnt];

            if ((cnt != (string.length - 1))) {
                s += ", ";
            }
        }

        s += "}";

        return s;
    }

    /**
     * Exercises the Object[] overload with a flat and a nested String array.
     */
    public static void main(String args[])
    {
        info(Console.class, new String[]{"df"});
        info(Console.class, new String[][]{{"df", "df"}});
    }
}
