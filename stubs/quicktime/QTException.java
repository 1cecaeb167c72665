// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.QTException.
package quicktime;

/**
 * A failure reported by the QuickTime stand-in.
 */
public class QTException extends Exception {

    public QTException(String message) {
        super(message);
    }
}
