// Stand-in for vxp (QuickTime video capture for Java, not served by any registry): vxp.QTLivePixelSource.
package vxp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A capture session on a stand-in device that films a test pattern: a white disc circling over a sweep of
 * colours. While the session runs, its own thread tells the listeners of each new frame (about 25 a second);
 * grabFrame takes the frame, getImage gives it. idleIt pauses the session, killSession ends it.
 */
public class QTLivePixelSource implements Runnable {

    private static final String DEVICE = "Test pattern";

    private final int width;
    private final int height;
    private final int device;
    private final Vector<VideoListener> listeners = new Vector<VideoListener>();
    private volatile BufferedImage image;
    private volatile boolean idle;
    private volatile boolean alive = true;
    private int frame;

    public QTLivePixelSource(int width, int height, int device) {
        this.width = width;
        this.height = height;
        this.device = device;
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Thread thread = new Thread(this, "vxp session");
        thread.setDaemon(true);
        thread.start();
    }

    public String getDeviceName() {
        return DEVICE + " " + device;
    }

    public String[] getDeviceList() {
        return new String[] { getDeviceName() };
    }

    public void addVideoListener(VideoListener listener) {
        listeners.add(listener);
        idle = false;
    }

    /** Takes the device's next frame. */
    public void grabFrame() {
        BufferedImage next = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = next.createGraphics();
        frame++;
        for (int x = 0; x < width; x += 4) {
            g.setColor(Color.getHSBColor(((x + frame * 5) % 360) / 360f, 0.8f, 0.7f));
            g.fillRect(x, 0, 4, height);
        }
        int r = Math.max(8, Math.min(width, height) / 8);
        double a = frame / 10.0;
        int cx = width / 2 + (int) (Math.cos(a) * (width / 2 - r));
        int cy = height / 2 + (int) (Math.sin(a) * (height / 2 - r));
        g.setColor(Color.WHITE);
        g.fillOval(cx - r, cy - r, 2 * r, 2 * r);
        g.dispose();
        image = next;
    }

    /** The last frame taken. */
    public BufferedImage getImage() {
        return image;
    }

    public void idleIt() {
        idle = true;
    }

    public void killSession() {
        alive = false;
    }

    public void run() {
        while (alive) {
            if (!idle) {
                for (VideoListener listener : listeners.toArray(new VideoListener[0]))
                    listener.newFrame();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
