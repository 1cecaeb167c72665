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

/**
* The Console class is a system logging facility that allows for control over logging activity in all parts of the system.
* <br>
* Output and error streams can be redirected to a specific printstream.
* <br>
* System properties define how Console object methods format and display output.
*/

//PROPERTIES_DOC_START
// DARKSTAR PROPERTIES
//
//zendelix.console.intro = false 	// show error/out <CONSOLE> up front
//zendelix.console-date = false 	// show date with console messages
//zendelix.debug = false 			// show debug output and stack traces
// 
//PROPERTIES_DOC_END

public class Console {

	/**
	 * out and err start as the JVM's System.out and System.err. setOut and setErr accept any
	 * stream without a null check, so after a null stream every info or warn call throws
	 * NullPointerException.
	 */
	private static PrintStream out;
	private static PrintStream err;
			
	private static boolean stacktrace = true;
	private static boolean showdate = false;

	public static final String DS_CONSOLE_DATE = "zendelix.console-date";
	public static final String DS_DEBUG = "zendelix.debug";

	public static final String OUTERR = "";
	public static final String OUTERRTOFILE = "";
	
	static Class consoleClass;

	static {
		try {
			out = System.out;
			err = System.err;

			boolean intro = false;
			try {
				// Boolean.getBoolean is true only when the property is the text "true", ignoring
				// case. If reading properties is denied, stacktrace keeps its initial true.
				stacktrace = Boolean.getBoolean(DS_DEBUG);
				intro = Boolean.getBoolean("zendelix.console.intro");
				String s = System.getProperty(DS_CONSOLE_DATE);
				// Only the exact lowercase "true" turns dates on. Any other value, or no value, is
				// written back as "false".
				if (s != null && s.equals("true")) {
					showdate = true;
				} else { // default is FALSE
					System.setProperty(DS_CONSOLE_DATE, "false");
				}
			} catch (AccessControlException ace) {
			}

			if (intro) {
				out.println("<CONSOLE> out=" + out + ", err=" + err);
			}

		} catch (AccessControlException ace) {
			//can't read or write System.err property
			//but don't do anything, let callers handle
		}
	}

	private void setConsoleMode(String logPrefix, String type) {
	}

	/**
	* setStacktrace turns on or off the printing of exception stack traces
	*/
	public static void setStacktrace(boolean trace) {
		stacktrace = trace;
	}

	/**
	* setOut allows redirection of Console output to another PrintStream
	*/
	public static void setOut(PrintStream newout) {
		Console.out = newout;
	}

	/**
	* setErr allows redirection of Error output to another PrintStream
	*/
	public static void setErr(PrintStream newerr) {
		Console.err = newerr;
	}

	/**
	* returns current value of Console.out
	*/
	public static PrintStream getOut() {
		return out;
	}

	/**
	* returns current value of Console.err
	*/
	public static PrintStream getErr() {
		return err;
	}

	/**
	* print current directory.
	*/
	public static void pwd() {
		// The Class lookup is cached in consoleClass, so it runs at most once while the field
		// stays set. A Class argument prints as the short name "Console".
		Class c = consoleClass;
		if (c == null) {
			try {
				c = Class.forName("com.zendelix.ds.console.Console");
			} catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
			consoleClass = c;
		}
		info(c, new File(".").getAbsolutePath());
	}

	/**
	* splash() prints the message directly to System.out, or to System.err if requested.
	*/
	public static void splash(String message) {
		splash(message, false);
	}

	public static void splash(String message, boolean goToStderr) {
		// splash writes to the current System.out or System.err and skips Console.out and
		// Console.err. While a ConsolePanel redirects System streams, this text still reaches the
		// panel.
		if (goToStderr)
			System.err.println(message);
		else
			System.out.println(message);
	}

	/**
	* print string representation of o: "klassname: &lt;NEW&gt;"
	*/
	public static void initEvent(Object o) {
		info(o, "<NEW>");
	}

	/**
	* print string representation of o: "klassname: &lt;NEW&gt; message"
	*/
	public static void initEvent(Object o, String message) {
		info(o, "<NEW> " + message);
	}

	public static void finalizeEvent(Object o) {
		info(o, "<FINALIZE>");
	}

	/**
	* print traceback of Exception e and call System.exit(1)
	*/
	public static void fatal(Object o, Exception e) {
		// warn(o, e) resolves to the Exception overloads. Access-denied exceptions are therefore
		// printed as one line without a trace before exiting.
		warn(o, e);
		fatal(o, "fatal exception");
	}

	/**
	* print string message and string representation of o, then call System.exit(1)
	*/
	public static void fatal(Object o, String message) {
		String text = "FATAL";
		info(o, message + " - " + text, true);
		try {
			// Exits with status 1. If exit is denied, the call returns normally, so callers must
			// not assume that control ends here.
			System.exit(1);
		} catch (AccessControlException ace) {
			warn(o, "NOTICE - System exit denied by access control", ace);
		}
	}

	public static void consoleExit(Object o, String text) {
		info(o, text, true);
		try {
			System.exit(1);
		} catch (AccessControlException ace) {
			warn(o, "NOTICE - System exit denied by access control", ace);
		}
	}


	/**
	* print toString value of ActionEvent e
	*/
	public static void warn(Object o, ActionEvent e) {
		info(o, e.toString(), true);
	}

	/**
	* print string message
	*/
	public static void warn(Object o, String message) {
		info(o, message, true);
	}

