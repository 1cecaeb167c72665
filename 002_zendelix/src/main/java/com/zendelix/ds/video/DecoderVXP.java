/*
 * Feeds frames from a vxp QTLivePixelSource sized to the Darkstar component. initialize builds the
 * source; on any Throwable it logs it and sends a type-4 error event instead of throwing. source
 * then stays null, and start, stop, destroy and createLiveImage all return early. start registers
 * a listener that, on each new-frame callback, waits 100 ms, grabs the frame and fires a default
 * VideoEvent.
 */
package com.zendelix.ds.video;

import com.zendelix.ds.console.Console;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import vxp.QTLivePixelSource;
import vxp.VideoListener;

public class DecoderVXP extends VideoDecoderAdapter {
    private VideoContext context;
    private QTLivePixelSource source;
    private Dimension size;

    public void initialize(VideoContext context) throws VideoException {
        // Uses the component's current size, so the Darkstar must already have its layout size at
        // this point.
        size = context.getDarkstarInstance().getSize();
        Console.info(this, size);
        Console.info(this, "" + size.width + "," + size.height);
        try {
            source = new QTLivePixelSource(
                    size.width,
                    size.height,
                    1);
            Console.info(this, source.getDeviceName());
            Console.info(this, source.getDeviceList());
        } catch (Throwable vxpe) {
            Console.info(this, vxpe);
            triggerError(vxpe.getMessage(), vxpe);
        }
    }

    public void start() {
        if (source == null) return;
        source.addVideoListener(new VideoListener() {
            public void newFrame() {
                try { Thread.sleep(100); } catch (Exception e) { }
                source.grabFrame();
                triggerEvent(new VideoEvent());
            }
        });
    }

    public void stop() {
        if (source == null) return;
        source.idleIt();
    }

    public void destroy() {
        if (source == null) return;
        source.killSession();
    }

    public BufferedImage captureImage(File image) {
        return createLiveImage(null);
    }

    public BufferedImage createLiveImage(Dimension size) {
        Console.info(this, "createLiveImage");
        // Returns null when setup failed, and the test renderer then draws a message in place of
        // an image.
        if (source == null) return null;
        return source.getImage();
    }

    public static void main(String[] args) {
        test(new DecoderVXP());
    }
}
