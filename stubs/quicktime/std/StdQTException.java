// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.std.StdQTException.
package quicktime.std;

import quicktime.QTException;

/**
 * A failure of a QuickTime toolbox call in the stand-in.
 */
public class StdQTException extends QTException {

    public StdQTException(String message) {
        super(message);
    }
}
