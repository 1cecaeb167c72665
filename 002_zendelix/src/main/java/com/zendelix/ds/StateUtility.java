package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.security.AccessControlException;

public class StateUtility {

  /**
   * Gets zendelix folder - empty on errors
   */
  public static String getZendelixPathOrNothing (String filename) {
    try {
      return getCompanyPath ("zendelix", filename);
    } catch (StatePathUnavailable unavailable) {
      return "";
    }
  } // getZendelixPathOrNothing ()

	/**
   * Gets zendelix folder - throws StatePathUnavailable on errors
   */
  public static String getZendelixPath (String filename) throws StatePathUnavailable {
    return getCompanyPath ("zendelix", filename);
  } // getZendelixPath ()

	/**
	 * Gets the company folder in the user home, or the one set by the company.home property
	 */
  public static String getCompanyPath (String company, String filename) throws StatePathUnavailable {
    String home;
		try {
			home = System.getProperty ("user.home") + "/" + "." + company;
			String overrideHome = System.getProperty (company + ".home");
			if ((overrideHome != null) && (overrideHome.trim ().length () != 0)) {
				home = overrideHome;
        Console.info (State.class, company + ".home=" + home);
			}
    } catch (AccessControlException exception) {
      // If reading a system property is denied, that is reported as StatePathUnavailable.
      throw new StatePathUnavailable ();
		}
    return home + "/" + filename;
  } // getCompanyPath ()
} // StateUtility
