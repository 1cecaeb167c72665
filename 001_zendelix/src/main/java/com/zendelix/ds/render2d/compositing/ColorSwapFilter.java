package com.zendelix.ds.render2d.compositing;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A RGB filter implementation which swaps one color for an other. For an example with a target color of 
 * for example <code>0xff000000</code> to replace with <code>(255, 255, 255, 0)</code> you should create an 
 * instance of this class with the just mentioned arguments.
 */
public class ColorSwapFilter 
extends RGBImageFilter{
    /** The color which must be replaced, as an ARGB integer. */
    private int target;
    /** The color which must replace the target color, when it, i.e. the target, is encountered in a filtering operation. */
    private int replacement;
    /**
     * Creates a new instance of ColorSwapFilter with two arguments, each representing a JDK <b>awt</b> package <code>Color</code>
     * instance.
     * @param target The color value to be replaced.
     * @param replacement The color value which must replace the value <code>target</code>.
     */
    public ColorSwapFilter(Color target, Color replacement){
        // Both colors are stored as ARGB ints, so matching includes alpha: an opaque target never
        // matches a partly transparent pixel.
        this.target = target.getRGB();
        // Both loaders pass (0, 0, 0, 0) here, which is fully transparent black.
        this.replacement = replacement.getRGB();
    }
    /**
     * Trivial implementation of the {@link RGBImageFilter#filterRGB(int, int, int) filterRGB()} method, which 
     * compares each RGB value pixel <code>(x,y)</code> to the stored <code>target</code> value, and if they
     * match returns the <code>replacement</code> value instead.
     * @param x The x coordinate of the pixel being filtered, has no effect in this implementation 
     * as all pixels are filtered regardless of their position in the image grid.
     * @param y The y coordinate of the pixel being filtered, has no effect in this implementation 
     * as all pixels are filtered regardless of their position in the image grid.
     * @param rgb The value of the pixel at position <code>(x,y)</code> as unsigned integer.
     * @return The <code>replacement</code> value in case the value of <code>target</code> equals the value of <code>rgb</code>, otherwise 
     * the original <code>rgb</code> value.
     */
    public int filterRGB(int x, int y, int rgb){
            // Exact equality with no tolerance; a pixel that differs by one in any channel, alpha
            // included, is kept unchanged.
            if (rgb == target) 
                return replacement;
            else{
                return rgb;
            }
    }
    /**
     * Creates a new image from the given image, with all pixels of the <code>target</code> color made fully transparent.
     * @param src The image to filter.
     * @param target The color to replace in the image with the transparent color.
     * @return A new image in which all pixels with the color of <code>target</code> are fully transparent.
     */
    public static Image loadTransImage(Image src, Color target){
            // create a new swapping instance with a target opaque color
            ImageFilter imgfilter = new ColorSwapFilter(target, new Color(0,0,0,0));
            // create producer that filters each pixel according to our filter rules
            ImageProducer imgprod = new FilteredImageSource(src.getSource(), imgfilter);
            // create a new image in-memory, based on the swapped pixels
            java.awt.Image img = (new JPanel()).createImage(imgprod);
            // create the final image object
            Image imgx=new ImageIcon(img).getImage();
            // Wrapping the filtered image in an ImageIcon waits for its pixels to be produced, so
            // callers get an image whose width and height are known.
            return imgx;
    }
    /**
     * Loads an image as a {@link Image} instance from a <code>URL</code> instance, with all pixels of the
     * <code>target</code> color replaced by fully transparent pixels.
     * @param url The URL to the file to load
     * @param target The RGB value of the color to replace with a transparent value.
     * @return The loaded image with the color replacement applied.
     */
    public static Image loadTransImage(URL url, Color target){
            // create a new Image
            Image src = new ImageIcon(url).getImage();
            // create a new swapping instance with a target opaque color
            ImageFilter imgfilter = new ColorSwapFilter(target, new Color(0,0,0,0));
            // create producer that filters each pixel according to our filter rules
            ImageProducer imgprod = new FilteredImageSource(src.getSource(), imgfilter);
            // create a new image in-memory, based on the swapped pixels
            java.awt.Image img = (new JPanel()).createImage(imgprod);
            // create the final image object
            Image imgx=new ImageIcon(img).getImage();
            // Both the source and the result go through ImageIcon, which waits for loading; an
            // unreadable URL does not throw here but yields an image whose load has failed.
            return imgx;
    }
}
