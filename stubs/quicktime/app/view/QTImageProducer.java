// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.app.view.QTImageProducer.
package quicktime.app.view;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

import quicktime.QTException;

/**
 * Produces the drawer's picture at the given size as AWT image data.
 */
public class QTImageProducer implements ImageProducer {

    private final ImageProducer source;

    public QTImageProducer(GraphicsImporterDrawer drawer, Dimension size) throws QTException {
        BufferedImage frame = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = frame.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(drawer.image, 0, 0, size.width, size.height, null);
        g.dispose();
        source = frame.getSource();
    }

    public void addConsumer(ImageConsumer ic) {
        source.addConsumer(ic);
    }

    public boolean isConsumer(ImageConsumer ic) {
        return source.isConsumer(ic);
    }

    public void removeConsumer(ImageConsumer ic) {
        source.removeConsumer(ic);
    }

    public void startProduction(ImageConsumer ic) {
        source.startProduction(ic);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic) {
        source.requestTopDownLeftRightResend(ic);
    }
}
