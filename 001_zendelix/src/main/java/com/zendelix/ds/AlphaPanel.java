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

/**
 * <p>
 * Rudimentary panel support for setting an arbitrary alpha value.  The panel
 * itself paints all pixels (including its background pixels) with the specified alpha level
 * 
 */
public class AlphaPanel extends JPanel implements Scrollable {
	/**
	 * The alpha is applied as a SRC_OVER composite before both paint and paintComponent. Child and
	 * border graphics derived from the same Graphics inherit it.
	 */
	private float alpha;
	private AlphaComposite ai;
	
	private AlphaPanel() {
		this(1.0F);
	}
	
	private AlphaPanel(float alpha) {
		super(true);
		
		this.alpha = alpha;
		// AlphaComposite.getInstance throws IllegalArgumentException unless alpha is within 0.0 to
		// 1.0.
		this.ai = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		this.ai = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	private void updateAlpha(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		g2.setComposite(ai);
	}
	
	public void paint(Graphics g) {
		updateAlpha(g);
		
		super.paint(g);
	}
	
	protected void paintComponent(Graphics g) {
		updateAlpha(g);
		
		super.paintComponent(g);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize() {
		// Returns the current size, which is 0 by 0 before the first layout.
		return getSize();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	public boolean getScrollableTracksViewportHeight() {
		// Neither dimension tracks the viewport, so an enclosing scroll pane scrolls at the
		// panel's own size.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 0;
	}

	public static void main(String[] args) {
		AlphaPanel a = new AlphaPanel(0.5F);
		
		a.add(new JScrollPane(new JList(new Object[] { "df", "dfdf", "dffd"})));
		
		View.asApplication("", a);
	}
}
