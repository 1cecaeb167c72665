/*
 * Component that, after normal painting, fills its whole area with the graphics object's current
 * paint, covering everything beneath it.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.render2d.RenderTools;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class ExitGlassPane extends JComponent {
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = RenderTools.java2d(g);
		g2.fillRect(0,0,this.getSize().width,this.getSize().height);
	}
}
