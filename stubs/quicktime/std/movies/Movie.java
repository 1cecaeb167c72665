// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.std.movies.Movie.
package quicktime.std.movies;

import quicktime.qd.QDRect;
import quicktime.std.StdQTException;

/**
 * A QuickTime movie. The stand-in plays no movies: none is ever opened, so none has a box.
 */
public class Movie {

    public QDRect getBox() throws StdQTException {
        throw new StdQTException("the QuickTime stand-in opens no movies");
    }
}