	public static void warn(Object o, Exception e) {
		warn(o, "", e);
	}

	/**
	* print string message and traceback of Exception e
	*/
	public static void warn(Object o, String message, Throwable e) {
		// For an argument whose static type is Exception, the more specific Exception overload is
		// chosen. This overload only handles Errors and other non-Exception Throwables.
		info(o, message + "\n" + e.getMessage() + " [" + e.getClass() + "]", true);
		if (stacktrace) {
			e.printStackTrace();
		}
	}

	/**
	* print string message and traceback of Exception e
	*/
	public static void warn(Object o, String message, Exception e) {
		// Access denials print one line with no stack trace, whatever the stacktrace setting, and
		// the message argument is dropped.
		if (e instanceof AccessControlException) {
			AccessControlException ce = (AccessControlException) e;
			info(o, "Access denied - " + ce, true);
			return;
		}
		if (e instanceof StatePathUnavailable) {
			StatePathUnavailable ce = (StatePathUnavailable) e;
			info(o, "Access denied - " + ce, true);
			return;
		}
		info(o, message + " - " + e.getMessage() + " [" + e.getClass() + "]", true);
		if (stacktrace) {
			e.printStackTrace();
		}
	}

	/**
	* print traceback of Throwable e
	*/
	public static void warn(Object o, Throwable e) {
		// The exception's own message is preferred, then the cause's message. A cause with a null
		// message prints "null".
		if (e.getMessage() == null) {
			if (e.getCause() != null) {
				info(o, e.getCause().getMessage(), true);
			} else {
				info(o, e + "", true);
			}
		} else {
			info(o, e.getMessage(), true);
		}
		if (stacktrace) {
			e.printStackTrace();
		}
	}

	/**
	* print string objects - if Hashtable do key-value pairs...
	*/
	public static void info(Object o, Object messageObject) {
		// Hashtable is tested before Map because a Hashtable is also a Map. Each entry prints as
		// its own "key-value" line, in enumeration order. An empty table prints nothing.
		if (messageObject instanceof Hashtable) {
			Enumeration e = ((Hashtable) messageObject).keys();
			while (e.hasMoreElements()) {
				Object k = e.nextElement();
				info(o, k + "-" + ((Hashtable) messageObject).get(k));
			}
			return;
		}
		if (messageObject instanceof PropertyChangeEvent) {
			info(o, ((PropertyChangeEvent) messageObject).getPropertyName());
		} else if (messageObject instanceof Map) {
			info(o, messageObject.toString());
		} else {
			// Any other type, including a String passed as a static Object, lands here and goes to
			// err.
			warn(o, "no info support - " + messageObject);
		}
	}

	/**
	* print 'width=.., height=..' display for Dimension d
	*/
	public static void info(Object o, Dimension d) {
		info(o, "width=" + d.getWidth() + ", height=" + d.getHeight());
	}

	public static void info(Object o, Object objects[]) {
		for (int i = 0; i < objects.length; i++) {
			info(o, "array[" + i + "] = " + objects[i]);
		}
	}

	/**
	* print string value message
	*/
	public static void info(Object o, String message) {
		info(o, message, false);
	}

	/**
	* print string value message
	*/
	public static void info(Object o, String message, boolean error) {
		String sw = "";
		// Blank or whitespace-only text is replaced so the line is never empty. A null message
		// stays null and prints "null".
		if (message != null && message.trim().length() == 0) {
			message = "[zero length string]";
		}
		if (o instanceof Class) {
			sw = self((Class) o);
		} else {
			// A null o throws NullPointerException inside self.
			sw = self(o);
		}

		if (error) {
			if (showdate) {
				err.println(sw + ": " + message + " [" + new Date() + "]");
			} else {
				err.println(sw + ": " + message);
			}
		} else {
			if (showdate) {
				out.println(sw + ": " + message + " [" + new Date() + "]");
			} else {
				out.println(sw + ": " + message);
			}
		}
	}

	/**
	* return a short class name base on ".-based parsing of Class 'o' (just the right-most classname is used)
	*/
	public static String self(Class o) {
		// Class.toString adds a kind prefix, and the last-dot cut removes it. For example, "class
		// com.zendelix.ds.console.Console" becomes "Console", and "com.a.Outer$Inner" becomes
		// "Outer$Inner". A class in the default package keeps "class Foo".
		String rString;
		rString = o.toString();
		if (rString.indexOf(".") != -1) {
			rString = rString.substring(rString.lastIndexOf(".") + 1, rString.length());
		}
		return rString;
	}

	/**
	* return a short class name base on ".-based parsing of object 'o' (just the right-most classname is used)
	*/
	public static String self(Object o) {
		String rString;
		rString = o.getClass().getName();
		if (rString.indexOf(".") != -1) {
			rString = rString.substring(rString.lastIndexOf(".") + 1, rString.length());
		}
		return rString;
	}

	/**
	* return a string representation of the string array 'array', using braces and commas ()
	*/
	public static String arrayToString(String[] array) {
		// A null array gives "null" and an empty one gives "{}". {"a", null} gives "{a, null}".
		String tmp = "{";
		if (array == null) {
			return "null";
		}
		for (int i = 0; i < array.length; i++) {
			tmp += array[i];
			if (i != array.length - 1) {
				tmp += "" + ", ";
			}
		}
		tmp += "" + "}";
		return tmp;
	}

}
