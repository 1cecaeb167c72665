/*
 * Hands a decoder its Darkstar surface during initialize, for reading size or graphics
 * configuration.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.render2d.Darkstar;

public interface VideoContext {

	Darkstar getSurface();

}
