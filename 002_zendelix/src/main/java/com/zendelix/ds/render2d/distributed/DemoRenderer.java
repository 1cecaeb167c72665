/*
 * A test renderer that paints a blue background with four white text lines: the OS name, the Java
 * vendor, the current date and a frame counter. main shows it in a Darkstar window, and
 * RenderClient also has it composited remotely by class name.
 */
package com.zendelix.ds.render2d.distributed;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Date;

public class DemoRenderer implements D2DRenderer {
	int frameCount = 0;
	int lineOffset = 20;
	
	public void render(Graphics2D g, Dimension size) {
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.WHITE);
		g.drawString("os.name=" + System.getProperty("os.name"), 10, lineOffset);
		g.drawString("java.vendor=" + System.getProperty("java.vendor"), 10, lineOffset * 2);
		g.drawString("date=" + new Date(), 10, lineOffset * 3);
		// The counter is post-incremented, so the first frame shows 0. The four lines sit at y =
		// 20, 40, 60 and 80.
		g.drawString("frameCount=" + frameCount++, 10, lineOffset * 4);
	}
	
	public void destroy() {
		/* not used */
	}

	public void initialize(Darkstar parent, Color foreground, Color background) {
		/* not used */
	}
	
	public static void main(String[] args) {
		View.asApplication(Console.self(DemoRenderer.class), new Darkstar(new DemoRenderer()));
	}
}
