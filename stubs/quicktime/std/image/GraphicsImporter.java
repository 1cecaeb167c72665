// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.std.image.GraphicsImporter.
package quicktime.std.image;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import quicktime.QTException;
import quicktime.io.QTFile;

/**
 * Imports a picture file. The stand-in reads it with ImageIO.
 */
public class GraphicsImporter {

    private final BufferedImage image;

    public GraphicsImporter(QTFile file) throws QTException {
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new QTException(file + ": " + e.getMessage());
        }
        if (image == null) {
            throw new QTException(file + ": no importer for this file type");
        }
    }

    /** The imported picture (used by the stand-in's drawer). */
    public BufferedImage getImage() {
        return image;
    }
}
