// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.std.sg.SequenceGrabber.
package quicktime.std.sg;

/**
 * A capture source (the project only names the type).
 */
public class SequenceGrabber {
}
