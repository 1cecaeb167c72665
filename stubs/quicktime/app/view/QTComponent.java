// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.app.view.QTComponent.
package quicktime.app.view;

/**
 * A component that shows QuickTime content (the project only names the type).
 */
public interface QTComponent {
}
