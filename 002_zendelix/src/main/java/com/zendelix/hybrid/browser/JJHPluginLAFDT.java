/*
 * Loading this subclass sets the shared edtHack flag to true, so root panes are built on the EDT.
 */
package com.zendelix.hybrid.browser;

public class JJHPluginLAFDT extends JJHPluginLAF
{

    static
    {
        edtHack = true;
    }

}
