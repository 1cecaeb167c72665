package com.zendelix.ds.render2d.compositing;

import java.awt.Image;
import java.util.Hashtable;

/**
 * A <code>Hashtable</code> holding textures as images, looked up by name.
 */
public class DSTextureEngine extends Hashtable{
	void createTextures(String[][] file){
		put("",null);
	}
	/**
	 * Returns null for unknown names; a null name makes Hashtable throw NullPointerException.
	 */
	Image getTexture(String name){
		return (Image)this.get(name);
	}
}
