// Stand-in for vxp (QuickTime video capture for Java, not served by any registry): vxp.VideoListener.
package vxp;

/**
 * Told by a live pixel source, on the source's own thread, that the device has a new frame.
 */
public interface VideoListener {
    void newFrame();
}
