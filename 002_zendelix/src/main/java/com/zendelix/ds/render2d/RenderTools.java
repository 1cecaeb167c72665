/*
 * Java2D helpers. Static methods set up a Graphics2D with rendering hints and alpha, copy loaded
 * images into images matched to the screen's configuration, mask an image into a rounded white
 * backing, and measure and place text. Each instance holds fixed shapes, paints, composites and a
 * background color, and its methods draw fixed test patterns onto a Graphics2D the caller
 * supplies. The static desktopHints map is shared by every nativeFontRendering call and is filled
 * once. main runs testname, which loads an image from disk and shows a frame whose panel paints it
 * through backgroundComposite.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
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
import java.awt.Transparency;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class RenderTools {
    /**
     * Cache shared by all nativeFontRendering calls. It is null until the first call, then holds
     * either the toolkit's desktop font hints or a two-entry fallback map.
     */
    static Map<RenderingHints.Key, Object> desktopHints;

    /**
     * Obtain the native OS rendering quality for fonts.
     *
     * @param g Graphics2D
     */
    public static void nativeFontRendering(Graphics2D g) {
        // When the context already carries exactly the cached hints, nothing is done. On the first
        // call the cache is null, so the comparison fails and the lookup below runs.
        if (g.getRenderingHints().equals(desktopHints)) return;
        if (desktopHints == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // The desktop property comes back as Object, hence the unchecked cast. When it yields
            // null, a fallback map with antialiasing on and quality rendering is built instead.
            desktopHints = (Map<RenderingHints.Key, Object>) tk.
                    getDesktopProperty("awt.font.desktophints");
            if (desktopHints == null) {
                desktopHints = new HashMap<RenderingHints.Key, Object>();
                desktopHints.put(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
                desktopHints.put(RenderingHints.KEY_RENDERING,
                                 RenderingHints.VALUE_RENDER_QUALITY);
            }
        }
        // addRenderingHints merges into the context, so hints already set on g that the map does
        // not name are kept.
        if (desktopHints != null) g.addRenderingHints(desktopHints);
    }

    /**
     * <P>Draws the given image clipped to a rounded white background
     * onto the Graphics context.</P>
     *
     * @param g      Graphics
     * @param avatar BufferedImage
     */
    public static void backgroundComposite(Graphics g, BufferedImage avatar) {
        // All drawing goes through a copy of the caller's context, so the caller's state is left
        // alone; the copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        int width = avatar.getWidth();
        int height = avatar.getHeight();
        GraphicsConfiguration gc = g2d.getDeviceConfiguration();
        // The scratch image is translucent and the same size as the avatar. The Clear fill makes
        // every pixel fully transparent before the white shape is laid down.
        BufferedImage img = gc.createCompatibleImage(width, height,
                Transparency.TRANSLUCENT);
        Graphics2D g2 = img.createGraphics();
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRect(0, 0, width, height);
        g2.setComposite(AlphaComposite.Src);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.WHITE);
        // The rounded rectangle is 10 pixels taller than the image, so its bottom arcs fall
        // outside it and only the top corners come out rounded. For a 50x50 avatar the rectangle
        // spans y 0 to 60, and rows 50 to 60 are cut off.
        g2.fillRoundRect(0, 0, width, height + 10, 10, 10);
        // SrcAtop paints the avatar only where the white shape has coverage, so pixels outside the
        // rounded corners stay transparent.
        g2.setComposite(AlphaComposite.SrcAtop);
        g2.drawImage(avatar, 0, 0, null);
        g2.dispose();
        // The masked result is drawn at the origin of g, using whatever composite and transform
        // the caller's context had.
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();
    }

    /**
     * @param resource URL to image
     * @return Compatible image for the default GraphicsDevice
     */
    public static BufferedImage loadCompatibleImage(URL resource) throws IOException {
        // A null URL only logs a warning; execution still continues to the read.
        if (resource == null)
            Console.warn(RenderTools.class, "null url");
        BufferedImage image = ImageIO.read(resource);
        // obtain the current system graphical settings
        GraphicsConfiguration configuration = GraphicsEnvironment
                .getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration();
        // create a new image optimized for the current system settings
        BufferedImage compatibleImage = configuration.createCompatibleImage(
                image.getWidth(), image.getHeight());
        // get the graphics context of the new image to draw the old image on
        Graphics g = compatibleImage.getGraphics();
        // redraw the image into memory
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return compatibleImage;
    }

    /**
     * Test shapes drawn by paintTest. Each pair of values is a point: start, control point or
     * points, then end.
     */
    Shape quadCurve =
    new QuadCurve2D.Double(31, 2, -60, 44, 30, 60);

    Shape curveA =
    new CubicCurve2D.Double(100, 422, 660, -344, 230,-560,230, 230);

    Shape curveB =
    new CubicCurve2D.Double(400, 422,360, 344, 230,60,30, 230);

    Shape curveC =
    new CubicCurve2D.Double(300, 222, 260,144,630,660,630, 630);


    /**
     * Cyclic gradient from red at (0,0) to blue at (175,175); the true flag makes it repeat beyond
     * those points.
     */
    public GradientPaint gradient = new GradientPaint(0, 0, Color.red, 175f,
            175f,
            Color.blue, true);
    public Color background = Color.BLUE;
    public GradientPaint redtowhite = new GradientPaint(100, 100, java.awt.Color.RED, 100, 100, new Color(255, 255, 255));
    /**
     * Source-over composites at 50% and 70% opacity.
     */
    AlphaComposite transparent50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f);
    AlphaComposite transparent70 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .7f);
    /**
     * Triangle with vertices (10,10), (110,310) and (210,410).
     */
    Shape triangle = new Polygon(new int[]{10, 110, 210},new int[]{10,310,410},3);
    RenderBackground engine;

    public RenderTools(RenderBackground engine) {
        this.engine = engine;
    }

    /**
     * Only sets the current color on g; nothing is painted, so the color applies to whatever g
     * draws next.
     */
    public void background(Graphics2D g){
        g.setColor(background);

    }

    /**
     * Draws nine 10x10 swatches in a row at y=10, from x=10 to x=90 in steps of 10; green is used
     * twice.
     */
    public void foreground(Graphics2D g) {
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

    public void splash(Graphics2D g) {
        g.setColor(background);
        // A 180 degree turn about (100,100) keeps the text anchor in place, so the string is drawn
        // upside down and runs leftward. The rotation stays on g after return.
        g.rotate(Math.toRadians(180), 100, 100);
        g.setColor(Color.WHITE);
        g.drawString("RenderEngine Status:", 100, 100);
    }

    /**
     * Four lines at x=300, 20 pixels apart, in g's current color and font.
     */
    public void fontTest(Graphics2D g) {
        g.drawString("this", 300, 100);
        g.drawString("is some", 300, 120);
        g.drawString("text", 300, 140);
        g.drawString("input", 300, 160);

    }

    /**
     * Three overlapping black squares with alpha 99, 74 and 90 out of 255, each offset 20 pixels
     * diagonally, so the overlaps come out darker.
     */
    public void miscTest(Graphics2D g) {
        g.setColor(new Color(0,0,0,99));
        g.fillRect(500,100,100,100);
        g.setColor(new Color(0,0,0,74));
        g.fillRect(520,120,100,100);
        g.setColor(new Color(0,0,0,90));
        g.fillRect(540,140,100,100);
    }

    /**
     * Outlines only, in red at alpha 112.
     */
    public void paintTest(Graphics2D g) {
        g.setColor(new Color(255,0,0,112));
        g.draw(triangle);
        g.draw(quadCurve);
        g.draw(curveA);
        g.draw(curveB);
        g.draw(curveC);

    }

    /**
     * Sets eight quality-oriented hints, four of which java2d also sets.
     */
    private static void applyHints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /**
     * <P>Configures a Graphics context to Java2D mode.
     */
    public static Graphics2D java2d(Graphics graphics) {
        // The default alpha of 0.5 makes everything drawn through the returned context half
        // transparent.
        return java2d(graphics, 0.5f);
    }

    /**
     * Changes and returns the same object it is given, not a copy. It throws if the context is not
     * a Graphics2D, and it replaces the caller's color with blue.
     */
    public static Graphics2D java2d(Graphics graphics, float alpha) {
        if (!(graphics instanceof Graphics2D))
            throw new RuntimeException("Graphics2D cast failed");
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        graphics.setColor(Color.BLUE);

        return g2d;
    }

    /**
     * Fills the box with the current color darkened twice, then draws the title, the border and
     * both diagonals in the original color. The title is centred horizontally using stringWidth.
     * Vertically it sits at y + height/2 + fontSize/2 - (height/5)*2 in integer math; for y=0,
     * height=100 and size 12 that is 0 + 50 + 6 - 40 = 16.
     */
    public static void later(Graphics2D g, String title, int x, int y, int width, int height) {
        Color normal = g.getColor();
        g.setColor(g.getColor().darker().darker());
        g.fillRect(x, y, width, height);
        g.setColor(normal);
        g.drawString(title, x + width / 2 - stringWidth(title, g) / 2, y + height / 2 + g.getFont().getSize() / 2 - height / 5 * 2);
        g.drawRect(x, y, width, height);
        g.drawLine(x,y,x+width,y+height);
        g.drawLine(x,y+height,x+width,y);
    }

    public static Color colorPicker(Graphics2D g,int x,int y){


        return null;
    }


    /**
     * Each channel is a random value in [0,1000), truncated, then taken mod 255, which gives 0 to
     * 254.
     */
    public static Color randomColor(){
        return new Color((int)(Math.random()*1000)%255,(int)(Math.random()*1000)%255,(int)(Math.random()*1000)%255);
    }



    /**
     * For a Graphics2D, the width comes from the font's fractional string bounds and is rounded by
     * adding 0.5 and truncating, so 41.6 becomes 42. Otherwise the integer font metrics are used.
     */
    public static int stringWidth(String str, Graphics g) {
        if (g instanceof Graphics2D)
            return (int) (g.getFont().getStringBounds(str, ((Graphics2D) g).getFontRenderContext()).getWidth() + 0.5);
        else
            return g.getFontMetrics().stringWidth(str);
    }

    /**
     * Builds a 256x256 opaque gradient. Along each row the value runs from a gray level equal to
     * row (the left column) toward that row's base color (the right column). The base fades from
     * the given color at the top to near black at the bottom. For red, the top row goes from white
     * at the left to about (255,0,0) at the right, since green there is floor(255 - 255*255/256) =
     * 0.
     */
    public Image test1(Color color, Component component) {
        int[] pixels = new int[256 * 256];
        int pixelIndex = 0;
        double redStep = -color.getRed() / 256.;
        double greenStep = -color.getGreen() / 256.;
        double blueStep = -color.getBlue() / 256.;
        // row counts down, so the first pixels written, at the top, have row 255.
        for (int row = 255; row >= 0; row--) {
            int redBase = Math.min(255, Math.max(0,
            (int) Math.round(color.getRed() + (255 - row) * redStep)));
            int greenBase = Math.min(255, Math.max(0,
            (int) Math.round(color.getGreen() + (255 - row) * greenStep)));
            int blueBase = Math.min(255, Math.max(0,
            (int) Math.round(color.getBlue() + (255 - row) * blueStep)));
            double redScale = (redBase - row) / 256.;
            double greenScale = (greenBase - row) / 256.;
            double blueScale = (blueBase - row) / 256.;
            for (int col = 0; col < 256; col++) {
                int red = Math.min(255, Math.max(0,
                (int) Math.floor(row + col * redScale)));
                int green = Math.min(255, Math.max(0,
                (int) Math.floor(row + col * greenScale)));
                int blue = Math.min(255, Math.max(0,
                (int) Math.floor(row + col * blueScale)));
                // Packs full alpha with RGB into a single ARGB int. The pixel array is filled row
                // by row, matching the scan size of 256 given to MemoryImageSource.
                pixels[pixelIndex++] = 0xff000000 | (red << 16) |
                (green << 8)
                | blue;
            }
        }
        return component.createImage(
        new MemoryImageSource(256, 256, pixels, 0, 256));
    }

    public Color getBackground() {
        return background;

    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * Shared between testname and the anonymous panel's paint method.
     */
    static BufferedImage image;

    public static void testname() throws Exception {
        image = ImageIO.read(new File("d:/ku_50pxWtext.png"));
        JPanel panel = new JPanel(new FlowLayout()) {
            @Override
            public void paintComponent(Graphics g) {
                g.drawString("Test", 100, 100);
                // Painted after the text, so the image covers the text wherever they overlap.
                backgroundComposite(g, image);
            }
        };
        panel.setDoubleBuffered(false);
        // A non-opaque panel tells Swing that it does not paint every pixel, so whatever lies
        // behind it shows through outside the drawn content.
        panel.setOpaque(false);
        panel.add(new JButton("Heisann !"));
        JFrame frame = View.asApplication(Console.self(RenderTools.class), panel,
                false);
        // Decoration can only be changed before the frame is displayable, so this call must come
        // before setVisible.
        frame.setUndecorated(true);
        frame.setVisible(true);
    }

    public static void main(String[] args) throws Exception{
        testname();
    }
}
