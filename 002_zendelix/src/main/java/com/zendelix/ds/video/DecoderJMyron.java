/*
 * Captures camera frames through the JMyron library into one reusable RGB image and notifies
 * listeners at a fixed rate. initialize must run before start: it falls back to 640x480 when no
 * size was forced, then creates the buffer and the JMyron object. start opens the capture and
 * adopts the size the device reports, rebuilding the buffer if that size differs. It then starts a
 * Swing timer whose ticks fire type-1 events. Listeners answer those events by calling
 * createLiveImage, which copies the latest pixels into the shared buffer only while running is
 * true.
 */
package com.zendelix.ds.video;

import JMyron.JMyron_2;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Timer;

public class DecoderJMyron extends VideoDecoderAdapter implements ActionListener {
    JMyron_2 myron;
    BufferedImage buffer;
    Timer timer;

    int frameRate = 30;

    boolean running = false;
    /**
     * Null means no size was forced. initialize then stores 640x480 here, so getForcedResolution
     * returns that size afterwards.
     */
    VideoResolution resolution = null;

    VideoContext context;

    @Override
    public void setFramesPerSecond(int fps) {
        this.frameRate = fps;
    }

    @Override
    public int getFramesPerSecond() {
        return frameRate;
    }

    @Override
    public void setForcedResolution(VideoResolution resolution) {
        this.resolution = resolution;
    }

    @Override
    public VideoResolution getForcedResolution() {
        return this.resolution;
    }

    public void initialize(VideoContext context) throws VideoException {
        this.context = context;
        if (resolution == null) {
            Console.info(this, "Automatic mode");
            resolution = new VideoResolution(640, 480);
        }
        buffer = context.getDarkstarInstance().gfxConfig().createCompatibleImage(
                resolution.getHorizontal(), resolution.getVertical(),
                BufferedImage.TYPE_INT_RGB);
        // Errors from loading the class or its native library become VideoException, so callers
        // handle a single checked failure type.
        try {
            myron = new JMyron_2();
        } catch (NoClassDefFoundError ncdfe) {
            throw new VideoException(ncdfe);
        } catch (UnsatisfiedLinkError ule) {
            throw new VideoException(ule);
        }
    }

    public void actionPerformed(ActionEvent e) {
        triggerEvent(new VideoEvent(1));
    }

    public void start() {
        myron.start(resolution.getHorizontal(), resolution.getVertical());
        Console.info(this, "JMyron " + myron.version() + " Size " + myron.width() + "x" + myron.height());
        // The device may not honour the requested size, so its reported size is kept for setRGB in
        // createLiveImage. This changes, in place, the VideoResolution object passed to
        // setForcedResolution.
        resolution.setHorizontal(myron.width());
        resolution.setVertical(myron.height());
        if (buffer.getWidth() != resolution.getHorizontal() || buffer.getHeight() != resolution.getVertical())
            buffer = context.getDarkstarInstance().gfxConfig().createCompatibleImage(
                    resolution.getHorizontal(), resolution.getVertical(),
                    BufferedImage.TYPE_INT_RGB);
        myron.findGlobs(0);
        // Blocks the calling thread for 1.5 seconds before the timer starts; any interrupt is
        // ignored.
        try { Thread.sleep(1500); } catch (Exception e) { }
        // The delay is whole milliseconds, so 30 fps gives 1000/30 = 33 ms. frameRate must be
        // positive.
        timer = new Timer(1000 / frameRate, this);
        timer.start();
        running = true;
    }

    public void stop() {
        // Cleared first so that createLiveImage no longer reads from myron once stopping begins.
        running = false;
        if (timer != null)
            timer.stop();
        if (myron != null)
            myron.stop();
    }

    public void destroy() {
        running = false;
    }

    public BufferedImage captureImage(File image) {
        return createLiveImage(null);
    }

    public BufferedImage createLiveImage(Dimension size) {
        // Before start, or after stop or destroy, the buffer comes back unchanged.
        if (running) {
            myron.update();
            int[] int_buffer = myron.image();
            // The scan size equals the row width, so the int array is read row after row into the
            // full image.
            buffer.setRGB(0, 0, resolution.getHorizontal(), resolution.getVertical(),
                    int_buffer, 0, resolution.getHorizontal());
        }
        return buffer;
    }

    public static void main(String[] args) {
        test(new DecoderJMyron());
    }
}
