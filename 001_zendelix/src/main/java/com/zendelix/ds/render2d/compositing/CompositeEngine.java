package com.zendelix.ds.render2d.compositing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Renders text or a smiley once into a cached, transparent intermediate image
 * and draws that image on subsequent paints.
 **/
public class CompositeEngine {

    /**
     * Built on the first paint and reused on every later one; it must be set back to null to pick
     * up a change to theText or AA.
     */
    Image intermediateImage;
    String theText = "Extremely interesting text";
    /**
     * Controls both the antialiasing flag of the FontRenderContext and the transparency mode;
     * BITMASK pixels are either fully opaque or fully clear, so antialiased edges need
     * TRANSLUCENT.
     */
    static boolean AA = false;

    /**
     * Draws onto an opaque RGB image, so transparent areas of the file come out black.
     */
    private BufferedImage createBufferedImage(String filename) {
        Image img = new ImageIcon(filename).getImage();
        BufferedImage bImg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = bImg.getGraphics();
        g.drawImage(img, 0, 0, null);
        return bImg;
    }

    /**
     * Draw the text in black at the given position.
     */
    public void renderText(Graphics g, int x, int y) {
        g.setColor(Color.black);
        g.drawString(theText, x, y);
    }

    /**
     * Draw a 100x100 smiley on a copy of the given graphics.
     */
    public void renderSmiley(Graphics2D graphics) {
        // Drawing on a copy keeps the color and stroke changes out of the caller's graphics;
        // dispose releases only the copy.
        Graphics2D g = (Graphics2D) graphics.create();

        // draw a yellow face
        g.setColor(Color.yellow);
        g.fillOval(0, 0, 100, 100);

        // draw a pair of eyes
        g.setColor(Color.black);
        g.fillOval(30, 30, 8, 8);
        g.fillOval(62, 30, 8, 8);

        // draw a thick boundary with a smile
        g.setStroke(new BasicStroke(3.0f));
        g.drawOval(0, 0, 100, 100);
        // The arc runs from 190 to 350 degrees, sweeping across the lower half of the face to form
        // the smile.
        g.drawArc(20, 20, 60, 60, 190, 160);
        g.dispose();
    }

    /**
     * Return the graphics configuration used to create the intermediate image; none is available here.
     */
    private GraphicsConfiguration getGraphicsConfiguration() {
        return null;
    }

    public void paintComponent2(Graphics g) {
        if (intermediateImage == null) {
            GraphicsConfiguration gc = getGraphicsConfiguration();
            intermediateImage = gc.createCompatibleImage(100, 100, Transparency.BITMASK);
            Graphics2D gImg = (Graphics2D) intermediateImage.getGraphics();
            gImg.setColor(new Color(0, 0, 0, 0));
            gImg.fillRect(0, 0, 100, 100);
            this.renderSmiley(gImg);
            gImg.dispose();
        }
        g.drawImage(intermediateImage, 0, 0, null);
    }

    public void paintComponent(Graphics g) {
        if (intermediateImage == null) {
            FontRenderContext frc = new FontRenderContext(null, AA, false);
            TextLayout layout =
                    new TextLayout(theText, g.getFont(), frc);
            Rectangle2D rect = layout.getBounds();
            // The bounds can start left of or above the origin, so subtracting x and y enlarges
            // the image; adding 0.5 rounds. A width of 180.3 with x at -1.2 gives 182.
            int imageW = (int) (rect.getWidth() - rect.getX() + 0.5);
            int imageH = (int) (rect.getHeight() - rect.getY() + 0.5);
            int descent = (int) (layout.getDescent() + 0.5f);
            GraphicsConfiguration gc = getGraphicsConfiguration();
            if (!AA) {
                intermediateImage =
                        gc.createCompatibleImage(imageW, imageH,
                        Transparency.BITMASK);
            } else {
                intermediateImage =
                        gc.createCompatibleImage(imageW, imageH,
                        Transparency.TRANSLUCENT);
            }
            Graphics2D gImg = (Graphics2D) intermediateImage.getGraphics();

            // Clear the image to transparent.
            gImg.setColor(new Color(0, 0, 0, 0));
            gImg.fillRect(0, 0, imageW, imageH);
            if (AA) {
                gImg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            // A baseline at imageH minus descent puts the descenders on the bottom edge, e.g.
            // height 20 and descent 4 give a baseline at 16.
            this.renderText(gImg, 0, imageH - descent);
            gImg.dispose();
        }
        g.drawImage(intermediateImage, 0, 0, null);
    }

    /*
     * Does nothing.
     * @param args Ignored.
     */
    public static void main(String[] args) {
    }
}
