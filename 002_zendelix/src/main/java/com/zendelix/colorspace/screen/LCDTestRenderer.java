/*
 * Paints a test pattern over the whole surface in one color, optionally split into halves or drawn
 * as a diagonal gradient, with two centered overlay images. Actions set the color and flip the
 * mode flags, then repaint. render reads these fields on every frame and derives the second color
 * itself, so no other code has to keep that color in sync.
 */
package com.zendelix.colorspace.screen;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class LCDTestRenderer implements D2DRenderer {

    Color color = Color.BLACK;
    /**
     * render recomputes this from color on every frame, so a value set anywhere else does not
     * last.
     */
    Color otherColor = Color.WHITE;

    Rectangle2D plane;

    boolean split = false;
    boolean gradient = false;
    boolean infoGraphics = true;


    BufferedImage arrowsImage;
    BufferedImage circleImage;

    public void destroy() {
    }

    /**
     * Both images load from the classpath root. ImageIO.read throws IllegalArgumentException for a
     * missing resource, which the second catch turns into a warning, leaving that image null.
     */
    public void initialize(Darkstar parent, Color foreground, Color background) {
        try {
            arrowsImage = ImageIO.read(getClass().getResource("/images/subpixel.png"));
            circleImage = ImageIO.read(getClass().getResource("/images/subpixel2.png"));


        } catch(IOException e) {
            Console.warn(this, e);
        } catch(Exception e) {
            Console.warn(this,e);
        }
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public Color getColor() {
        return color;
    }
    public void setSplit(boolean split) {
        this.split = split;
    }
    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }
    public void setInfoGraphics(boolean usingInformationGraphics) {
        this.infoGraphics = usingInformationGraphics;
    }
    public boolean isSplit() {
        return split;
    }
    public boolean isGradient() {
        return gradient;
    }
    public boolean isInfoGraphics() {
        return infoGraphics;
    }

    public void render(Graphics2D g, Dimension size) {


            g.setColor(color);
            // Compared by reference: only the Color.BLACK and Color.WHITE constants get the
            // opposite color. An equal black from the chooser takes the channel rotation and gets
            // black again.
            if(color == Color.BLACK) {
                otherColor = Color.WHITE;
            } else if(color == Color.WHITE) {
                otherColor = Color.BLACK;
            } else {
                try {
                    // Rotates the channels to get a second color: red (255,0,0) becomes (0,0,255)
                    // blue, and (10,20,30) becomes (20,30,10).
                    otherColor = new java.awt.Color(color.getGreen(),color.getBlue(),color.getRed());
                } catch(Exception e) {
                    Console.info(this, "color problem");
                    otherColor = Color.GREEN;
                }
            }
            // The gradient runs corner to corner, from color at the top left to otherColor at the
            // bottom right; in split mode it paints only the left half.
            if(isGradient() == true) {
                GradientPaint gradient =
                    new GradientPaint(0f,0f,color,size.width, size.height, otherColor);
                g.setPaint(gradient);
            }
            if(isSplit() == true) {
                g.fillRect(0,0, size.width/2, size.height);
                if(isGradient() == true) {
                    // For the right half the gradient still starts at the origin but ends at
                    // (width/2, height) rather than the far corner.
                    GradientPaint gradient =
                    new GradientPaint(0f,0f,color,size.width/2, size.height, otherColor);
                    g.setPaint(gradient);
                } else {

                    g.setColor(otherColor);

                }
                // For a 736-pixel width, both halves are 368 wide and start at x = 0 and x = 368.
                g.fillRect(size.width/2, 0, size.width/2,size.height);

            } else {
                g.fillRect(0,0, size.width, size.height);
            }
            if(isInfoGraphics() == true) {
                // Each image is centered and shifted 2 pixels right. Drawing needs initialize to
                // have loaded both images.
                g.drawImage(arrowsImage, null, (size.width/2)-(arrowsImage.getWidth()/2)+2, (size.height/2)-(arrowsImage.getHeight()/2));
                g.drawImage(circleImage, null, (size.width/2)-(circleImage.getWidth()/2)+2, (size.height/2)-(circleImage.getHeight()/2));
            }
    }
}
