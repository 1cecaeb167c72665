/*
 * Batch-converts the png, jpg and gif files of one directory into thumbnails, written as PNG files
 * prefixed with s_ into a subdirectory named after the target size. The constructor fixes the
 * size, algorithm and output paths, allocates the shared drawing buffer and, if requested, writes
 * an HTML gallery page at once; process then lists the files and hands each to scaleSmooth or
 * scaleAffine. Progress goes out through binder callbacks, which can also stop the loop between
 * files. processArgs, worker and main build an instance from command-line style options.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageScaler {

    int imageWidth;

    int imageHeight;

    String imagesDir;

    String scaledImagesDir;

    String scaledImageFormat;

    String scaledImageSuffix;

    String clean;

    String stylesheet;

    boolean aspectRatioLogic;

    boolean html;

    BufferedImage scaledImg;

    Graphics2D gScaledImg;

    Color borderColor;

    // Algorithms

    public static int SMOOTH = 1;

    public static int AFFINE = 2;

    /**
     * Compared with SMOOTH and AFFINE in process; any other value is reported through
     * Console.fatal for each file.
     */
    int algorithm;

    // Listen to events

    binder isb;

    // File filter

    FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Matching is case-sensitive, so PHOTO.JPG is skipped; every accepted name contains a
            // dot, which name relies on.
            if ( name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") ) {
                return true;
            }
            return false;
        };
    };

    public ImageScaler(int width, int height) {
        // Defaults
        this(".", width, height, true, SMOOTH, false, "", null);
    }

    public ImageScaler(String imagesDir, int width, int height, boolean arl, int algorithm, boolean html,
            String stylesheet, binder b) {
        this.imagesDir = imagesDir;
        // For 100x74 this is scaled_100_74, used both as the output subdirectory and as the HTML
        // page name and title.
        clean = "scaled_" + width + "_" + height;
        scaledImagesDir = imagesDir + File.separator + clean;
        scaledImageFormat = "png";
        scaledImageSuffix = "png";
        this.algorithm = algorithm;
        this.html = html;
        this.stylesheet = stylesheet;
        isb = b;
        // A null listener is replaced by one that ignores events and never cancels, so later code
        // can call isb without checks.
        if ( isb == null ) {
            isb = new binder() {
                @Override
                public void fileScaleEvent(int code, String value) {
                }

                @Override
                public boolean cancelScaleOperation() {
                    return false;
                }
            };
        }
        borderColor = new Color(204, 204, 204);
        imageWidth = width;
        imageHeight = height;
        aspectRatioLogic = arl;
        // This buffer is reused by every scaleAffine call and cleared each time, so one instance
        // should not scale two files at once.
        scaledImg = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        gScaledImg = scaledImg.createGraphics();
        gScaledImg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // The page is written from the current directory contents before process runs, so its
        // thumbnail links point at files that may not exist yet.
        if ( html ) {
            try {
                String fn = imagesDir + File.separator + clean + ".html";
                Console.info(this, "HTML generation - " + fn);
                FileWriter fw = new FileWriter(fn);
                fw.flush();
                this.html(imagesDir, clean, scaledImageSuffix, new PrintWriter(fw));
                fw.flush();
                fw.close();
            } catch ( IOException e ) {
                Console.warn(this, e);
            }
        }
    }

    public String name(File f) {
        // Drops only the last extension: photo.big.jpg becomes s_photo.big.
        return "s_" + f.getName().substring(0, f.getName().lastIndexOf("."));
    }

    public void scaleAffine(File file) throws IOException {
        System.out.println("scaling " + file.getName());
        // ImageIO.read returns null for an unreadable format, which then fails on getWidth and is
        // caught in process.
        BufferedImage image = ImageIO.read(file);
        System.out.println("size   " + image.getWidth() + "x" + image.getHeight());
        // Only the width sets the scale: a 400x300 source for width 100 gives ratio 4.0, a uniform
        // factor of 0.25 and a 100x75 drawing, whose last row falls outside a 74-pixel buffer.
        double ratio = (double) image.getWidth() / imageWidth;
        System.out.println("aspect " + ratio + " - " + imageWidth + "/" + image.getWidth());
        File outFile = new File(scaledImagesDir + File.separator + name(file) + "." + scaledImageSuffix);
        AffineTransform scaleInstance = AffineTransform.getScaleInstance(1 / ratio, 1 / ratio);
        // Clearing to white first stops the previous file's pixels from showing where a narrower
        // or shorter image leaves space.
        gScaledImg.setBackground(Color.WHITE);
        gScaledImg.clearRect(0, 0, imageWidth, imageHeight);
        gScaledImg.drawImage(image, scaleInstance, null);
        gScaledImg.setColor(borderColor);
        // A one-pixel grey frame marks the thumbnail bounds; the minus one keeps it inside the
        // buffer.
        gScaledImg.drawRect(0, 0, imageWidth - 1, imageHeight - 1);
        ImageIO.write(scaledImg, scaledImageFormat, outFile);
    }

    // SMOOTH

    public void scaleSmooth(File file) throws IOException {
        // Fits the longer side to the target width: 400x300 becomes 100x75 and 300x400 becomes
        // 75x100, so for portraits the target width also becomes the height.
        System.out.println("scaling " + file.getName());
        Image image = ImageIO.read(file);
        File outFile = new File(scaledImagesDir + File.separator + name(file) + "." + scaledImageSuffix);
        Image bigImage = null;
        int imageWidth = this.imageWidth;

        int iWidth = image.getWidth(null);
        int iHeight = image.getHeight(null);
        if ( iWidth > iHeight ) {
            bigImage = image.getScaledInstance(imageWidth, (imageWidth * iHeight) / iWidth, Image.SCALE_SMOOTH);
        } else {
            bigImage = image.getScaledInstance(imageWidth * iWidth / iHeight, imageWidth, Image.SCALE_SMOOTH);
        }

        System.out.println("size   " + iWidth + "x" + iHeight);

        // This code ensures that all the pixels in the image are loaded.
        Image temp = new ImageIcon(bigImage).getImage();

        // A fresh buffer for each call, as wide as the scaled image and as tall as the target
        // height, so taller results are cut off at the bottom.
        BufferedImage scaledImg = new BufferedImage(temp.getWidth(null), imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics g = scaledImg.createGraphics();

        // Clear background and paint the image.
        g.setColor(Color.white);
        g.fillRect(0, 0, temp.getWidth(null), imageHeight);
        g.drawImage(temp, 0, 0, null);
        g.setColor(borderColor);
        g.drawRect(0, 0, this.imageWidth - 1, this.imageHeight - 1);
        g.dispose();

        // Soften.
        float softenFactor = 0.01f;
        // Weights are 0.01 for the four neighbours and 0.96 for the centre, summing to 1 so
        // overall brightness is kept; EDGE_NO_OP copies the outer pixel ring unchanged, leaving
        // the grey frame sharp.
        float[] softenArray = { 0f, softenFactor, 0f, softenFactor, 1 - (softenFactor * 4), softenFactor, 0f,
                softenFactor, 0f };
        Kernel kernel = new Kernel(3, 3, softenArray);
        ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
        scaledImg = cOp.filter(scaledImg, null);

        ImageIO.write(scaledImg, scaledImageFormat, outFile);
    }

    /**
     * Generate the scaled images.
     */
    public void process() {
        // The result of mkdir is not checked; an existing directory is simply reused.
        File file = new File(imagesDir);
        new File(scaledImagesDir).mkdir();
        File[] files = file.listFiles(filter);
        // With no matching files it prints a message and returns before any binder event, so
        // listeners get neither SIZE nor STOP.
        if ( files == null || files.length == 0 ) {
            System.out.println("ingen filer");
            return;
        }

        isb.fileScaleEvent(binder.SIZE, files.length + "");
        for ( int i = 0; i < files.length; i++ ) {
            // Event order per file is NEXT with the zero-based index, then INFO with the path;
            // cancellation is checked after both, so a cancelled file is announced but not scaled.
            isb.fileScaleEvent(binder.NEXT, i + "");
            isb.fileScaleEvent(binder.INFO, files[i] + "");
            if ( isb.cancelScaleOperation() ) {
                Console.warn(this, "cancel");
                break;
            }
            // Each file is handled in its own try, so one failure is logged and the loop goes on
            // with the next file.
            try {
                if ( algorithm == SMOOTH ) {
                    scaleSmooth(files[i]);
                } else if ( algorithm == AFFINE ) {
                    scaleAffine(files[i]);
                } else {
                    Console.fatal(this, "No such algorithm " + algorithm);
                }
            } catch ( Exception e ) {
                Console.warn(this, e);
            }
        }
        // STOP carries Success whether the loop finished, was cancelled or had failures.
        isb.fileScaleEvent(binder.STOP, "Success");
    }

    public void list(PrintWriter writer) {
        File file = new File(imagesDir);

        File[] files = file.listFiles(filter);
        // A missing or unreadable directory and an empty one both produce a single none element.
        if ( files == null || files.length == 0 ) {
            writer.println("<none/>");
            return;
        }
        for ( int i = 0; i < files.length; i++ ) {
            writer.println("< file name=\"" + files[i].getName() + "\"/>");
        }
    }

    FilenameFilter filter2 = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            if ( name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") ) {
                return true;
            }
            return false;
        };
    };

    private void html(String dir, String title, String suffix, PrintWriter writer) {

        isb.fileScaleEvent(binder.START, "HTML");
        File file = new File(dir);
        // listFiles yields null when the directory cannot be read; the empty array then makes the
        // page say Nothing.
        File[] files = file.listFiles(filter2);
        if ( files == null ) {
            files = new File[0];
        }

        writer.println("<html>");
        writer.println("<head><title>" + title + "</title>");

        writer.println("<style>a img {border:none;} </style>");
        writer.println("</head>");

        writer.println("<body>");
        writer.println("<p><a href=\"http://www.brightmoor.example\">Brightmoor ImageScaler</a></p>");
        writer.println("<p>");
        if ( files.length == 0 ) {
            writer.print("Nothing");
        }
        for ( int i = 0; i < files.length; i++ ) {
            String name = files[i].getName();
            String href = name;
            // For cat.jpg this links the page to cat.jpg and shows scaled_100_74/s_cat.png, the
            // path the scaling methods write relative to the page.
            String linkName = name.substring(0, name.lastIndexOf(".")) + "." + suffix;
            writer.println("<a href=\"" + href + "\"><img src=\"" + title + "/s_" + linkName + "\"/></a>");
        }
        writer.println("</p>");
        writer.println("</body>");
        writer.println("</html>");
    }

    /**
     * Option values with their defaults, filled by processArgs and consumed by worker or main.
     */
    public static class ISArgs {
        public String imagesDir = ".";

        public String stylesheet = "http://brightmoor.example/brightmoor.css";

        public int width = 100;

        public int height = 74;

        public int algorithm = SMOOTH;

        public boolean html = false;
    }

    /**
     * Listen to status events.
     */
    public interface binder {
        /** Start of an operation. */
        int START = 1;

        /** Done */
        int STOP = 2;

        /** Conveys information */
        int INFO = 3;

        /** Nr of files */
        int SIZE = 4;

        /** Processing next image */
        int NEXT = 5;

        /**
         * Communicate event for some purpose.
         */
        public void fileScaleEvent(int code, String value);

        /**
         * Return true to interrupt
         */
        public boolean cancelScaleOperation();
    }

    public static String usage = "ImageScaler: -dir . -width 100 -height 74 -algorithm 1,2 -html -stylesheet mystyle.css";

    public static ISArgs processArgs(String[] args) {
        ISArgs a = new ISArgs();

        // A flag that needs a value is only taken when a value follows; unknown words and a
        // trailing value-less flag are ignored, and a non-numeric size or algorithm throws
        // NumberFormatException.
        for ( int i = 0; i < args.length; i++ ) {
            if ( args[i].equals("-dir") && i + 1 < args.length ) {
                a.imagesDir = args[++i];
            } else if ( args[i].equals("-width") && i + 1 < args.length ) {
                a.width = Integer.parseInt(args[++i]);
            } else if ( args[i].equals("-height") && i + 1 < args.length ) {
                a.height = Integer.parseInt(args[++i]);
            } else if ( args[i].equals("-algorithm") && i + 1 < args.length ) {
                a.algorithm = Integer.parseInt(args[++i]);
            } else if ( args[i].equals("-stylesheet") && i + 1 < args.length ) {
                a.stylesheet = args[++i];
            } else if ( args[i].equals("-html") ) {
                a.html = true;
            }
        }
        return a;
    }

    public static ImageScaler worker(ISArgs a, binder b) {
        // Unlike main, this lets the caller supply the binder; null gets the silent default
        // listener.
        return new ImageScaler(a.imagesDir, a.width, a.height, true, a.algorithm, a.html, a.stylesheet, b);
    }

    public static void main(String[] args) {
        ISArgs a = processArgs(args);
        // processArgs runs first, but its result is only used when at least one argument was
        // given; otherwise only the usage line is printed.
        if ( args.length == 0 ) {
            System.out.println(usage);
        } else {
            new ImageScaler(a.imagesDir, a.width, a.height, true, a.algorithm, a.html, a.stylesheet, null).process();
        }
    }
}
