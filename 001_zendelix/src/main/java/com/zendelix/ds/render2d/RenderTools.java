/*
 * Java2D helpers: static methods set quality hints and an alpha composite, add the desktop font
 * hints, load images in the screen's format, measure text and draw labelled placeholder boxes. An
 * instance holds fixed sample shapes, gradients and a background color, and its test methods draw
 * them at fixed coordinates. test1 builds a 256 by 256 gradient image from a chosen color. The
 * only shared static state is the lazily cached desktop hints and class.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

public class RenderTools {

    /**
     * Filled on the first upgradeAA call; while the platform gives no hints it stays null and the
     * lookup repeats on every call.
     */
    static Map desktopHints;

    /**
     * Upgrades Anti-Aliasing using the desktop font hints
     */
    public static void upgradeAA(Graphics2D g) {
        // If g already carries exactly the cached hints, there is nothing to add; while the cache
        // is null this test never matches.
        if (g.getRenderingHints().equals(desktopHints)) {
            return;
        }
        if (desktopHints == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // The desktop property may be missing, and in that case no hints are added below.
            desktopHints = (Map) (tk.getDesktopProperty("awt.font.desktophints"));
        }
        if (desktopHints != null) {
            g.addRenderingHints(desktopHints);
        }
    }
    private static Class cachedClass;

    /** This method returns a buffered image with the contents of an image
     */
    public static BufferedImage loadCompatibleImage(URL resource)
            throws IOException {
        if (resource == null) {
            Class c = cachedClass;
            if (c == null) {
                try {
                    // Looks up this very class by name, to serve as the warning's source; a
                    // ClassNotFoundException is rethrown as an error.
                    c = Class.forName("com.zendelix.ds.render2d.RenderTools");
                }
                catch (ClassNotFoundException e) {

                    throw new NoClassDefFoundError(e.getMessage());
                }
                cachedClass = c;
            }
            // This only logs a warning; control still goes on to ImageIO.read below.
            Console.warn(c, "null url");
        }
        // OK, we have an image resource.  Just rip it into a
        // BufferedImage with the same color model as the
        // graphics device
        BufferedImage image = ImageIO.read(resource);
        // Uses the default screen's configuration, so a headless environment throws a
        // HeadlessException here.
        GraphicsConfiguration configuration =
                GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice()
                .getDefaultConfiguration();
        // The two-argument createCompatibleImage gives an opaque image in the screen's color
        // model, so any alpha in the source pixels is lost in the copy.
        BufferedImage compatibleImage = configuration.createCompatibleImage(image.getWidth(), image.getHeight());
        Graphics g = compatibleImage.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return compatibleImage;
    }
    /**
     * Fixed sample shapes drawn by paintTest, in user-space pixel coordinates.
     */
    Shape quadCurve = new QuadCurve2D.Double(31, 2, -60, 44, 30, 60);
    Shape cubicCurve1 = new CubicCurve2D.Double(100, 422, 660, -344, 230, -560, 230, 230);
    Shape cubicCurve2 = new CubicCurve2D.Double(400, 422, 360, 344, 230, 60, 30, 230);
    Shape cubicCurve3 = new CubicCurve2D.Double(300, 222, 260, 144, 630, 660, 630, 630);
    /**
     * Cyclic gradient: red at the origin and blue at (175,175), repeating beyond them.
     */
    public GradientPaint gradient = new GradientPaint(0, 0, Color.red, 175, 175, Color.blue, true);
    public Color background = Color.BLUE;
    public GradientPaint redtowhite = new GradientPaint(100, 100, Color.RED, 100, 100, Color.WHITE);
    AlphaComposite transparent50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    AlphaComposite transparent70 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f);
    /**
     * A triangle with vertices (10,10), (110,310) and (210,410).
     */
    Shape polygon = new Polygon(new int[]{10, 110, 210}, new int[]{10, 310, 410}, 3);
    RenderBackground engine;

    /**
     *
     * @param e - null allowed
     */
    public RenderTools(RenderBackground e) {
        engine = e;
    }

    public void background(Graphics2D g) {
        // Only sets the color; the caller does the filling.
        g.setColor(background);
    }

    public void foreground(Graphics2D g) {
        // A row of nine 10 by 10 swatches at y 10, one every 10 px from x 10 to x 90; green
        // appears twice.
        g.setColor(Color.RED);
        g.fillRect(10, 10, 10, 10);
        g.setColor(Color.GREEN);
        g.fillRect(20, 10, 10, 10);
        g.setColor(Color.BLUE);
        g.fillRect(30, 10, 10, 10);
        g.setColor(Color.BLACK);
        g.fillRect(40, 10, 10, 10);
        g.setColor(Color.WHITE);
        g.fillRect(50, 10, 10, 10);
        g.setColor(Color.CYAN);
        g.fillRect(60, 10, 10, 10);
        g.setColor(Color.MAGENTA);
        g.fillRect(70, 10, 10, 10);
        g.setColor(Color.YELLOW);
        g.fillRect(80, 10, 10, 10);
        g.setColor(Color.GREEN);
        g.fillRect(90, 10, 10, 10);
    }

    /**
     * This method can be used when no state exists and/or on
     * application initialization.
     */
    public void splash(Graphics2D g) {
        g.setColor(background);
        // The 180 degree turn about (100,100) stays on g, so this text and anything drawn
        // afterwards on g come out upside down.
        g.rotate(Math.toRadians(180), 100, 100);
        g.setColor(Color.WHITE);
        g.drawString("RenderEngine Status:", 100, 100);
    }

    /**
     * Draws a few lines of sample text
     */
    public void fontTest(Graphics2D g) {
        // Four lines at x 300, with 20 px between baselines.
        g.drawString("this", 300, 100);
        g.drawString("is some", 300, 120);
        g.drawString("text", 300, 140);
        g.drawString("input", 300, 160);
    }

    /**
     * mutiple testRect
     * transparency test
     */
    public void miscTest(Graphics2D g) {
        // Alphas 99, 74 and 90 out of 255 (about 39%, 29% and 35%); each square is offset 20 px,
        // so the overlaps come out darker.
        g.setColor(new Color(0, 0, 0, 99));
        g.fillRect(500, 100, 100, 100);
        g.setColor(new Color(0, 0, 0, 74));
        g.fillRect(520, 120, 100, 100);
        g.setColor(new Color(0, 0, 0, 90));
        g.fillRect(540, 140, 100, 100);
    }

    /**
     * multiple drawShape
     * curve and shape test
     */
    public void paintTest(Graphics2D g) {
        // Translucent red (alpha 112, about 44%), drawn as outlines only.
        g.setColor(new Color(255, 0, 0, 112));
        g.draw(polygon);
        g.draw(quadCurve);
        g.draw(cubicCurve1);
        g.draw(cubicCurve2);
        g.draw(cubicCurve3);
    }

    /**
     * A fuller hint set than java2d: it adds dithering, fractional metrics, bilinear interpolation
     * and pure stroke control.
     */
    private static void applyHints(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * Requests quality rendering and text AA in the rendering hints, and sets composite
     * to 0.5 alpha on Graphics2D and instances painted onto it
     */
    public static Graphics2D java2d(Graphics g) {
        return java2d(g, 0.5F);
    }

    /**
     * Requests quality rendering and text AA in the rendering hints, and sets composite
     * to variable alpha on Graphics2D and instances painted onto it
     */
    public static Graphics2D java2d(Graphics g, float alpha) {
        // A Graphics that is not a Graphics2D fails with this RuntimeException instead of a
        // ClassCastException.
        if (g instanceof Graphics2D == false) {
            throw new RuntimeException("Graphics2D cast failed");
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // alpha must lie in 0 to 1, or AlphaComposite.getInstance throws; the composite stays on
        // g, so everything drawn later on g blends at that alpha.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        // Side effect: the color becomes blue, so callers set their own color afterwards.
        g.setColor(Color.BLUE);
        return g2;
    }

    /**
     * Draws a placeholder box: a darkened filled rectangle with a centered
     * label, an outline and both diagonals crossed through it.
     */
    public static void later(Graphics2D g, String label, int x, int y, int width, int height) {
        Color normal = g.getColor();
        // darker() scales each channel by 0.7, so (200,100,0) goes to (140,70,0) and then to
        // (98,49,0); the original color is restored for the label and the lines.
        g.setColor(g.getColor().darker().darker());
        g.fillRect(x, y, width, height);
        g.setColor(normal);
        // Horizontally centered, then raised by two fifths of the height (integer math): y 0,
        // height 100 and font size 16 give 50 + 8 - 40 = 18.
        g.drawString(label, x + width / 2 - stringWidth(label, g) / 2, y + height / 2 + g.getFont().getSize() / 2 - (height / 5 * 2));
        // drawRect covers one pixel more in each direction than the fill above it.
        g.drawRect(x, y, width, height);
        g.drawLine(x, y, x + width, y + height);
        g.drawLine(x, y + height, x + width, y);
    }

    /**
     * Not implemented; always returns null.
     */
    public static Color colorPicker(Graphics2D g, int x, int y) {
        return null;
    }
    
    /**
     * Returns a random color
     *
     */
    public static Color randomColor() {
        // Each channel is (int)(random*1000) % 255, so it lies from 0 to 254.
        return new Color(((int) (Math.random() * 1000) % 255), (int) (Math.random() * 1000) % 255, (int) (Math.random() * 1000) % 255);
    }

    public static int stringWidth(String str, Graphics g) {
        if (g instanceof Graphics2D) {
            // Uses floating bounds from the font render context, rounded to the nearest whole
            // number (123.6 gives 124); other Graphics use the integer FontMetrics width.
            return (int) (g.getFont().getStringBounds(str, ((Graphics2D) g).getFontRenderContext()).getWidth() + 0.5);
        }
        return (g.getFontMetrics().stringWidth(str));
    }
    
    /**
     * Row k of the image uses i = 255 - k: it runs from gray level i toward viewColor scaled by (1
     * - k/256). The top row goes from white toward viewColor and the bottom row stays near black.
     * For viewColor (255,0,0), the top row keeps r at 255 while g and b fall from 255 to 0.
     */
    public Image test1(Color viewColor, Component c) {

        int[] pixels = new int[256 * 256];
        int counter = 0;

        // Per-row steps, so that after 255 rows the destination has dropped by 255/256 of each
        // viewColor channel.
        double incDestR = -viewColor.getRed() / 256.0;
        double incDestG = -viewColor.getGreen() / 256.0;
        double incDestB = -viewColor.getBlue() / 256.0;

        for (int i = 255; i >= 0; i--) {

            int destR = (int) Math.round(viewColor.getRed()
                    + (255 - i) * incDestR);
            // The clamps keep every channel within 0 to 255 before packing.
            destR = Math.min(255, Math.max(0, destR));
            int destG = (int) Math.round(viewColor.getGreen()
                    + (255 - i) * incDestG);
            destG = Math.min(255, Math.max(0, destG));
            int destB = (int) Math.round(viewColor.getBlue()
                    + (255 - i) * incDestB);
            destB = Math.min(255, Math.max(0, destB));
            // Per-column steps: at j 255 a channel sits just short of its destination value.
            double incR = (destR - i) / 256.0;
            double incG = (destG - i) / 256.0;
            double incB = (destB - i) / 256.0;

            for (int j = 0; j < 256; j++) {

                int r = (int) Math.floor(i + j * incR);
                r = Math.min(255, Math.max(0, r));
                int g = (int) Math.floor(i + j * incG);
                g = Math.min(255, Math.max(0, g));
                int b = (int) Math.floor(i + j * incB);
                b = Math.min(255, Math.max(0, b));
                // Packed as opaque 0xAARRGGBB, row by row from the top.
                pixels[counter++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }

        // Offset 0 and scan width 256 match the row-major fill above; c supplies createImage and
        // must be non-null.
        return c.createImage(
                new MemoryImageSource(256, 256, pixels, 0, 256));
    }

    public Color getBackground() {
        return background;
    }

    /**
     * Changes the color that background() and splash() set on g.
     */
    public void setBackground(Color background) {
        this.background = background;
    }

}
