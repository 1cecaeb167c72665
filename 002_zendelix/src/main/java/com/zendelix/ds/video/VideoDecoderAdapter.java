/*
 * Default VideoDecoder implementation that the concrete decoders extend, together with a test
 * harness. It keeps the listener list and fires events through triggerEvent and triggerError. It
 * also stores the frame rate and forced resolution, and as fallback video draws a blue placeholder
 * labelled with its size and a counter. The static test method builds a window around a Darkstar
 * and draws whatever createLiveImage returns, repainting on type-1 events. It then initializes and
 * starts the decoder. The static fields hold the harness state, so a second test call replaces
 * them.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.Timer;

public class VideoDecoderAdapter implements VideoDecoder {
    /**
     * Set by test and read by its anonymous renderer and listener classes.
     */
    static Darkstar ds;
    static VideoDecoder decoder;
    /**
     * Count of rendered frames, drawn over each image in the harness.
     */
    static int frames = 0;

    private Vector<VideoEventListener> eventListeners;
    private BufferedImage buffer;
    private Dimension size;
    private int repaints = 0;
    private int framesPerSecond = 1;
    private VideoResolution resolution;

    public BufferedImage getBuffer() {
        return buffer;
    }

    /**
     * size must be set. Each call allocates a new image and advances repaints, so the label shows
     * how many placeholders were built.
     */
    private void createBlueBackground() {
        buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = buffer.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.WHITE);
        g.drawString(size.width + "x" + size.height + " - " + repaints++, 10, 20);
    }

    public void destroy() {
    }

    public String getName() {
        return Console.self(this);
    }

    public void initialize(VideoContext context) throws VideoException {
        size = new Dimension(100, 100);
        createBlueBackground();
    }

    public void start() {
        // Notifies listeners once so they fetch an initial image.
        triggerEvent(new VideoEvent());
    }

    public void stop() {
    }

    public BufferedImage captureImage(File image) {
        return null;
    }

    public BufferedImage createLiveImage(Dimension size) {
        // Example: after initialize the size is 100x100. A request for 754x572 rebuilds the
        // placeholder, and a repeated 754x572 reuses it.
        if (this.size == null || (!this.size.equals(size))) {
            this.size = size;
            createBlueBackground();
        }
        return buffer;
    }

    public void setFramesPerSecond(int fps) {
        this.framesPerSecond = fps;
    }

    public int getFramesPerSecond() {
        return framesPerSecond;
    }

    public int getOptimalFramesPerSecond() {
        return -1;
    }

    public void setForcedResolution(VideoResolution resolution) {
        Console.info(this, "Forced resolution " + resolution);
        this.resolution = resolution;
    }

    public VideoResolution getForcedResolution() {
        return this.resolution;
    }

    public Dimension getOptimalSize() {
        return null;
    }

    public void addVideoEventListener(VideoEventListener listener) {
        // Created on first use. Vector accepts duplicates, so a listener added twice is notified
        // twice.
        if (eventListeners == null)
            eventListeners = new Vector<VideoEventListener>();
        eventListeners.add(listener);
    }

    public void removeVideoEventListener(VideoEventListener listener) {
        if (eventListeners == null)
            return;
        // Removes only the first occurrence of the listener.
        eventListeners.remove(listener);
    }

    public Timer installTimer(int frameRate, ActionListener listener) {
        // Delay in whole milliseconds, for example 1000/25 = 40 ms. frameRate must be positive.
        Timer timer = new Timer(1000 / frameRate, listener);
        timer.start();
        return timer;
    }

    public BufferedImage createCompatibleBuffer(VideoContext context, VideoResolution resolution) {
        return context.getDarkstarInstance().gfxConfig().createCompatibleImage(
                resolution.getHorizontal(), resolution.getVertical(),
                BufferedImage.TYPE_INT_RGB);
    }

    protected void triggerEvent(VideoEvent event) {
        if (eventListeners == null)
            return;
        // Listeners are called one after another on the caller's thread. For Swing-timer decoders
        // this is the event dispatch thread.
        Enumeration e = eventListeners.elements();
        while (e.hasMoreElements()) {
            VideoEventListener vel = (VideoEventListener) e.nextElement();
            vel.videoEvent(event);
        }
    }

    protected void triggerEvent(int compoundType) {
        triggerEvent(new VideoEvent(compoundType));
    }

    protected void triggerError(String errorMessage, Throwable error) {
        // Type 4 is the type the harness logs as a video error.
        VideoEvent ve = new VideoEvent(4);
        ve.setErrorMessage(errorMessage);
        ve.setError(error);
        triggerEvent(ve);
    }

    public static void test(VideoDecoder d) {
        decoder = d;
        JFrame f = View.asApplication(Console.self(VideoDecoderAdapter.class), ds = new Darkstar(), 754, 572, false);
        ds.setRenderer(new D2DAdapter() {
            public void render(Graphics2D g, Dimension size) {
                // Pulls a frame at the component's current size on every repaint.
                BufferedImage b = decoder.createLiveImage(ds.getSize());
                if (b != null) {
                    g.drawImage(b, null, 0, 0);

                    g.setColor(Color.WHITE);
                    g.drawString(frames++ + "", 30, 30);
                } else {
                    g.setColor(Color.WHITE);
                    g.drawString(decoder.getName() + "@createLiveImage == null", 10, 20);
                }
            }
        });
        decoder.addVideoEventListener(new VideoEventListener() {
            public void videoEvent(VideoEvent videoEvent) {
                // Only type 1 leads to a repaint, and so to a new createLiveImage call; every
                // other type is only logged.
                switch (videoEvent.getType()) {
                    case 1:
                        ds.repaint();
                        break;

                    case 2:
                        Console.info(this, "lost signal");
                        break;

                    case 4:
                        Console.info(this, "VIDEO ERROR");
                        break;

                    default:
                        Console.info(this, "UNKNOWN");
                        break;
                }
            }
        });
        f.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // Stop comes before destroy, so decoders such as DecoderJMyron halt their timer
                // before release.
                decoder.stop();
                decoder.destroy();
            }
        });
        // The window is shown before initialize, so DecoderVXP reads the Darkstar size from a
        // displayed frame.
        f.setVisible(true);
        try {
            decoder.initialize(new VideoContext() {
                public Darkstar getDarkstarInstance() {
                    return ds;
                }
            });
            decoder.start();
        } catch (VideoException ve) {
            // A failed initialize skips start. The window stays open and keeps drawing whatever
            // createLiveImage returns.
            Console.warn(VideoDecoderAdapter.class, ve);
        }
    }
}
