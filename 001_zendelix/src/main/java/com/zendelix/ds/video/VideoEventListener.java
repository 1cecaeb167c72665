/*
 * Callback that a decoder's triggerEvent runs on whichever thread raised the event.
 */
package com.zendelix.ds.video;

public interface VideoEventListener {
	void videoEvent(VideoEvent event);
}
