package com.zendelix.ds.relay.protocol;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

class MetaRenderer {
	private Image logo;
	private Point logoPoint;
	private Dimension screen;
	Font text;

	public MetaRenderer(Dimension screen) {
		this.screen = screen;
		logo = new ImageIcon(getClass().getResource("/com/zendelix/dynamics/forecasting/client/logo.gif")).getImage();		
		logoPoint = new Point(40, 100);
		text = new Font("Arial", Font.PLAIN, 20);
	}

	public void render(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	  g2.setFont(text);					
		
	  // Transparent pixels of the logo are filled with red.
	  g.drawImage(logo, logoPoint.x, logoPoint.y, Color.RED, null);		  
	  g.setColor(Color.GRAY);
	  g.drawString("forecast://forecast.example - connected", logoPoint.x, logoPoint.y + 66);
	}

	public void nextLogoPoint() {
		// Toggles on y: on a 1080-high screen the logo alternates between y=100 and y=956.
		if (logoPoint.y == 100) {
			logoPoint.x = 40;
			logoPoint.y = screen.height - 124;
		}
		else {
			logoPoint.x = 40;
			logoPoint.y = 100;
		}
	}		
}
