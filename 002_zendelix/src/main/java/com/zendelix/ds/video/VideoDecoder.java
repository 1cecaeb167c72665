/*
 * Contract for video sources. A caller initializes the source with a context and then starts it.
 * It pulls images through createLiveImage or captureImage when registered VideoEventListeners are
 * notified, and finally stops and destroys the source.
 */
package com.zendelix.ds.video;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public interface VideoDecoder {
    void initialize(VideoContext context) throws VideoException;
    void start();
    void stop();
    void destroy();
    String getName();
    void setFramesPerSecond(int fps);
    int getFramesPerSecond();
    void setForcedResolution(VideoResolution res);
    VideoResolution getForcedResolution();
    int getOptimalFramesPerSecond();
    BufferedImage captureImage(File image);
    BufferedImage createLiveImage(Dimension size);
    Dimension getOptimalSize();
    void addVideoEventListener(VideoEventListener videoEventListener);
    void removeVideoEventListener(VideoEventListener videoEventListener);
}
