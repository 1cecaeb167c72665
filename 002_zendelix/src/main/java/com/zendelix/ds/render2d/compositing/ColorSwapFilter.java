/*
 * Replaces one exact ARGB colour with another as pixels stream through an AWT image filter. The
 * two static helpers use it to make a chosen colour fully transparent in an image taken from an
 * Image or loaded from a URL.
 */
package com.zendelix.ds.render2d.compositing;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ColorSwapFilter extends RGBImageFilter {
	private int target;
	private int replacement;
	
	public ColorSwapFilter(Color target, Color replacement) {
		this.target = target.getRGB();
		this.replacement = replacement.getRGB();
	}
	
    /**
     * The match is on the whole packed ARGB int, so a pixel with the target's RGB but a different
     * alpha passes through unchanged.
     */
    public int filterRGB(int x, int y, int rgb) {
   		if (rgb == target) return replacement;
    	else return rgb;
    }
    
    public static Image loadTransImage(Image src, Color target) {
    	ImageFilter imgfilter = new ColorSwapFilter(target, new Color(0,0,0,0));
    	Image img = new JPanel().createImage(new FilteredImageSource(src.getSource(), imgfilter));
        // Wrapping the filtered image in an ImageIcon makes it wait until the image is loaded, so
        // the returned Image has its pixels ready.
        return new ImageIcon(img).getImage();
    }
    
    public static Image loadTransImage(URL url, Color target) {
    	Image src = new ImageIcon(url).getImage();
    	ImageFilter imgfilter = new ColorSwapFilter(target, new Color(0,0,0,0));
    	Image img = new JPanel().createImage(new FilteredImageSource(src.getSource(), imgfilter));
        return new ImageIcon(img).getImage();
    }
}
