/*
 * A Hashtable of textures keyed by name; getTexture casts the stored value to Image.
 */
package com.zendelix.ds.render2d.compositing;

import java.awt.Image;
import java.util.Hashtable;

public class DSTextureEngine extends Hashtable {
	void createTextures(String[][] file) {
		
	}
	Image getTexture(String name) {
		return (Image) this.get(name);
	}
}
