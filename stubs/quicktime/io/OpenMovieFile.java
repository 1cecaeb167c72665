// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.io.OpenMovieFile.
package quicktime.io;

/**
 * An open movie file (the project only names the type).
 */
public class OpenMovieFile {
}
