/*
 * Launches the software update panel as a standalone themed 600 by 400 window.
 */
package com.zendelix.ds;

import com.zendelix.ds.util.View;

public class SoftwareUpdateMain
{
	public static void main(String[] argv)
	{
		System.out.println("Software update");

		View.useZendelixTheme(true);

		View.asApplication("Software Update",new SoftwareUpdatePanel(),600,400,true);
	}
}
