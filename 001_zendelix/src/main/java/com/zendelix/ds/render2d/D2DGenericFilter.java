package com.zendelix.ds.render2d;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * <p>
 * A filter implimentation used by Darkstar to convert a BufferedImage.
 * </p>
 */
public class D2DGenericFilter implements D2DFilter {
	String text;
	String name;
	BufferedImageOp op;
	BufferedImage destination;
	boolean usingSourceAsDestination;
		
	/**
	 * Nine equal weights summing to one, so blurring keeps overall brightness.
	 */
	static float ninth = (1.0f/9.0f);
	static float[] blurKernel = {
		ninth, ninth, ninth,
	  ninth, ninth, ninth,
	  ninth, ninth, ninth
	};

	/**
	 * Edge weights sum to zero and sharpen weights sum to one.
	 */
	static float[] edgeKernel = {
		0.0f, -1.0f,  0.0f,
	  -1.0f, 4.f, -1.0f, 
	  0.0f, -1.0f,  0.0f
	};

	static float[] sharpKernel = {
		0.0f, -1.0f,  0.0f,
		-1.0f, 5.f, -1.0f, 
		0.0f, -1.0f,  0.0f
	};

	/**
	 * Shared static tables; the superclass static block runs before D2DFilterInvertBlue builds
	 * blueInvert from them, so they are already filled.
	 */
	static short[] posterize = new short[256];
	static short[] invert = new short[256];
	static short[] straight = new short[256];
	static {
	  for(int i=0; i<256; i++) {
	    posterize[i] = (short)(i - i % 32);		      
	    invert[i] = (short)(255 - i);
	    straight[i] = (short)(i);
	  }
	}

	public D2DGenericFilter(String text) { this(text, null); }
	
	public D2DGenericFilter(String text, BufferedImageOp op) {
		// name is the lowercased text, e.g. "Invert Blue" gives "invert blue"; a null text throws
		// here.
		this(text, text.toLowerCase(), op);
	}

	public D2DGenericFilter(String text, String name, BufferedImageOp op) {
		this.text = text;
		this.name = name;
		this.op = op;
		this.destination = null;		
	}
	
	/**
	 * Returns the text of this filter
	 * @return String text
	 */
	public String getText() {	return text; }
	
	/**
	 * Returns the name of this filter
	 * @return String name
	 */
	public String getName() {	return name; }

	/**
	 * 
	 * @param source The source BufferedImage to filter
	 * @return BufferedImage The destination filtered image 
	 */
	public BufferedImage apply(BufferedImage source) {
		// A subclass passing a null op must override apply. ConvolveOp and AffineTransformOp
		// reject the same image as source and destination, so in-place use fits only lookup
		// filters. A null destination lets the op allocate a new image.
		if (isUsingSourceAsDestination()) return op.filter(source, source);
		return op.filter(source, destination);
	}

	/**
	 * This filter will deposit the filtered image into the destination
	 * @param destination The image to write the result of the filter
	 */	
	public void setDestination(BufferedImage destination) {
		this.destination = destination;
	}
	
	/**
	 * This method returns the destination image passed into setDestination()
	 * @return BufferedImage the destination image
	 */	
	public BufferedImage getDestination() {
		return destination;
	}

	public boolean isUsingSourceAsDestination() {
		return usingSourceAsDestination;
	}

	/**
	 * True if the resulting image is to use the input image 
	 * @param usingSourceAsDestination
	 */	
	public void setUsingSourceAsDestination(boolean usingSourceAsDestination) {
		this.usingSourceAsDestination = usingSourceAsDestination;
	}
}
