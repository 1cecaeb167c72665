package com.zendelix.ds.render2d;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Plain holder; fields are package-private and read or written directly by classes in this
 * package.
 */
public class RenderState {

    JComponent java3d;
    JComponent java2d;
    JComponent video;
    JComponent heavy;
    int renderQuality;
    int fps;
    int antialiasingOnFontSize = 16;
    /**
     * Used as background color, when appropriate
     */
    Color bgColor;
    /**
     * Used as foreground color, when appropriate
     */
    Color fgColor;
    boolean running;
    /**
     * Two scale factors, both 1.0 (unscaled) by default.
     */
    double[] scale = new double[]{1.0, 1.0};
    
}
