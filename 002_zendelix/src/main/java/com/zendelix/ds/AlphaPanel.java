/*
 * Paints itself and its children through a source-over alpha composite so they blend with what
 * lies beneath. The composite is rebuilt whenever alpha changes. It also implements Scrollable
 * with fixed answers.
 */
package com.zendelix.ds;

import com.zendelix.ds.util.View;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/** A panel that paints itself with an adjustable alpha composite. */

public class AlphaPanel extends JPanel implements Scrollable {

    /**
     * Must lie in 0.0 to 1.0, since AlphaComposite.getInstance throws IllegalArgumentException
     * outside that range.
     */
    private float alpha;
    private AlphaComposite ai;
        
    @SuppressWarnings("unused")
    private AlphaPanel(){
        this(1.0f);
    }
    
    private AlphaPanel(float alpha) {
        super(true); //double buffered
        this.alpha = alpha;
        ai=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }
    
    /**
     * Does not repaint; the new composite applies from the next paint.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        ai=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }
    
    public float getAlpha() {
        return (alpha);
    }
    
    private void updateAlpha(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setComposite(ai);
    }
    
    /**
     * Setting the composite before super.paint lets the border and children be drawn with the same
     * transparency.
     */
    public void paint(Graphics g) {
        updateAlpha(g);
        super.paint(g);
    }

    protected void paintComponent(Graphics g) {
        updateAlpha(g);
        super.paintComponent(g);
    }
    
    /**
     * Reports the current size, which is zero before the panel has been laid out.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return (getSize());
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (0);
    }

    /**
     * With both tracking methods returning false, the scroll pane sizes the panel to its preferred
     * size and scrolls when that exceeds the viewport.
     */
    public boolean getScrollableTracksViewportHeight() {        
        return (false);
    }

    public boolean getScrollableTracksViewportWidth() {
        return (false);
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return (0);
    }
    
    public static void main(String args[]) {
        // Demonstrates a half-transparent panel wrapping a scrolled list.
        AlphaPanel ap = new AlphaPanel(0.5f);
        ap.add(new JScrollPane(new JList(new Object[]{"df", "dfdf", "dffd"})));
        View.asApplication("", ap);
    }

}
