package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.security.AccessControlException;

public class StateUtility {
    
    /**
     * Returns a reliable path for stored information of legal character; 
     * if not found, an empty string to be added to current working dir. 
     **/ 
    public static String getZendelixPathOrNothing(String filename) {
        
        try { return getCompanyPath("zendelix", filename); }
        catch (StatePathUnavailable e) {}

        return "";
    }

    /**
     * Returns a reliable path for stored information of legal character. 
     **/ 
    public static String getZendelixPath(String filename) throws StatePathUnavailable {
        return getCompanyPath("zendelix", filename);
    }
        
    /**
     * Returns a reliable path for stored information of legal character.
     * The system property "company.home" overrides the default location.
     * @param company name (necessary for user . if any)
     **/     
    public static String getCompanyPath(String company, String filename) throws StatePathUnavailable {
    
       String home;
        try {
        
            // Default is a hidden folder named after the company in the user's home. For example
            // user.home "/home/u", company "zendelix", filename "a.txt" gives
            // "/home/u/.zendelix/a.txt".
            home = System.getProperty("user.home") + "/" + "." + company;            
        
            String overrideHome = (String)System.getProperty(company + ".home");

            // A blank override is ignored. With zendelix.home=/data the same call gives
            // "/data/a.txt".
            if ((overrideHome != null) && (overrideHome.trim().length() != 0)) {
                home = overrideHome;
                Console.info(State.class, company + ".home=" + home);
            }
        }
        catch (AccessControlException e) {
        
            // no permission to read system properties
            throw new StatePathUnavailable();
        }
 
        // Not checked for existence; store creates the folder when missing.
        return home + "/" + filename;
    }
}
