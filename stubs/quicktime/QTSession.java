// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.QTSession.
package quicktime;

/**
 * Opens the QuickTime session. The stand-in has no native QuickTime to start: it only records that the
 * session is open.
 */
public final class QTSession {

    private static boolean open;

    private QTSession() {
    }

    public static void open() throws QTException {
        open = true;
    }

    public static boolean isInitialized() {
        return open;
    }
}
