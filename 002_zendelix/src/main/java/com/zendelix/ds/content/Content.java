package com.zendelix.ds.content;

import com.zendelix.ds.console.Console;

import java.security.AccessControlException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the user interface, read from the bundle "com.zendelix.ds." + language
 * (us.properties, no.properties), the same bundle Application uses for its components.
 */
public class Content {
	private static ResourceBundle bundle;

	static {
		String language = null;

		try {
			language = System.getProperty("zendelix.language");
		}
		catch(AccessControlException ace) {
		}

		setLanguage(language==null ? "us" : language);
	}

	public static synchronized void setLanguage(String language) {
		try {
			bundle = ResourceBundle.getBundle("com.zendelix.ds." + language.toLowerCase());
		}
		catch(MissingResourceException mre) {
			Console.warn(Content.class, "No texts for language \"" + language + "\"");
		}
	}

	/**
	 * @return the text for key, or key itself where the bundle lacks it
	 */
	public static synchronized String getString(String key) {
		try {
			return bundle.getString(key);
		}
		catch(MissingResourceException mre) {
			return key;
		}
		catch(NullPointerException npe) {
			return key;
		}
	}
}
