// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.app.view.GraphicsImporterDrawer.
package quicktime.app.view;

import java.awt.image.BufferedImage;

import quicktime.QTException;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;

/**
 * Draws what a GraphicsImporter imported.
 */
public class GraphicsImporterDrawer {

    final BufferedImage image;

    public GraphicsImporterDrawer(GraphicsImporter importer) throws QTException {
        image = importer.getImage();
    }

    public QDRect getDisplayBounds() throws StdQTException {
        return new QDRect(image.getWidth(), image.getHeight());
    }
}
