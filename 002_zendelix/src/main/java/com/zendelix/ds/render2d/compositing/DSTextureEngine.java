package com.zendelix.ds.render2d.compositing;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.Hashtable;

public class DSTextureEngine extends Hashtable {
	/** Each row of <code>file</code> names a texture and its image file. */
	void createTextures(String[][] file) {
		for (int i = 0; i < file.length; i++)
			put(file[i][0], Toolkit.getDefaultToolkit().createImage(file[i][1]));
	}
	Image getTexture(String name) {
		return (Image) this.get(name);
	}
}
