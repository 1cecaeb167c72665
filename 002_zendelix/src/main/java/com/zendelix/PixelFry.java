/*
 * Panel whose content is built from a layout assembly decoded for its own runtime class, with the
 * assembly's panel placed in the center of a border layout. A second step looks up a browser
 * JavaScript bridge class by reflection and asks it to evaluate an alert. Failures in either step
 * are printed and swallowed, so construction always completes.
 */
package com.zendelix;

import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;

import java.awt.BorderLayout;
import java.lang.reflect.Method;

import javax.swing.JPanel;

/**
 * Panel that shows the layout assembly decoded for this class.
 */
public class PixelFry extends JPanel {
	private Assembly assembly;

	public PixelFry() {
		setLayout(new BorderLayout());

		try {
			// getClass() yields the runtime class, so a subclass decodes its own layout rather
			// than this class's.
			assembly = Importer.decode(getClass());
			add(assembly.getPanel(), BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Try to reach the browser's JavaScript bridge through reflection.
		try {
			Class jsobject = Class.forName("netscape.javascript.JSObject");
			if (jsobject != null) {
				Object jsobjectInstance = jsobject.newInstance();
				Method eval = jsobjectInstance.getClass().getMethod("eval",
						new Class[] { String.class });
				eval.invoke(null, new String[] { "alert('hallo verden fra jsobject')" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setScript(String script) {
	}

      
}
