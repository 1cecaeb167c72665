// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.qd.QDRect.
package quicktime.qd;

/**
 * A QuickDraw rectangle: only its size is used.
 */
public class QDRect {

    private final int width;
    private final int height;

    public QDRect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
