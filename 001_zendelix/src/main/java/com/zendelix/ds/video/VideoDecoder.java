/*
 * Contract for video sources. A source is initialized with a surface context, then started,
 * stopped and destroyed. Listeners are told of new frames or errors, and the renderer pulls the
 * current image through createLiveFrame.
 */
package com.zendelix.ds.video;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public interface VideoDecoder {
	void initialize(VideoContext surface) throws InitializationFailedException;

	void start();

	void stop();

	void destroy();

	String getName();

	void setFramesPerSecond(int fps);

	int getFramesPerSecond();

	int getOptimalFramesPerSecond();

	BufferedImage capture(File imageFile);

	BufferedImage createLiveFrame(Dimension surfaceSize);

	Dimension getOptimalSize();

	void addVideoEventListener(VideoEventListener eventListener);

	void removeVideoEventListener(VideoEventListener eventListener);
}
