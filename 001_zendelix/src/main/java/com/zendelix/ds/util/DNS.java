/*
 * Looks up DNS records through the JNDI DNS provider and either returns them as text or prints
 * them. Both lookups build a "dns:/" URL from the caller's name, create a fresh InitialDirContext
 * and ask for named record types. Errors go to standard error and are not thrown. main runs the
 * printing lookup on its first argument.
 */
package com.zendelix.ds.util;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/*
 * Spec: dns://host:port/DNS-name
 */
public class DNS {

    public DNS() {
    }

    /**
     * Returns the MX attribute set as rendered by Attributes.toString, or null after printing the
     * error when the lookup fails, so callers must check for null.
     */
    public String getMXfromServer(String server) {
        try {
            // Get the initial directory context
            DirContext ictx = new InitialDirContext();
            // Do lookup
            Attributes attr = ictx.getAttributes(
                    new StringBuffer("dns:/").append(server).
                    toString(), new String[]{"MX"});
            return attr.toString();
        } catch (NamingException ne) {
            System.err.println(new StringBuffer("DNS Error: ").
                    append(ne.getMessage()).
                    toString());
            return null;
        }
    } //MX

    public void listMX(String dns) {
        listMX(dns, 0);
    } //MX

    private void listMX(String dns, int times) {
        Attributes atrs = null;
        try {
            // Get the initial directory context
            DirContext ictx = new InitialDirContext();
            // Get DNS attributes for host
            atrs = ictx.getAttributes(new StringBuffer("dns:/").append(dns).
                    toString(), new String[]{"MX", "CNAME", "A", "TXT"}); // Only read attributes
            // Prints how many of the requested record types were found, then one line per
            // attribute with its values.
            System.out.println(new StringBuffer("Records: ").append(atrs.size()).
                    toString());
            // Print attributes
            NamingEnumeration e = atrs.getAll();
            while (e.hasMore()) {
                System.out.println(e.next());
            }
        } catch (NamingException ne) {
            System.err.println(new StringBuffer("DNS Error: ").append(ne.
                    getMessage()).toString());
        }
    }

    public static void main(String args[]) {
        // Throws ArrayIndexOutOfBoundsException when run without an argument.
        new DNS().listMX(args[0]);
    }
}
