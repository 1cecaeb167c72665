// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.std.movies.MovieController.
package quicktime.std.movies;

/**
 * A movie controller (the project only names the type).
 */
public class MovieController {
}
