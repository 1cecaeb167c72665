/*
 * Serves screenshots of the primary screen as a video source. A two-second Swing timer fires
 * type-1 events, and each createLiveImage call takes a fresh screenshot whatever size is
 * requested. initialize is inherited from the adapter.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Timer;

public class DecoderScreenshotEngine extends VideoDecoderAdapter implements ActionListener {
    Timer timer;
    BufferedImage buffer;

    public DecoderScreenshotEngine() {
    }

    public BufferedImage captureImage(File image) {
        return createLiveImage(null);
    }

    public BufferedImage createLiveImage(Dimension size) {
        buffer = View.captureScreenshotPrimary();
        return buffer;
    }

    public void actionPerformed(ActionEvent e) {
        triggerEvent(new VideoEvent(1));
    }

    public void start() {
        // The period is fixed at 2000 ms and does not depend on the frames-per-second setting.
        timer = new Timer(2000, this);
        timer.start();
    }

    public void stop() {
        if (timer != null)
            timer.stop();
    }

    public void destroy() {
        stop();
    }

    public static void main(String[] args) {
        test(new DecoderScreenshotEngine());
    }
}
